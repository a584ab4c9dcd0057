package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 充电点查询（/car/chargerpoint）。
 * No present caller fills it, so it carries no fields of its own.
 */
public class ChargerPointReq extends RequestData {
}
