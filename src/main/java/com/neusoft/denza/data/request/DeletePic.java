/*
 * Photo deletion request naming only the id of the photo to remove.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 删除已上传的照片（/car/delpic）。
 */
public class DeletePic extends RequestData {
    private String id;//照片 id

    public void setId(String id) {
        this.id = id;
    }
}
