/*
 * Holds the two URLs of one uploaded picture, fileUrl and thumUrl, set and read unchanged.
 * toString prints both, showing a missing one as 'null'.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class UploadPicBean {

    private String fileUrl;
    private String thumUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    @Override
    public String toString() {
        return "UploadPicBean{" +
                "fileUrl='" + fileUrl + '\'' +
                ", thumUrl='" + thumUrl + '\'' +
                '}';
    }
}
