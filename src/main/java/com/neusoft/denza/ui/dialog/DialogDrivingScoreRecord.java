/*
 * Shows a dimmed, full-width alert with a single message and one confirm button. The views are
 * created in onCreate, so setMessage only stores its text in pendingMsg until the layout exists.
 * At that point the stored text wins over the string resource given to the constructor. Tapping
 * the button notifies an optional CallBackListener and then cancels the dialog.
 */
package com.neusoft.denza.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 驾驶评分记录提示弹窗
 */
public class DialogDrivingScoreRecord extends AlertDialog implements View.OnClickListener {

    private Button btn_know;
    private TextView message;
    private Context context;
    /**
     * resTxt is a string resource id, and it is shown only when setMessage was never called.
     */
    private int resTxt;
    private String pendingMsg;
    private CallBackListener mCallBackListener;

    public DialogDrivingScoreRecord(Context context,int res){
        super(context);
        this.context=context;
        resTxt=res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置弹窗样式
        setBlurEffect();
        init();

    }

    private void init(){
        setContentView(R.layout.dialog_driving_score_record);
        btn_know = findViewById(R.id.btn_know);
        btn_know.setOnClickListener(this);
        message = findViewById(R.id.txt_msg);
        // Text from setMessage takes priority over resTxt, whether it was set before or after
        // show().
        if (pendingMsg != null) {
            message.setText(pendingMsg);
        } else {
            message.setText(resTxt);
        }
    }

    /**
     * This keeps the dialog fully opaque, dims the content behind it to 60%, and stretches it to
     * the screen width with wrap-content height.
     */
    protected void setBlurEffect() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.6f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Before onCreate, message is still null, so the text is only kept in pendingMsg and init
     * applies it later.
     */
    public void setMessage(String str) {
        pendingMsg = str;
        if (message != null) {
            message.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_know)) {
            if (mCallBackListener != null) {
                mCallBackListener.clickButton();
            }
            // cancel() also fires any OnCancelListener set on the dialog, and then dismisses it.
            cancel();
        }
    }
    public void setOnCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }
    public interface CallBackListener {
        void clickButton();
    }
}
