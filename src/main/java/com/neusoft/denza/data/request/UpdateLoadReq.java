package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * App 版本检查（/app/getVersion）。
 * version is a primitive, so it is sent as 0.0 when never set.
 */
public class UpdateLoadReq extends RequestData {
    private float version;

    public void setVersion(float version) {
        this.version = version;
    }
}
