/*
 * Security-answer check for a forgotten control password; the answer is its only field.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 忘记控制密码：验证安全问题答案（/car/verifyCPwd）。
 */
public class VerifyCPwdReq extends RequestData {
    private String answer;

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
