/*
 * Reports the end of a control-result query with a state string and a message for display; both
 * are fixed at construction.
 */
package com.neusoft.denza.event;

/**
 * 远程控制结果查询结束事件
 */
public class QueryControlEndEvent {
    private String state;//查询状态
    private String msg;//提示信息

    public QueryControlEndEvent(String state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
