/*
 * Deprecated callback for raw response streams, cancellation and numeric errors.
 */
package com.neusoft.denza.net;

import java.io.InputStream;

@Deprecated
public interface NetListener {
    void onFinish(InputStream responseData);

    void onCancel();

    void onError(int errorCode);
}
