/*
 * Base activity for the app's screens. onCreate hides the title bar, creates a NetControl that
 * calls back into this class, stores the default Display in a static field and registers a close
 * receiver. sendHttpRequest records the URL, sends the request and hands a JSON copy to
 * MobileService. NetControl's onFinish and onError go through mHandler to doHttpResponse or
 * doHttpError, which subclasses override; doHttpResponse forwards a JSON copy of the response in
 * the same way. The class also provides toasts, loading dialogs, AsyncTask tracking, and hiding
 * the keyboard when a tap lands outside a focused EditText.
 */
package com.neusoft.denza.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.net.cachemanager.Interactive;
import com.neusoft.denza.net.cachemanager.MobileService;
import com.neusoft.denza.net.cachemanager.RequestDataManager;
import com.neusoft.denza.ui.dialog.LoadingDialog;
import com.neusoft.denza.utils.NetworkTools;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends RxAppCompatActivity implements HttpListener {

    /**
     * Action that CloseBroadCastReceiver listens for; sending it finishes every created
     * BaseActivity whose class is not named LoginActivity.
     */
    public static final String CLOSE_TAG = "denza_close_other_page";
    /**
     * Container used by setWorkArea and cleanWorkArea. It stays null unless a subclass assigns it,
     * and while null both methods do nothing.
     */
    protected LinearLayout m_oWorkArea = null;
    protected NetControl netControl;
    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    private CloseBroadCastReceiver mCloseBroadCastReceiver;
    protected BaseApplication mApplication;

    /**
     * Tasks started through putAsyncTask, kept so that clearAsyncTask can cancel them all.
     */
    protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void,Void,Boolean>>();

    protected void cleanWorkArea() {
        if (m_oWorkArea != null) {
            m_oWorkArea.removeAllViews();
        }
    }

    protected void showToast(String message) {
        showMyToast(this,message);
    }

    /**
     * context must be an Activity, because it is cast to reach the layout inflater. The first
     * child of toast_layout must be a TextView to receive the message. The toast itself is built
     * on the application context.
     */
    public static void showMyToast(Context context,String message) {
        Toast toast = new Toast(context.getApplicationContext());
        RelativeLayout layout = (RelativeLayout) ((Activity)context).getLayoutInflater().inflate(
                R.layout.toast_layout, null);
        TextView text = (TextView)layout.getChildAt(0);
        text.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Replaces whatever is in the work area with oV, sized to fill it; a null oV just empties the
     * area.
     */
    protected void setWorkArea(View oV) {
        cleanWorkArea();
        if (oV != null && m_oWorkArea != null) {
            m_oWorkArea.addView(oV, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private WindowManager.LayoutParams lp;

    /**
     * Static and set by every BaseActivity.onCreate, so ShowDialog works only after at least one
     * BaseActivity has been created.
     */
    private static Display display;

    private WindowManager windowManager;
    /**
     * Stretches the dialog's window to the full width of the default display. The dialog must
     * already have a window, and display must already be set.
     */
    public static void ShowDialog(Dialog dialog){
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.width = display.getWidth();
        dialog.getWindow().setAttributes(windowParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set. Subclasses such as
        // AgreementActivity call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Responses and errors from this NetControl come back through onFinish and onError on this
        // activity.
        netControl = new NetControl(this, false);
        netControl.setHttpListener(this);
        // Throws ClassCastException unless the running Application is a BaseApplication.
        mApplication = (BaseApplication)getApplication();


        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();

        initBroadCast();
    }

    private void initRefreshLayoutStaticStrings() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.xialashauxin);//"下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.zhengzaishuaxin);//"正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.zhengzaijiazhai);//"正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.shifangshuaxin);//"释放立即刷新";
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.shuanxinwancheng);//"刷新完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.shuaxinshibai);//"刷新失败";
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.shuaxinshijian);//"更新于 %s";

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.shanglajaizai);//"上拉加载更多";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.shifanglijijiazhai);//"释放立即加载更多";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.zhengzaishuaxin);//"正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.zhengzaijiazhai);//"正在加载...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.jiazhaiwancheng);//"加载完成";
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.jiazhaoshibai);//"加载失败";
    }

    private void initBroadCast() {
        mCloseBroadCastReceiver = new CloseBroadCastReceiver();
        IntentFilter filter = new IntentFilter(CLOSE_TAG);
        // Each instance registers its own receiver, and onDestroy unregisters it.
        registerReceiver(mCloseBroadCastReceiver, filter);
    }

    protected void putAsyncTask(AsyncTask<Void, Void, Boolean> task){
        // execute() starts the task and returns that same task, so the list holds started tasks.
        // Passing a task that has already been executed throws IllegalStateException.
        mAsyncTasks.add(task.execute());
    }

    protected void clearAsyncTask(){
        for(AsyncTask<Void, Void, Boolean> task:mAsyncTasks){
            if(task != null && !task.isCancelled()){
                // cancel(true) also interrupts a task whose background work is running. The list
                // is emptied afterwards whether or not any task was cancelled.
                task.cancel(true);
            }
        }
        mAsyncTasks.clear();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the close broadcast no longer reaches a
        // destroyed activity.
        unregisterReceiver(mCloseBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    public void onFinish(ResponseData obj) {
        // Tagging the response with what 0 makes handleMessage route it to doHttpResponse.
        Message message = new Message();
        message.what = 0;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
    public void onError(ErrorData obj) {
        // Tagging the error with what 1 makes handleMessage route it to doHttpError.
        Message message = new Message();
        message.what = 1;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    public static void Repetedialog(String text) {
    }

    // 将网络回调切回主线程：0 为响应，1 为错误
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ResponseData reponseData = (ResponseData) msg.obj;
                doHttpResponse(reponseData);
            }
            if (msg.what == 1) {
                ErrorData errorData = (ErrorData) msg.obj;
                doHttpError(errorData);
            }
            // Returning false lets the Handler's own handleMessage run as well, and that method
            // does nothing here.
            return false;
        }
    });
    /**
     * Empty by default, so network errors are dropped unless a subclass overrides this method.
     */
    protected void doHttpError(ErrorData obj) {
    }

    public void showToask(String to) {
        Toast.makeText(this, to, Toast.LENGTH_SHORT).show();
    }
    public void showToask(int toRoudce) {

        Toast.makeText(this, toRoudce, Toast.LENGTH_SHORT).show();
    }
    // 这是一个回调方法，当你的有Http请求回应时这个方法会执行，与sendRequest对应
    protected void doHttpResponse(ResponseData data) {
        // Serializes the whole response with Gson and passes it with tag 1, so interactive records
        // it as the response half. A subclass that overrides this method without calling super
        // skips this step. Nothing is forwarded when MobileService has no instance.
        Gson gson = new Gson();
        String reponseData = gson.toJson(data);
        if (MobileService.getInstance() != null) {
            MobileService.getInstance().exeRequest(1,reponseData,interactive);
        }
    }

    /**
     * Callbacks that MobileService.exeRequest is given; only doInBackground does any work.
     */
    Interactive interactive = new Interactive() {
        @Override
        public void onPreExecute(int type) {
        }

        @Override
        public Object doInBackground(Object cacheParam, int tag) {
            // Tag 0 posts the request JSON and tag 1 posts the response JSON to
            // /APPInterface/Api/data. Each post carries the session token, the device name and the
            // URL last stored by sendHttpRequest, with the other half sent as an empty string. The
            // server reply is returned as a string, and any other tag returns null.
            if (tag == 0){
                Map<String,String> map = new HashMap<>();
                map.put("systim","1");
                map.put("token", NetControl.getSessionId());
                map.put("type","DenzaApp");
                map.put("request",String.valueOf(cacheParam));
                map.put("response","");
                map.put("method",url);
                map.put("devicename",RequestDataManager.deviceName);
                String json = RequestDataManager.submitPostData("/APPInterface/Api/data", map, "UTF-8");
                XLog.i("myLog", "Act抓包请求参数::"+json);
                return json;
            }else if (tag == 1){
                Map<String,String> map = new HashMap<>();
                map.put("systim","1");
                map.put("token", NetControl.getSessionId());
                map.put("type","DenzaApp");
                map.put("request","");
                map.put("response",String.valueOf(cacheParam));
                map.put("method",url);
                map.put("devicename",RequestDataManager.deviceName);
                String json = RequestDataManager.submitPostData("/APPInterface/Api/data", map, "UTF-8");
                XLog.i("myLog", "Act抓包回应参数::"+json);
                return json;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object cacheResult, int tag) {

        }

        @Override
        public void onCancelled(int type) {
        }
    };

    /**
     * Keeps at most one loading dialog on screen. While one is showing, the call returns and msg
     * is ignored; otherwise a new dialog replaces the stored reference.
     */
    protected void DialogLoading(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadText(msg);
        loadingDialog.show();
    }

    /**
     * Same as the String version, but takes a string resource id.
     */
    protected void DialogLoading(int msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadText(msg);
        loadingDialog.show();
    }

    protected void DialogLoadingClose() {
        // Cancels the dialog created by the last DialogLoading call, unless Tool.isEmpty reports
        // the reference as empty.
        if (!Tool.isEmpty(loadingDialog)) {
            loadingDialog.cancel();
        }
    }

    /**
     * url is stored before sending, so the copy that interactive records for this request carries
     * it. With no network, nothing is sent, MobileService is skipped and a no_network toast is
     * shown instead.
     */
    public void sendHttpRequest(RequestData data) {
        if (ActionConst.isNetworkAvailable(this)) {
            url = NetControl.getUrl(data);
            netControl.sendRequest(data);
            Gson gson = new Gson();
            String requestData = gson.toJson(data);
            if (MobileService.getInstance() != null) {
                MobileService.getInstance().exeRequest(0,requestData,interactive);
            }
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    public void CancleRequest(){
        netControl.onCancel();
    }

    /**
     * The dialog is created only on the first call and reused after that, so msg takes effect only
     * the first time. The user cannot cancel the dialog.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "Loading...", msg, true, false);
        }
        progressDialog.show();
    }

    /**
     * showProgressDialog must have run first, because that is where the dialog is created.
     */
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    protected boolean hasInternet(){
        return NetworkTools.isNetworkAvailable(getApplicationContext());
    }

    public class CloseBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the simple class name, so only a class named exactly LoginActivity stays
            // open. A subclass of it with a different name still finishes.
            if (!BaseActivity.this.getClass().getSimpleName().equals("LoginActivity")) {
                finish();
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so one tap outside the focused EditText hides the keyboard.
        // The event always continues through normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle. Example: an EditText at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200
     * to 250, so a touch at (50, 220) gives true. The comparisons are strict, so a touch exactly
     * on an edge also counts as outside.
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            boolean result = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            return result;
        } else {
            return false;
        }
    }

    private void hideSoftInput(IBinder token) {
        // A null token, as for a view not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Written by sendHttpRequest and read by interactive; volatile makes the latest write visible
     * to any thread that reads it.
     */
    private volatile String url = "";
    private LoginModel loginModel = LoginModel.getInstance();
}
