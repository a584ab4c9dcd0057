package com.mob;

/**
 * Stand-in for MobSDK's operation callback (MobSDK is not served): the result of an SDK call.
 */
public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable throwable);
}
