package com.mob;

/**
 * Stand-in for MobSDK's entry point (MobSDK is not served): accepts the user's privacy policy
 * answer and reports success straight away, on the caller's thread.
 */
public class MobSDK {

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
