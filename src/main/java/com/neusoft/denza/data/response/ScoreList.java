package com.neusoft.denza.data.response;

/**
 * 一条历史评分（2027 的 records 元素）。No present caller reads a field of it.
 */
public class ScoreList {
}
