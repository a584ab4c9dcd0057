package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除预约记录（/car/deleteAppointment）。
 * The setter copies the list: callers clear theirs right after sending, before the body is serialised.
 */
public class DeleteBookServiceRecordReq extends RequestData {
    private List<String> appointments;//预约记录 id

    public void setAppointments(List<String> appointments) {
        this.appointments = appointments == null ? null : new ArrayList<String>(appointments);
    }
}
