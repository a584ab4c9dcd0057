/*
 * Receives callbacks from the igexin push SDK and relays transparent messages into the app. Each
 * message is acknowledged with a feedback receipt and its payload decoded as JSON into
 * PushMsgInfo. If the type is one of 1 to 6, the raw JSON is sent through ObserverService as a
 * "Newmsg" command, which DenzaMsgService parses again and dispatches. The client id assigned by
 * the SDK is stored through LoginModel, and the other callbacks are empty.
 */
package com.neusoft.denza.service;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.dialog.DialogToast;
import com.neusoft.denza.utils.XLog;

/**
 * PushIntentService extends GTIntentService for receive and handler message event and command
 */
public class PushIntentService extends GTIntentService {

    public static String TAG = "PushIntentService";

    private LoginModel loginModel = LoginModel.getInstance();
    private Gson gson = new Gson();

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        XLog.e(TAG, "onReceiveMessageData -> " + "msg = " + msg.getMessageId());
        byte[] payload = msg.getPayload();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();

        // 第三方回执
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload != null) {
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String data = new String(payload);
                PushMsgInfo msgInfo = new PushMsgInfo();
                XLog.d(TAG, "推送结果 = " + data);
            try {
                msgInfo = gson.fromJson( data,PushMsgInfo.class);
                if ( msgInfo.getType() != null && msgInfo.getType().equals("3")
                        || msgInfo.getType().equals("4")
                        || msgInfo.getType().equals("5")
                        || msgInfo.getType().equals("6")
                        || msgInfo.getType().equals("2") || msgInfo.getType().equals("1")) {
                    // The original JSON string, not the parsed object, is forwarded under "msg",
                    // the key DenzaMsgService reads.
                    Intent dintent = new Intent();
                    dintent.putExtra("msg",data);
                    // Delivery is synchronous; if no listener is registered for "Newmsg" at this
                    // moment, the message goes nowhere.
                    ObserverService.getInstance().sendCmd("Newmsg", dintent);
                }
            } catch (Exception e){
                // On invalid JSON the stack trace is printed and the message ignored; its receipt
                // has already been sent.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        XLog.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Stores the SDK-assigned client id through LoginModel each time the SDK reports one.
        loginModel.setClientid(context,clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * 自定义 dialogToast 提示框用于显示推送内容
     * @param context
     * @param string
     */
    private void dialogToast(Context context,String string){
        DialogToast dialogToast=new DialogToast(context,string);
        dialogToast.show();
    }
}
