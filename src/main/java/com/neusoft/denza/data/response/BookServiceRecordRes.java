/*
 * Response holder extending ResponseData that carries a list of BookServiceRecord entries, stored
 * and returned as given by one setter and getter.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class BookServiceRecordRes  extends ResponseData{
    private List<BookServiceRecord> record;

    public List<BookServiceRecord> getRecord() {
        return record;
    }

    public void setRecord(List<BookServiceRecord> record) {
        this.record = record;
    }
}
