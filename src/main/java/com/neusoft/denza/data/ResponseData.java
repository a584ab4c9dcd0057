package com.neusoft.denza.data;

import java.io.Serializable;

/**
 * 所有返回的基类，保存 rspHeader 中的 status、scode、msg、resTime。
 * The fields are public because ParseControl writes them directly after Gson has built the
 * subclass from rspBody; they stay null until then.
 */
public class ResponseData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;//状态码，如 "200"
    public String scode;//业务码，决定返回的子类
    public String msg;
    public String resTime;

    public String getStatus() {
        return status;
    }

    public String getScode() {
        return scode;
    }

    public String getMsg() {
        return msg;
    }
}
