/*
 * Receives push broadcasts and branches on the integer "action" extra. A payload message is
 * acknowledged through PushManager and decoded from bytes into a JSON PushMsgInfo. For types 2 to
 * 6, its raw text is forwarded to ObserverService under "Newmsg". A client-id message stores the
 * id through LoginModel, and other actions are ignored.
 */
package com.neusoft.denza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.dialog.DialogToast;
import com.neusoft.denza.utils.XLog;

public class PushDenzaService extends BroadcastReceiver {
    private LoginModel loginModel=LoginModel.getInstance();
    private Gson gson=new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        XLog.e("data11","push");

        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid =bundle.getString("taskid");
                // taskid and messageid go back to PushManager in the feedback call just below,
                // which runs even when the payload is null.
                String messageid = bundle.getString("messageid");
                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid,messageid, 90001);
                //接收到的是byte数组,转为字符串
                if (payload != null) {
                    try {
                        // This decodes with the platform default charset, so the sender's encoding
                        // has to match it.
                        String data = new String(payload);
                        PushMsgInfo pushMsgInfo=new PushMsgInfo();
                        XLog.e("data",data);
                        Log.i("pushData：：：",data);
                        pushMsgInfo=gson.fromJson(data,PushMsgInfo.class);
                        if (pushMsgInfo.getType() != null&&pushMsgInfo.getType().equals("3")||
                                pushMsgInfo.getType().equals("4")||
                                pushMsgInfo.getType().equals("5")||
                                pushMsgInfo.getType().equals("6")||
                                pushMsgInfo.getType().equals("2")) {
                            Intent intents = new Intent();
                            intents.putExtra("msg", data);
                            // The receiver gets the original JSON text under the "msg" extra, not
                            // the parsed object.
                            ObserverService.getInstance().sendCmd("Newmsg", intents);
                        }
                    } catch (Exception e) {
                        // Gson parse errors end up here and are only printed, so a bad payload is
                        // dropped.
                        e.printStackTrace();
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                loginModel.setClientid(context,cid);
                break;
            default:
                break;
        }
    }

    /**
     * Shows data in a DialogToast built on the given context.
     */
    private void dialogToast(Context context,String data){
        DialogToast mDialogToast = new DialogToast(context,data);
        mDialogToast.show();
    }
}
