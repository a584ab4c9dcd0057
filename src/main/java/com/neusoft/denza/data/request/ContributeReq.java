package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 评分接口（/car/contribute）。
 * No present caller fills it, so it carries no fields of its own.
 */
public class ContributeReq extends RequestData {
}
