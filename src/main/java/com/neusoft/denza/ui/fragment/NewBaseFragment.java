package com.neusoft.denza.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.net.cachemanager.Interactive;
import com.neusoft.denza.net.cachemanager.MobileService;
import com.neusoft.denza.net.cachemanager.RequestDataManager;
import com.neusoft.denza.ui.dialog.DialogResult;
import com.neusoft.denza.ui.dialog.LoadingDialog;
import com.neusoft.denza.utils.XLog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewBaseFragment extends RxFragment implements HttpListener {
    private LoadingDialog loadingDialog;
    protected NetControl netControl;
    private Display display;
    Timer timer;
    DialogResult dialogResult;
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ResponseData data = (ResponseData) msg.obj;
                doHttpResponse(data);
            }
            if (msg.what == 1) {
                ErrorData error = (ErrorData) msg.obj;
                doHttpError(error);
            }
            return false;
        }
    });
    Handler sHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if(dialogResult.isShowing()){
                    dialogResult.dismiss();
                }
            }
            return false;
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToLifecycle();
        netControl = new NetControl(getActivity(), false);
        netControl.setHttpListener(this);
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    public void ShowDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onFinish(ResponseData data) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorData data) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    private String url = "";

    protected void doHttpResponse(ResponseData data) {
        String reString = new Gson().toJson(data);
        XLog.d("BaseFragment", "请求返回" + reString);
        if(MobileService.getInstance()!=null){
            MobileService.getInstance().exeRequest(1, reString, interactive);
        }

    }

    protected void doHttpError(ErrorData error) {

    }

    public void showToask(String message) {
        Timer oldTimer = timer;
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        if (null != dialogResult && dialogResult.isShowing()) {
            dialogResult.dismiss();
        }
        if (getActivity() != null) {
            dialogResult = new DialogResult(
                    getActivity());
            dialogResult.setLoadText(message);
            dialogResult.show();
            sHandler.removeMessages(1);
            sHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    public void showToask(int message) {
        Timer oldTimer = timer;
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        timer = new Timer();
        if (getActivity() != null) {
            dialogResult = new DialogResult(getActivity());
            dialogResult.setLoadText(message);
            dialogResult.show();
            sHandler.removeMessages(1);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (dialogResult.isShowing())
                        dialogResult.dismiss();
                    timer = null;
                }
            }, 5000L);
        }
    }

    protected void DialogLoading(String msg) {
        if (getActivity() != null) {
            DialogLoadingClose();
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setLoadText(msg);
            loadingDialog.show();
        }
    }

    protected void DialogLoading(int msg) {
        if (getActivity() != null) {
            DialogLoadingClose();
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setLoadText(msg);
            loadingDialog.show();
        }
    }

    protected void DialogLoadingClose() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.cancel();
        }
    }

    public void sendHttpRequest(RequestData data) {
        if (ActionConst.isNetworkAvailable(getActivity())) {
            url = NetControl.getUrl(data);
            netControl.sendRequest(data);
            String reString = new Gson().toJson(data);
            if (MobileService.getInstance() != null) {
                MobileService.getInstance().exeRequest(0, reString, interactive);
            }
        }
    }

    Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int postType) {

        }

        @Override
        public Object doInBackground(Object param, int postType) {
            switch (postType) {
                case 0:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("systim", "1");
                    map.put("token", NetControl.getSessionId());
                    map.put("type", "DenzaApp");
                    map.put("request", String.valueOf(param));
                    map.put("response", "");
                    map.put("method", url);
                    map.put("devicename", RequestDataManager.deviceName);
                    String reString = RequestDataManager.submitPostData("/APPInterface/Api/data", map, "UTF-8");
                    XLog.i("http:","Frg抓包请求参数url:"+url);
                    XLog.i("http:","Frg抓包请求参数reString:"+reString);
                    return reString;
                case 1:
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("systim", "1");
                    map1.put("token", NetControl.getSessionId());
                    map1.put("type", "DenzaApp");
                    map1.put("request", "");
                    map1.put("response", String.valueOf(param));
                    map1.put("method", url);
                    map1.put("devicename", RequestDataManager.deviceName);
                    String res=RequestDataManager.submitPostData("/APPInterface/Api/data", map1, "UTF-8");
                    XLog.i("myLog","Frg抓包回应参数::"+res);
                    return res;
                default:
                    break;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result, int postType) {

        }

        @Override
        public void onCancelled(int postType) {

        }
    };
}
