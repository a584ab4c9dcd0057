package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 添加充电点（/car/addchargerpoint）。
 * No present caller fills it, so it carries no fields of its own.
 */
public class AddChargerPointReq extends RequestData {
}
