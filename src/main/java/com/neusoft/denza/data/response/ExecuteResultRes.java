/*
 * Response data extending ResponseData with public rspHeader and rspBody fields; the header holds
 * four public strings and the body holds two private ones.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class ExecuteResultRes  extends ResponseData{
  public rspHeader rspHeader;
  public rspBody rspBody;
public class rspHeader {
  public String scode;
  public String status;
  public String msg;
  public String resTime;
   }
  public class rspBody {
    private String execute;
    private String eventId;
  }
}
