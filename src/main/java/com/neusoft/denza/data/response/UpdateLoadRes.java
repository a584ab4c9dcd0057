/*
 * Holds the newest app version as dotted text and the package download address; nothing here
 * compares versions.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * App 版本信息（1019），version 形如 "2.1.3"。
 */
public class UpdateLoadRes extends ResponseData {
    private String version;
    private String apkUrl;//安装包地址

    public String getVersion() {
        return version;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
