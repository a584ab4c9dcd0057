/*
 * Response holding five strings, vin, vcode, clientMark, mail and mobile, beside the ResponseData
 * fields, each with a plain getter and setter that store values as given, null included.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class VcodeRes extends ResponseData{

  /**
   * Declared serialization ID, so the runtime does not derive one from the class layout; changing
   * it breaks compatibility with earlier serialized forms.
   */
  private static final long serialVersionUID = -1452421212131396524L;

  private String vin;

  private String vcode;

  private String clientMark;

  private String mail;

  private String mobile;

  public String getMail() {return mail;}

  public void setMail(String mail) {this.mail = mail;}

  public String getMobile() {return mobile;}

  public void setMobile(String mobile) {this.mobile = mobile;}

  public String getClientMark() {return clientMark;}

  public void setClientMark(String clientMark) {this.clientMark = clientMark;}

  public String getVcode() {return vcode;}

  public void setVcode(String vcode) {this.vcode = vcode;}

  public String getVin() {return vin;}

  public void setVin(String vin) {this.vin = vin;}
}
