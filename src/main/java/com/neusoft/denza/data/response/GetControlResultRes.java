package com.neusoft.denza.data.response;

/**
 * 车控指令执行结果（denza/car/getControlResult），由 Gson 读整个返回。
 * content is the Chinese text and contentEn the English one.
 */
public class GetControlResultRes {
    private RspBodyBean rspBody;

    public RspBodyBean getRspBody() {
        return rspBody;
    }

    public static class RspBodyBean {
        private String content;
        private String contentEn;

        public String getContent() {
            return content;
        }

        public String getContentEn() {
            return contentEn;
        }
    }
}
