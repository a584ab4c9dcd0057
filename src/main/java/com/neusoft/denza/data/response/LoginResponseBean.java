/*
 * Response wrapper extending BaseRes whose rspBody field, mapped by Gson, holds a LoginRes.
 */
package com.neusoft.denza.data.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponseBean extends BaseRes {
    /**
     * Pins the JSON key, so renaming the field does not change how it is parsed.
     */
    @SerializedName("rspBody")
    private LoginRes rspBody;

    public LoginRes getRspBody() {
        return rspBody;
    }

    public void setRspBody(LoginRes rspBody) {
        this.rspBody = rspBody;
    }
}
