package com.solbelio.chargingpilesdk.index.sort.base;

/**
 * 城市等可按索引排列的数据（城市选择页把它们放进索引列表）
 */
public abstract class IndexEntity extends com.solbelio.chargingpilesdk.library.indexlib.bean.IndexEntity {
}
