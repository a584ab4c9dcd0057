/*
 * Response carrying a list of ScoreList entries in the field records; the accessors are named
 * getRecord and setRecord.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class ScoreListRes extends ResponseData {

    private List<ScoreList> records;

    public List<ScoreList> getRecord() {return records;}

    public void setRecord(List<ScoreList> records) {this.records = records;}
}
