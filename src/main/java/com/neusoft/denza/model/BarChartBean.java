/*
 * Holds one bar's height for a bar chart.
 */
package com.neusoft.denza.model;

/**
 * 柱状图数据
 */
public class BarChartBean {
    private double acc;//柱高数值

    public BarChartBean(double acc) {
        this.acc = acc;
    }

    public double getAcc() {
        return acc;
    }
}
