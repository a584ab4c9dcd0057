/*
 * Shows a two-button DialogSimpleCenter with a message and reports clicks through
 * OnMsgDialogBtnClickListener. showMsgDialog and showSettingDialog differ only in the confirm
 * button's label. Each call builds, configures and shows a new dialog. A handled click calls the
 * listener first and then cancels the dialog.
 */
package com.neusoft.denza.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.ui.dialog.DialogSimpleCenter;

import java.lang.ref.SoftReference;

/**
* 对话框的工具类
*/
public class DialogUtils {
    public  static void  showMsgDialog(Context context,String msg,final OnMsgDialogBtnClickListener listener){
        // Each get() below returns the context that was passed in, because the parameter keeps it
        // reachable for the whole call.
        SoftReference<Context> softReference=new SoftReference<Context>(context);
        final DialogSimpleCenter dialogSimple = new DialogSimpleCenter(softReference.get());
        dialogSimple.setcancle_btn(softReference.get().getString(R.string.dialog_bt_cancel));
        dialogSimple.setTitle(msg);
        // The message is left-aligned and vertically centred only when the dialog exposes its
        // view.
        if(dialogSimple.getView()!=null) {
            TextView txt_tip=dialogSimple.getView().findViewById(R.id.dialog_txt);
            txt_tip.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        dialogSimple.setSureTitle(softReference.get().getString(R.string.poi_dialog_ok));
        dialogSimple.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, a cancel click does nothing and the dialog stays open.
                if(listener!=null){
                    listener.onCancelBtnClick(dialogSimple);
                    dialogSimple.cancel();
                }
            }
        });
        dialogSimple.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path calls the listener without a null check, so the OK button needs a
                // non-null listener.
                listener.onOkBtnClick(dialogSimple);
                dialogSimple.cancel();
            }
        });
        // Shown only after both click listeners are attached.
        dialogSimple.show();
    }

    /**
     * 设置对话框，要去跳转设置页面
     * */
    public  static void  showSettingDialog(Context context, String msg, final OnMsgDialogBtnClickListener listener){
        SoftReference<Context> softReference=new SoftReference<Context>(context);
        final DialogSimpleCenter dialogSimple = new DialogSimpleCenter(softReference.get());
        dialogSimple.setcancle_btn(softReference.get().getString(R.string.dialog_bt_cancel));
        dialogSimple.setTitle(msg);
        if(dialogSimple.getView()!=null) {
            TextView txt_tip=dialogSimple.getView().findViewById(R.id.dialog_txt);
            txt_tip.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        // Only difference from showMsgDialog: the confirm button uses the to_set string.
        dialogSimple.setSureTitle(softReference.get().getString(R.string.to_set));
        dialogSimple.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in showMsgDialog, a null listener leaves the dialog open on cancel.
                if(listener!=null){
                    listener.onCancelBtnClick(dialogSimple);
                    dialogSimple.cancel();
                }
            }
        });
        dialogSimple.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, as in showMsgDialog.
                listener.onOkBtnClick(dialogSimple);
                dialogSimple.cancel();
            }
        });
        dialogSimple.show();
    }

    /**
    *  dialog 按钮响应监听器
    */
    public interface OnMsgDialogBtnClickListener{
        /**
        * 确定键的点击事件
        * */
        void onOkBtnClick(Dialog dialog);
        /**
        *  取消键的点击事件
        * */
        void onCancelBtnClick(Dialog dialog);

    }
}
