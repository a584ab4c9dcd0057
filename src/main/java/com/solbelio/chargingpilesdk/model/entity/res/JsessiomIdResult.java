/*
 * Models a two-part response: a header bean with a message, a time string and two integer codes,
 * and a body bean with thirteen string fields including a session id. The outer object only holds
 * the two parts. Callers fill them through the setters and read them back through the getters.
 * Nothing is validated or derived, so every value comes out exactly as it was set.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

public class JsessiomIdResult  {

    /**
     * Both parts stay null until their setters run, so a caller must check getRspBody and
     * getRspHeader for null before reading nested fields.
     */
    private RspBodyBean rspBody;
    private RspHeaderBean rspHeader;

    public RspBodyBean getRspBody() {
        return rspBody;
    }

    public RspHeaderBean getRspHeader() {
        return rspHeader;
    }

    public void setRspBody(RspBodyBean rspBody) {
        this.rspBody = rspBody;
    }

    public void setRspHeader(RspHeaderBean rspHeader) {
        this.rspHeader = rspHeader;
    }

    /**
     * Every body field is a String, even those whose names suggest flags or numbers such as
     * hasNewMessage, so any parsing or comparison is left to the caller.
     */
    public static class RspBodyBean {

        private String controlpwd;
        private String fullvin;
        private String hasHomeMessage;
        private String hasNewMessage;
        private String hotline;
        /**
         * The all-caps spelling is kept in the field and in getJSESSIONID/setJSESSIONID, so any
         * code that binds by field or accessor name sees it exactly this way.
         */
        private String JSESSIONID;
        private String mail;
        private String mobile;
        private String model;
        private String rescuePhone;
        private String serviceReminder;
        private String user;
        private String vin;

        public String getControlpwd() {
            return controlpwd;
        }

        public String getFullvin() {
            return fullvin;
        }

        public String getHasHomeMessage() {
            return hasHomeMessage;
        }

        public String getHasNewMessage() {
            return hasNewMessage;
        }

        public String getHotline() {
            return hotline;
        }

        public String getJSESSIONID() {
            return JSESSIONID;
        }

        public String getMail() {
            return mail;
        }

        public String getMobile() {
            return mobile;
        }

        public String getModel() {
            return model;
        }

        public String getRescuePhone() {
            return rescuePhone;
        }

        public String getServiceReminder() {
            return serviceReminder;
        }

        public String getUser() {
            return user;
        }

        public String getVin() {
            return vin;
        }

        public void setControlpwd(String controlpwd) {
            this.controlpwd = controlpwd;
        }

        public void setFullvin(String fullvin) {
            this.fullvin = fullvin;
        }

        public void setHasHomeMessage(String hasHomeMessage) {
            this.hasHomeMessage = hasHomeMessage;
        }

        public void setHasNewMessage(String hasNewMessage) {
            this.hasNewMessage = hasNewMessage;
        }

        public void setHotline(String hotline) {
            this.hotline = hotline;
        }

        public void setJSESSIONID(String JSESSIONID) {
            this.JSESSIONID = JSESSIONID;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setRescuePhone(String rescuePhone) {
            this.rescuePhone = rescuePhone;
        }

        public void setServiceReminder(String serviceReminder) {
            this.serviceReminder = serviceReminder;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }

    /**
     * This header bean has no toString override, so printing it gives only the default
     * class-name-and-hash form.
     */
    public static class RspHeaderBean {

        private String msg;
        /**
         * resTime is kept as a raw string and is never parsed here.
         */
        private String resTime;
        /**
         * scode and status are primitive ints, so a header whose values were never set reads back
         * 0 for both, which cannot be told apart from an explicit 0.
         */
        private int scode;
        private int status;

        public String getMsg() {
            return msg;
        }

        public String getResTime() {
            return resTime;
        }

        public int getScode() {
            return scode;
        }

        public int getStatus() {
            return status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResTime(String resTime) {
            this.resTime = resTime;
        }

        public void setScode(int scode) {
            this.scode = scode;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
