/*
 * Response carrying a list of ServiceList entries in the field record, stored and returned as the
 * same list reference.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class ServiceListRes extends ResponseData{

  private List<ServiceList> record;

  public List<ServiceList> getRecord() {return record;}

  public void setRecord(List<ServiceList> records) {this.record = records;}
}
