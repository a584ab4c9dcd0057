package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 行程日志查询（/car/logbook）。
 * No present caller fills it, so it carries no fields of its own.
 */
public class LogbookReq extends RequestData {
}
