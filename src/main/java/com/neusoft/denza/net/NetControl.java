/*
 * Sends request objects to the server and hands parsed results to an HttpListener. sendRequest
 * drops empty input and calls requestData, which resolves an endpoint with getUrl, wraps the
 * request with the stored Context in a RequestBaseData and posts it through HTTPUtils. The
 * callback turns a success body into ResponseData and an error number into ErrorData via
 * ParseControl. The Context and main-thread flag are static, so each new NetControl replaces them
 * for all instances, and the static getUrl reads that shared Context when building the logout URL.
 * The listener is read only when a response arrives.
 */
package com.neusoft.denza.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestBaseData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.AddChargerPointReq;
import com.neusoft.denza.data.request.AddPicReq;
import com.neusoft.denza.data.request.AppointmentReq;
import com.neusoft.denza.data.request.AverageKmReq;
import com.neusoft.denza.data.request.BookServiceRecordReq;
import com.neusoft.denza.data.request.ChargePswReq;
import com.neusoft.denza.data.request.ChargerPointReq;
import com.neusoft.denza.data.request.ChargerlogReq;
import com.neusoft.denza.data.request.CheckUserVcodeReq;
import com.neusoft.denza.data.request.CheckVinReq;
import com.neusoft.denza.data.request.ContributeReq;
import com.neusoft.denza.data.request.ControlPwdVerity;
import com.neusoft.denza.data.request.ControlPwdsetReq;
import com.neusoft.denza.data.request.ControlPwdtestReq;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.DealerReq;
import com.neusoft.denza.data.request.DeleAccountReq;
import com.neusoft.denza.data.request.DeleteBookServiceRecordReq;
import com.neusoft.denza.data.request.DeletePic;
import com.neusoft.denza.data.request.DeteleMsgReq;
import com.neusoft.denza.data.request.DrivebehaviorRecordReq;
import com.neusoft.denza.data.request.ExecuteReq;
import com.neusoft.denza.data.request.LogbookDayReq;
import com.neusoft.denza.data.request.LogbookReq;
import com.neusoft.denza.data.request.LogbooksingleReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.MainMsgFeedbReq;
import com.neusoft.denza.data.request.MainMsgReq;
import com.neusoft.denza.data.request.MsgNoticeLookReq;
import com.neusoft.denza.data.request.MsgNoticeReq;
import com.neusoft.denza.data.request.ResetCPwd;
import com.neusoft.denza.data.request.ResetPwdReq;
import com.neusoft.denza.data.request.ScoreListReq;
import com.neusoft.denza.data.request.SecurityReq;
import com.neusoft.denza.data.request.SendCPwdReq;
import com.neusoft.denza.data.request.ServiceListReq;
import com.neusoft.denza.data.request.SetAccountPwdReq;
import com.neusoft.denza.data.request.SetReportCycleReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.request.UpdateLoadReq;
import com.neusoft.denza.data.request.UpdatepwdReq;
import com.neusoft.denza.data.request.UpdateuserReq;
import com.neusoft.denza.data.request.UpdatevcodeReq;
import com.neusoft.denza.data.request.VerifyCPwdReq;
import com.neusoft.denza.data.request.VersionUpdateReq;
import com.neusoft.denza.data.request.VverifyReq;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.utils.LogUtils;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.http.HTTPUtils;

public class NetControl {

    /**
     * 回调Handler对象
     */
    private Handler mHandler = null;
    private Runnable mDemoRun = null;
    /**
     * Static and overwritten by every constructor; getUrl and each RequestBaseData use whichever
     * Context was set last.
     */
    private static Context mContext;
    /**
     * Refreshed on each getSessionId call while logged in.
     */
    private static String mSessionId;
    private static boolean mIsRunInMain = true;
    /**
     * Shared LoginModel, read by getUrl for the client id in the logout URL.
     */
    private static LoginModel loginModel = LoginModel.getInstance();

    public NetControl(Context context) {
        onInitWithPrivate(context, true);
    }

    /**
     * Like the one-argument form but lets the caller choose isRunInMain; the value goes into a
     * static field shared by all instances.
     */
    public NetControl(Context context, boolean isRunInMain) {
        onInitWithPrivate(context, isRunInMain);
    }
    /**
     * Receives parsed results; while it is null, responses and errors are parsed and then dropped.
     */
    private HttpListener httpListener;

    public HttpListener getHttpListener() {
        return httpListener;
    }

    public void setHttpListener(HttpListener httpListener) {
        this.httpListener = httpListener;
    }

    /**
     * 进行初始化,在所有方法执行 前必须进行调用
     */
    private void onInitWithPrivate(Context context, boolean isRunInMain) {
        // Assigns static fields, so constructing a second NetControl with another Context changes
        // the Context used by requests made through the first.
        mContext = context;
        mIsRunInMain = isRunInMain;
    }

    public void sendRequest(final RequestData requestData) {
        // Logs before the emptiness check, printing null for a null request.
        Log.e("[Params]", ":" + (requestData == null ? null : requestData.getClass().getSimpleName()));
        // Nothing is sent and no listener callback fires when Tool.isEmpty accepts the request.
        if (Tool.isEmpty(requestData)) {
            return;
        }
        // The code argument is always 0 on this path and is used only in the debug log.
        requestData(0, requestData);
    }

    /**
     * 异步线程实现网络请求数据
     *
     * @param code
     * @param requestData
     */
    private void requestData(int code, RequestData requestData) {
        // The banner and the Log.d line are printed only when LogUtils reports logging enabled.
        if (LogUtils.isEnabled()) {
            // 打印请求参数
            LogUtils.pD("--------------------------------------------------");
            LogUtils.pD("[Request]" + code);
            Log.d("NetControl", "code:" + code);
            LogUtils.pD("[Params]:" + requestData.getClass().getSimpleName());
            LogUtils.pD("--------------------------------------------------");
        }
        // Resolved on the calling thread before the post, from the static server address and, for
        // logout, the shared Context.
        final String url = getUrl(requestData);
        // Pairs the request with the shared static Context; HTTPUtils receives this wrapper rather
        // than the bare request.
        RequestBaseData baseData=new RequestBaseData(requestData, mContext);
        // The callback's methods report start, success, error and finish; which thread runs them
        // is decided by HTTPUtils.
        HTTPUtils.getInstance().postJsonData(null,baseData, url, new HTTPUtils.HttpRequestCallBack() {
            //成功
            @Override
            public void onSuccessful(String error_msg, String Msg) {
                // A new ParseControl converts the raw body Msg; error_msg is ignored on this path.
                ResponseData responseData= new ParseControl().parseResult(Msg);
                    // httpListener is read at response time, so a listener set or cleared after
                    // sendRequest still takes effect.
                    if(null!=httpListener) {
                    httpListener.onFinish(responseData);
                }
            }
            //完成
            @Override
            public void onFinished() {
                // Only logs; no listener method is called on finish.
                Log.i("HTTPUtils", "请求结束httputils" + url);
            }

            //失败
            @Override
            public void onError(int errno, String error_msg) {
                // Only the numeric errno is parsed; error_msg is not passed on.
                ErrorData errorData=new ParseControl().parseError(errno);
                if(null!=httpListener) {
                    httpListener.onError(errorData);
                }
            }

            //开始
            @Override
            public void onStart() {
                Log.i("HTTPUtils", "请求开始httputils" + url);
            }
        });
    }

    public static String getSessionId() {
        // Returns the JSESSIONID from ActionConst.loginData while ActionConst.islogin is true,
        // otherwise ""; mSessionId keeps its last value after logout because this branch does not
        // clear it.
        if (ActionConst.islogin) {
            mSessionId = ActionConst.loginData.getJSESSIONID();
            return mSessionId;
        } else {
            return "";
        }
    }

    /**
     * Has no body, so it neither stops a posted request nor detaches the listener.
     */
    public void onCancel() {
    }

    /**
     * Maps the request's runtime class to a path appended to ActionConst.serverIp by testing
     * instanceof in order, so the first matching branch wins. Several classes branch further on
     * their openId string, e.g. a ResetPwdReq with openid "send" goes to ip + "/user/sendPwd" and
     * any other value to ip + "/user/resetPwd". When no branch returns, an unmatched openId
     * included, the bare server address is returned.
     */
    public static String getUrl(RequestData requestData) {
        String ip = ActionConst.serverIp;
        if (requestData instanceof DeletePic) {
            return ip + "/car/delpic";
        } else if (requestData instanceof LoginReq) { //用户登录接口
            return ip + "/user/login";
        } else if (requestData instanceof VverifyReq) {
            return ip + "/user/binding";
        } else if (requestData instanceof CheckUserVcodeReq) {
            return ip + "/user/checkuservcode";
        } else if (requestData instanceof UpdatevcodeReq) { //验证码修改
            return ip + "/user/updatevcode";
        } else if (requestData instanceof UpdateuserReq) { //个人信息编辑
            return ip + "/user/updateuser";
        } else if (requestData instanceof DeleAccountReq) { //注销用户
            return ip + "/user/deluser";
        } else if (requestData instanceof CheckVinReq) { //检查用户VIN
            return ip + "/user/checkvin";
        } else if (requestData instanceof SetAccountPwdReq) { //设置账户密码
            return ip + "/user/create";
        } else if (requestData instanceof ResetPwdReq) { //重设账号密码
            if (((ResetPwdReq) requestData).getOpenid().equals("send")) {
                return ip + "/user/sendPwd";
            } else {
                return ip + "/user/resetPwd";
            }
        } else if (requestData instanceof MsgNoticeReq) { //获取通知
            return ip + "/message/getNotice";
        } else if (requestData instanceof MsgNoticeLookReq) { //标记查看指定通知
            return ip + "/message/viewNotice";
        } else if (requestData instanceof DeteleMsgReq) { //删除通知
            return ip + "/message/deleteNotice";
        } else if (requestData instanceof UpdatepwdReq) { //密码修改类
            return ip + "/user/changePwd";
        } else if (requestData instanceof SetReportCycleReq) {
            return ip + "/car/reportCycle";
        } else if (requestData instanceof UpdateLoadReq) {
            return ip + "/app/getVersion";
        } else if (requestData instanceof SecurityReq) { //安全设置
            return ip + "/car/changeCPwd";
        } else if (requestData instanceof ResetCPwd) {
            return ip + "/car/resetCPwd";
        } else if (requestData instanceof VerifyCPwdReq) { //验证原密码
            return ip + "/car/verifyCPwd";
        } else if (requestData instanceof SendCPwdReq) { //发送重置密码
            return ip + "/car/sendCPwd";
        } else if (requestData instanceof DrivebehaviorRecordReq) { //获取驾驶评分明细
            return ip + "/car/getDrivebehaviorRecord";
        } else if (requestData instanceof SetcarReq) { //车辆设置信息获取类
            SetcarReq setcarReq = (SetcarReq) requestData;
            // Each openId is tested in turn; a value matching none of the seven strings falls
            // through to the bare server address at the end of the method.
            if (setcarReq.getOpenId().equals("getcar")) {
                return ip + "/car/info";
            }
            if (setcarReq.getOpenId().equals("getmileage")) {
                return ip + "/car/getmileage";
            }
            if (setcarReq.getOpenId().equals("getcaradrr")) {
                return ip + "/car/lastposition"; //车辆最后位置
            }
            if (setcarReq.getOpenId().equals("getcarkipp")) {
                return ip + "/car/maintenanceinfo"; //维护信息
            }
            // equals is exact, so "getvcode1" skips this branch and matches the next one.
            if (setcarReq.getOpenId().equals("getvcode")) {
                return ip + "/car/controlvcode"; //远程控制验证码获取
            }
            if (setcarReq.getOpenId().equals("getvcode1")) {
                return ip + "/user/vcode"; //获取用户验证码
            }
            if (setcarReq.getOpenId().equals("logout")) {
                // The only branch that adds a query: with client id "abc" and VIN "V1" the result
                // is ip + "/user/logout?clientId=abc&vin=V1", concatenated without URL encoding,
                // and the client id is read through the shared static Context.
                return ip + "/user/logout?clientId=" + loginModel.getClientid(mContext) + "&vin=" + ActionConst.loginData.getVin();
            }
        } else if (requestData instanceof ControlReq) {
            ControlReq controlReq = (ControlReq) requestData;
            // Three openId values are recognized here; "pwdtest" gives the same path as a
            // ControlPwdtestReq.
            if (controlReq.GetOpenId().equals("controlstatus")) {
                return ip + "/car/controlstatus";
            } else if (controlReq.GetOpenId().equals("control")) {
                return ip + "/car/control";
            } else if (controlReq.GetOpenId().equals("pwdtest")) {
                return ip + "/car/pwdtest";
            }
        } else if (requestData instanceof TimeControlReq) {
            TimeControlReq timeControlReq = (TimeControlReq) requestData;
            // Only "timedcontrol" yields a path; any other openId returns the bare address.
            if (timeControlReq.GetOpenId().equals("timedcontrol")) {
                return ip + "/car/timedcontrol";
            }
        } else if (requestData instanceof ControlPwdVerity) {
            if (((ControlPwdVerity) requestData).getOpenId().equals("pwdverity")) {
                return ip + "/car/pwdverity";
            }
        } else if (requestData instanceof ControlPwdsetReq) {
            if (((ControlPwdsetReq) requestData).getOpenid().equals("pwdset")) {
                return ip + "/car/pwdset";
            }
        } else if (requestData instanceof ControlPwdtestReq) {
            if (((ControlPwdtestReq) requestData).getOpenId().equals("pwdtest")) {
                return ip + "/car/pwdtest";
            }
        } else if (requestData instanceof ChargerPointReq) {
            return ip + "/car/chargerpoint";//充电点
        } else if (requestData instanceof DealerReq) {
            return ip + "/message/dealer";//经销商
        } else if (requestData instanceof LogbookReq) {
            return ip + "/car/logbook";//日志里程
        } else if (requestData instanceof LogbooksingleReq) {
            return ip + "/car/logbooksingle";//单台日志里程
        } else if (requestData instanceof LogbookDayReq) {
            return ip + "/car/logbookDay";//单日行程
        } else if (requestData instanceof ChargerlogReq) {
            return ip + "/car/chargerlog";//充电记录
        } else if (requestData instanceof AddChargerPointReq) {
            return ip + "/car/addchargerpoint";
        } else if (requestData instanceof AddPicReq) {
            return ip + "/car/addpic";
        } else if (requestData instanceof ChargePswReq) {
            return ip + "/car/chargePwd";
        } else if (requestData instanceof VersionUpdateReq) {
            // Same path as UpdateLoadReq above; both request types reach /app/getVersion.
            return ip + "/app/getVersion"; //app更新
        } else if (requestData instanceof ExecuteReq) {
            return ip + "/car/timedControlConfirm";//执行
        } else if (requestData instanceof AppointmentReq) {
            return ip + "/car/appointment";//预约
        } else if (requestData instanceof BookServiceRecordReq) {
            return ip + "/car/getAppointment";//预约记录
        } else if (requestData instanceof DeleteBookServiceRecordReq) {
            return ip + "/car/deleteAppointment";//删除预约记录
        } else if (requestData instanceof ServiceListReq) {
            return ip + "/car/getRecord";//维修记录
        } else if (requestData instanceof AverageKmReq) {
            return ip + "/car/getAverageMileage";//平均公里数
        } else if (requestData instanceof ScoreListReq) {
            return ip + "/car/getAllContribute";//得分记录
        } else if (requestData instanceof ContributeReq) {
            return ip + "/car/contribute";//评分接口
        } else if (requestData instanceof MainMsgReq) {
            return ip + "/message/getHomeNotice";//首页其它通知
        } else if (requestData instanceof MainMsgFeedbReq) {
            // Same path as MsgNoticeLookReq above.
            return ip + "/message/viewNotice";//首页其它通知反馈
        }
        // Fallback for unmatched classes and unmatched openIds; the request is then posted to the
        // server root.
        return ip;
    }
}
