/*
 * Read-only upload reply: Gson fills picId, and only its getter exposes it.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 上传照片的返回（2025），picId 为服务器给的照片 id。
 */
public class AddPicRes extends ResponseData {
    private String picId;

    public String getPicId() {
        return picId;
    }
}
