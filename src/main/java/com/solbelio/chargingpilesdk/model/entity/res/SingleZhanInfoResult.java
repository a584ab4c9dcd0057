/*
 * The outer class has no fields; only its nested DataBean holds the single-station reply, with
 * encrypted info and picture paths.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

import java.util.List;

/**
 * 单个电站详情的应答数据
 */
public class SingleZhanInfoResult {

    /**
     * pic is read separately from info and has no initializer, so it stays null when the reply
     * carries no pictures.
     */
    public static class DataBean {
        /** 3DES 加密的电站 JSON（CryptoUtil.decrypt3DES 解出 Zhan） */
        private String info;
        private List<PicBean> pic;

        public String getInfo() {
            return info;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public static class PicBean {
            /** 相对上传目录的图片路径 */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
