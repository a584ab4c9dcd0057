package com.neusoft.denza.data;

import com.google.gson.Gson;

/**
 * 所有请求的基类。
 * NetControl wraps the Gson form of the subclass as reqBody, so every field a subclass declares is
 * a key the server sees. It declares no field itself: ControlReq, TimeControlReq, LogoutReq and
 * UpdatespwdReq declare openId, and Gson refuses a field name declared twice in one hierarchy.
 */
public class RequestData {

    public RequestData() {
    }

    /**
     * The request as Gson JSON, for the request logs.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
