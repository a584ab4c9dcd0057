package com.solbelio.chargingpilesdk.other.scan.other;

/**
 * 预览画面中解出码后的回调
 */
public interface ScanCallback {

    /**
     * @param content 解出的码的内容
     */
    void onScanResult(String content);
}
