/*
 * Gives back the security question as an int index into a string array.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 忘记控制密码：安全问题（2011），question 为 R.array.safety_problem 的下标。
 */
public class ResetCPwdRes extends ResponseData {
    private int question;

    public int getQuestion() {
        return question;
    }
}
