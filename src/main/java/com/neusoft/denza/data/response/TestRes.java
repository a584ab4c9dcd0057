/*
 * Response carrying a list of TestChild entries in the field record, stored and returned as given.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class TestRes extends ResponseData{

  private List<TestChild> record;

  public List<TestChild> getRecord() {return record;}

  public void setRecord(List<TestChild> record) {this.record = record;}
}
