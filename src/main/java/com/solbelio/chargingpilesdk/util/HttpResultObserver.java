/*
 * Turns an RxJava observer into two callbacks. Every reply goes to onSuccess whatever its rtnCode,
 * so subclasses must check the code themselves. Any error reaches onFailure with an HTTP status or
 * -1.
 */
package com.solbelio.chargingpilesdk.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 应答观察者：收到应答交给 onSuccess(rtnCode, rtnMsg, data)，网络或 HTTP 错误交给 onFailure
 */
public abstract class HttpResultObserver<T> implements Observer<HttpResult<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(HttpResult<T> result) {
        onSuccess(result.getRtnCode(), result.getRtnMsg(), result.getData());
    }

    @Override
    public void onError(Throwable e) {
        // HTTP 错误带状态码，其余（连不上、解析失败）为 -1
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        // getMessage can be null, for example for exceptions built without a message.
        onFailure(code, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(String code, String msg, T data);

    public abstract void onFailure(int code, String msg);
}
