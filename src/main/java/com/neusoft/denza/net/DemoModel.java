/*
 * getDemoData ignores both arguments and always returns an empty string.
 */
package com.neusoft.denza.net;

import com.neusoft.denza.data.RequestData;

public class DemoModel {

    public static String getDemoData(int infNo, RequestData requestData) {
        return "";
    }

}
