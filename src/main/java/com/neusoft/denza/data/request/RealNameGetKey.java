/*
 * Models a request envelope with a nested request_data object plus ret_type, token, serial_number,
 * service_name and timestamp strings, all plain bean properties. Unlike the other request classes
 * here it does not extend RequestData, so it carries none of that base class's members.
 */
package com.neusoft.denza.data.request;

public class RealNameGetKey {

    /**
     * Null until setRequest_data is called; callers build a RequestDataBean and attach it here.
     */
    private RequestDataBean request_data;
    private String ret_type;
    private String token;
    private String serial_number;
    private String service_name;
    /**
     * Kept as a String, so any time formatting is up to the caller.
     */
    private String timestamp;

    public RequestDataBean getRequest_data() {
        return request_data;
    }

    public void setRequest_data(RequestDataBean request_data) {
        this.request_data = request_data;
    }

    public String getRet_type() {
        return ret_type;
    }

    public void setRet_type(String ret_type) {
        this.ret_type = ret_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested class, so it can be created without an enclosing RealNameGetKey instance; it
     * holds only brandId.
     */
    public static class RequestDataBean {

        private String brandId;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }
    }
}
