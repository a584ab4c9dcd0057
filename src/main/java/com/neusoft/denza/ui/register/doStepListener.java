/*
 * Callback through which a wizard page reports its button tap to its owner.
 */
package com.neusoft.denza.ui.register;

public interface doStepListener {
    //接口范形，每个按钮点击后执行的具体内容
    void doNext();

    void complete();
}
