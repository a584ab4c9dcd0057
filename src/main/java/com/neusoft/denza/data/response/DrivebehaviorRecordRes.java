/*
 * Response data extending ResponseData that carries a list of DrivebehaviorRecordBean entries from
 * the model package; the setter replaces the list whole and the getter returns it as stored.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.model.DrivebehaviorRecordBean;

import java.util.List;

public class DrivebehaviorRecordRes extends ResponseData {
    private List<DrivebehaviorRecordBean> record;

    public List<DrivebehaviorRecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<DrivebehaviorRecordBean> record) {
        this.record = record;
    }

}
