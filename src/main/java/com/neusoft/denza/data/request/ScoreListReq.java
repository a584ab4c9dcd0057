package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 历史评分查询（/car/getAllContribute）。
 * No present caller fills it, so it carries no fields of its own.
 */
public class ScoreListReq extends RequestData {
}
