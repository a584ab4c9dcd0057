/*
 * Holds shared app settings: server URLs built from a domain, an optional port and a system
 * property that can override them, plus request codes, preference keys and storage paths. It also
 * keeps global mutable state, such as the login flag and localized location and error strings.
 * isNetworkAvailable checks connectivity and shows a no-network toast at most once per process.
 * switchLanguage refills the shared strings and must run before they are read in the current
 * language.
 */
package com.neusoft.denza.consts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.utils.AppLanguageUtils;

import java.io.File;

public class ActionConst {
    /**
     * 域名
     */
    public static final String DOMAIN = "app.carservice.example";
    /**
     * 端口
     */
    private static final String PORT = "";
    /**
     * 服务器地址：可由系统属性 denza.baseUrl 指定（测试与本机运行指向本机的服务器替身）
     */
    public static final String baseUrl = System.getProperty("denza.baseUrl",
            "https://" + DOMAIN + (TextUtils.isEmpty(PORT) ? "" : (":" + PORT)));
    /**
     * baseUrl takes the system property denza.baseUrl when it is set. Otherwise it is https plus
     * DOMAIN, with ":" and PORT added only when PORT is non-empty, so the empty PORT adds nothing.
     * Like AgreementURL, this is fixed when the class loads, so the property must be set before
     * then.
     */
    public static final String serverIp = baseUrl+"/denza";
    /**
     * Relative paths such as this one have no leading slash, unlike AgreementURL, which is already
     * a full URL.
     */
    public static final String CONTROL_LOGIN = "denza/user/login";
    /**
     * Handler message codes: 1 marks an HTTP error and 0 marks a response.
     */
    public static final int HANDLERHTTPERROR = 1;
    public static final int HANDLERHTTPRESPONSE = 0;
    public static final String EMISSION = "default_emission";
    public static final String TREES = "default_trees";
    public static final String MILEAGE = "default_mileage";
    public static final String ISACFIRSTTIME = "com.neusoft.denza.acfirsttime";
    public static final String ISCHARGEFIRSTTIME = "com.neusoft.denza.chargefirsttime";
    /**
     * Request codes 11 to 13 tell apart local image picking, camera capture and crop results.
     */
    public static final int REQUEST_CODE_IMAGE_LOCAL = 11;// 本地上传
    public static final int REQUEST_CODE_IMAGE_CAMERA = 12;// 拍照
    public static final int REQUEST_CODE_CROP_IMAGE = 13;
    /** log out */
    public static String LOGOUT = "n";
    public static final String CONTROL_RESULT = "denza/car/getControlResult";

    public static final String AgreementURL = baseUrl+"/denza/static/privacy.html";
    public static final String AgreementVersionURL = "denza/static/privacy/getFileVersion";
    public static final String shareUrl = "http://share.carservice.example/Home/Share/geturl";
    public static final String CONTRIBUTE = "denza/car/contribute";

    /**
     * These are mutable statics shared across the process; locnow, carlocnow and err stay empty
     * until switchLanguage fills them.
     */
    public static boolean islogin = false;
    public static  int  width;
    public static  String locnow="";
    public static  String carlocnow="";
    public static String err="";

    public static LoginRes loginData = new LoginRes();
    public static int imgSize = 20;
    /**
     * Read once from the external storage root when the class loads; FILE_PATH is built from this
     * value at that moment, so reassigning CACHE_PATH later does not change FILE_PATH.
     */
    public static String CACHE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/denza/";
    public static String PHOTO_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "DCIM" + File.separator + "Camera";
    public static String FILE_PATH = CACHE_PATH + "file/";

    /**
     * Once set to true it is never reset, which limits the no-network toast to one per process.
     */
    private static boolean isShowed = false;
    /**
     * 判断是否联网
     *
     * @param context 上下文
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context returns false and shows no toast.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service counts as offline.
            if (cm == null) {
                if (!isShowed) {
                    Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                    isShowed = true;
                }
                return false;
            }
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Any single network in the CONNECTED state is enough to return true.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            if (!isShowed) {
                isShowed = true;
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }


    public static void switchLanguage(){
        // isChinese selects the Chinese strings; every other language gets English.
        if(AppLanguageUtils.isChinese()){
            ActionConst.carlocnow="当前位置";
            ActionConst.locnow="车辆停放位置";
            ActionConst.err="服务器内部错误";
        }else{
            ActionConst.carlocnow="Current position";
            ActionConst.locnow="Vehicle parking position";
            ActionConst.err="Server internal error" ;
        }
    }

    /**
     * 页面创建前调用：按当前语言重填共用文字
     */
    public static void switchLanguage(Context context){
        // The context argument is unused; this behaves exactly like the no-argument version.
        switchLanguage();
    }

}
