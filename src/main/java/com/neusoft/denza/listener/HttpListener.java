package com.neusoft.denza.listener;

import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;

/**
 * 网络请求结果监听器
 */
public interface HttpListener {

    /**
     * 请求成功，返回解析后的数据
     */
    void onFinish(ResponseData data);

    /**
     * 请求失败，返回错误信息
     */
    void onError(ErrorData error);
}
