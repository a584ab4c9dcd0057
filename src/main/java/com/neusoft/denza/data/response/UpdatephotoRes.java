/*
 * Response holding one photo string beside the ResponseData fields, stored by its setter
 * unchecked.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class UpdatephotoRes extends ResponseData {

  /**
   * Fixed serialization ID keeps serialized forms loadable while the class layout changes.
   */
  private static final long serialVersionUID = -1123789900431396524L;

  String photo;

  public String getPhoto() {
    return photo;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }


}
