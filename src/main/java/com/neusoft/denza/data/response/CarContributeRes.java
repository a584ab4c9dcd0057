/*
 * Reads only the body of the contribution reply; the header is dropped because no field maps to
 * it, and each value is exposed through a getter of the nested body.
 */
package com.neusoft.denza.data.response;

/**
 * 节能贡献（denza/car/contribute），由 Gson 读整个返回。Values are display text.
 */
public class CarContributeRes {
    private RspBodyBean rspBody;

    public RspBodyBean getRspBody() {
        return rspBody;
    }

    public static class RspBodyBean {
        private String emission;//减排量
        private String trees;//相当于种树棵数
        private String mileage;//里程

        public String getEmission() {
            return emission;
        }

        public String getTrees() {
            return trees;
        }

        public String getMileage() {
            return mileage;
        }
    }
}
