/*
 * One line-chart point: a timestamp string and an acceleration value, both fixed at construction.
 */
package com.neusoft.denza.model;

/**
 * 折线图数据点
 */
public class LineCharBean {
    private String time;//时间 yyyy-MM-dd HH:mm:ss
    private double acc;//加速度

    public LineCharBean(String time, double acc) {
        this.time = time;
        this.acc = acc;
    }

    public String getTime() {
        return time;
    }

    public double getAcc() {
        return acc;
    }
}
