/*
 * Carries the full VIN the server returns.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 注册时 VIN 校验通过（2030），返回完整 VIN。
 */
public class VinRes extends ResponseData {
    private String vin;

    public String getVin() {
        return vin;
    }
}
