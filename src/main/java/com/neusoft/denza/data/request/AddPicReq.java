/*
 * Photo upload request carrying the vehicle's VIN and the image content, both filled through
 * setters only.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 上传预约照片（/car/addpic），pic 为图片的 Base64 字符串。
 */
public class AddPicReq extends RequestData {
    private String vin;
    private String pic;//图片内容

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
