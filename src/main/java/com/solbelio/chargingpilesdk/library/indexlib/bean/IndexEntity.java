package com.solbelio.chargingpilesdk.library.indexlib.bean;

/**
 * 索引列表的一项：按 getTarget 的文字归入字母索引
 */
public abstract class IndexEntity {

    /** 参与索引的文字 */
    public abstract String getTarget();
}
