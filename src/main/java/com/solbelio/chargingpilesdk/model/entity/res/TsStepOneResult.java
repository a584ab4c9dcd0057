/*
 * Models a response split into a header bean (message, time string, two integer codes) and a body
 * bean of thirteen string fields, wrapped by an outer holder. Each of the three classes overrides
 * toString. The outer one builds its text by concatenating the header's and body's own strings, so
 * printing the top object prints the whole tree. No field is validated or converted, and values
 * come back exactly as they were set.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

public class TsStepOneResult {

    /**
     * Both parts are null until set, so a caller reading nested fields must check for that first.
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
     * Concatenation calls each nested toString, so a missing part appears as the word null rather
     * than throwing. With both parts set the result looks like
     * TsStepOneResult{rspHeader=RspHeaderBean{...}, rspBody=RspBodyBean{...}}, with the header
     * printed before the body.
     */
    @Override
    public String toString() {
        return "TsStepOneResult{" +
                "rspHeader=" + rspHeader +
                ", rspBody=" + rspBody +
                '}';
    }

    public static class RspBodyBean {
        /**
         * Lists all thirteen fields, each quoted, so a null field shows as 'null' in quotes and
         * looks the same as the string null. The output carries every raw value, controlpwd and
         * JSESSIONID included, so those values appear wherever this text is written.
         */
        @Override
        public String toString() {
            return "RspBodyBean{" +
                    "mail='" + mail + '\'' +
                    ", JSESSIONID='" + JSESSIONID + '\'' +
                    ", model='" + model + '\'' +
                    ", rescuePhone='" + rescuePhone + '\'' +
                    ", hotline='" + hotline + '\'' +
                    ", hasHomeMessage='" + hasHomeMessage + '\'' +
                    ", serviceReminder='" + serviceReminder + '\'' +
                    ", fullvin='" + fullvin + '\'' +
                    ", vin='" + vin + '\'' +
                    ", hasNewMessage='" + hasNewMessage + '\'' +
                    ", user='" + user + '\'' +
                    ", controlpwd='" + controlpwd + '\'' +
                    ", mobile='" + mobile + '\'' +
                    '}';
        }

        /**
         * All body values are Strings, including hasHomeMessage and hasNewMessage, so callers must
         * parse them themselves.
         */
        private String mail;
        private String JSESSIONID;
        private String model;
        private String rescuePhone;
        private String hotline;
        private String hasHomeMessage;
        private String serviceReminder;
        private String fullvin;
        private String vin;
        private String hasNewMessage;
        private String user;
        private String controlpwd;
        private String mobile;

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

    public static class RspHeaderBean {


        /**
         * Strings are quoted and the two ints are not; for example resTime t, status 1, scode 0
         * and msg null print as RspHeaderBean{resTime='t', status=1, scode=0, msg='null'}.
         */
        @Override
        public String toString() {
            return "RspHeaderBean{" +
                    "resTime='" + resTime + '\'' +
                    ", status=" + status +
                    ", scode=" + scode +
                    ", msg='" + msg + '\'' +
                    '}';
        }

        private String resTime;
        /**
         * status and scode are primitive, so unset values read and print as 0, the same as an
         * explicit 0.
         */
        private int status;
        private int scode;
        private String msg;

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
