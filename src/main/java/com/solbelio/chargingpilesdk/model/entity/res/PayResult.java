/*
 * Parses the resultStatus value out of the payment result string; the result and memo parts are
 * ignored.
 */
package com.solbelio.chargingpilesdk.model.entity.res;

/**
 * 支付宝 PayTask 返回的结果串 "resultStatus={9000};result={…};memo={…}"
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                // Keeps the text between the first "={" and the last "}", so "resultStatus={9000}"
                // gives "9000".
                resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
            }
        }
    }

    /** 9000 成功，8000 处理中，其余失败 */
    public String getResultStatus() {
        return resultStatus;
    }
}
