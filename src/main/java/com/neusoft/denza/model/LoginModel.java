/*
 * Persists login credentials, a client id, a car color and several on/off flags in the private
 * "denzadata" SharedPreferences file, reached through one lazily created shared instance. Every
 * accessor takes a Context and reopens that same file, so the object itself holds no data and the
 * values outlive the process. Account and password pass through DES.encrypt3DES before storage and
 * DES.decrypt3DES on read; every other value is stored as given. Each setter writes with commit(),
 * which completes before returning, so a getter called right afterwards sees the new value.
 */
package com.neusoft.denza.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.neusoft.denza.utils.DES;

/**
 * 存储登录账号、密码、clientid及各页面首次打开标记
 *
 */
public class LoginModel {
    /**
     * The only instance, created on the first getInstance call and kept for the rest of the
     * process.
     */
    private static LoginModel sLoginModel;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LoginModel() {

    }

    /**
     * LoginModel单例方法
     */
    public static synchronized LoginModel getInstance() {
        // The method is synchronized on the class, so two threads arriving together cannot both
        // see null and create two instances.
        if (null == sLoginModel) {
            sLoginModel = new LoginModel();
        }
        return sLoginModel;
    }

    //保存账号
    public void setAccount(Context context, String account) {
        Editor localEditor = context.getSharedPreferences("denzadata", Context.MODE_PRIVATE).edit();
        // Any exception from getBytes or encryption, a null account included, is caught and leaves
        // des as "", so the stored account is overwritten with "" rather than keeping the old
        // value.
        String des = "";
        try {
            des = DES.encrypt3DES(account.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        localEditor.putString("account", des);
        // commit() runs on the calling thread and its boolean result is ignored, so a failed write
        // is not reported.
        localEditor.commit();
    }

    //获取账号，解密失败时返回空串
    public String getAccount(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata", Context.MODE_PRIVATE);
        String result = "";
        String account = share.getString("account", "");
        // An absent or empty entry returns "" without calling decrypt3DES, so a never-saved
        // account reads the same as one whose encryption failed.
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        try {
            result = DES.decrypt3DES(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //保存密码
    public void setPwd(Context context, String pwd) {
        Editor localEditor = context.getSharedPreferences("denzadata", Context.MODE_PRIVATE).edit();
        // Same scheme as setAccount: a failure in getBytes or encryption stores "" under "pwd".
        String des = "";
        try {
            des = DES.encrypt3DES(pwd.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        localEditor.putString("pwd", des);
        localEditor.commit();
    }
    /**
     * 获得clientid
     */
    public String getClientid(Context context){
        SharedPreferences share = context.getSharedPreferences("denzadata",Context.MODE_PRIVATE);
            // Stored unencrypted; returns "" until setClientid runs, and NetControl.getUrl places
            // this value in the logout URL.
            return share.getString("clientid","");

    }
    /**
     * 设置clientid
     */
    public void setClientid(Context context,String id){
        Editor localEditor = context.getSharedPreferences("denzadata", Context.MODE_PRIVATE).edit();
        // A null id removes the entry, so getClientid then falls back to "".
        localEditor.putString("clientid",id);
        localEditor.commit();

    }
    //获取密码，解密失败时返回空串
    public String getPwd(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata", Context.MODE_PRIVATE);
        String result = "";
        String pwd = share.getString("pwd", "");
        // Mirrors getAccount: an empty entry and a decryption failure both give "".
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        try {
            result = DES.decrypt3DES(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setAutoLogin(Context context, Boolean flag) {
        Editor loginautoediter = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        // Shares the "flag" key with setIsRemeber, so writing either one changes what both getters
        // read; flag is unboxed by putBoolean, so passing null throws NullPointerException.
        loginautoediter.putBoolean("flag", flag);
        loginautoediter.commit();
    }

    public Boolean getAutoLogin(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata", Context.MODE_PRIVATE);
        // Defaults to true when "flag" was never written, while getIsRemeber reads the same key
        // with default false, so before the first write the two getters disagree and after it they
        // return the same value.
        return share.getBoolean("flag", true);
    }

    public void setAcceptMsg(Context context, Boolean flag) {
        Editor loginaccepteditor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        loginaccepteditor.putBoolean("Msg", flag);
        loginaccepteditor.commit();
    }

    public Boolean getAcceptMsg(Context context) {
        SharedPreferences share = context
                .getSharedPreferences("denzadata", Context.MODE_PRIVATE);
        // Reads true until setAcceptMsg has stored a value.
        return share.getBoolean("Msg", true);
    }

    public void setAppFirst(Context context, Boolean flag) {
        Editor localEditor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("isFirstIn", flag);
        localEditor.commit();
    }

    public Boolean getAppFirst(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        // Reads true on a fresh data file until setAppFirst stores false.
        return share.getBoolean("isFirstIn", true);
    }

    public void setIsRemeber(Context context, Boolean flag) {
        Editor localEditor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        // Same "flag" key as setAutoLogin; see getAutoLogin for how the two defaults differ.
        localEditor.putBoolean("flag", flag);
        localEditor.commit();
    }

    public Boolean getIsRemeber(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        // Returns false until setIsRemeber or setAutoLogin has written "flag".
        return share.getBoolean("flag", false);
    }

    public String getCarColor(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        // Plain string, "" when never set.
        return share.getString("carcolor", "");
    }

    public void setCarColor(Context context, String carcolor) {
        Editor localEditor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        localEditor.putString("carcolor", carcolor);
        localEditor.commit();
    }

    //fragment第一次打开游标
    //首页fragment第一次打开游标
    public void setCarFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstCarFragment", flag);
        editor.commit();
    }

    public Boolean getCarFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        // Every per-page first-open getter in this class defaults to true, so a page counts as
        // opened for the first time until its setter stores false; each page has its own key, so
        // clearing one leaves the others true.
        return share.getBoolean("isFirstCarFragment", true);
    }

    //空调fragment第一次打开游标
    public void setACFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstACFragment", flag);
        editor.commit();
    }

    public Boolean getACFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstACFragment", true);
    }

    //充电fragment第一次打开游标
    public void setChargeFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstChargeFragment", flag);
        editor.commit();
    }

    public Boolean getChargeFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstChargeFragment", true);
    }

    //座椅fragment第一次打开游标
    public void setSeatFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstSeatFragment", flag);
        editor.commit();
    }

    public Boolean getSeatFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstSeatFragment", true);
    }

    public void setSeekFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstSeekFragment", flag);
        editor.commit();
    }

    public Boolean getSeekFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstSeekFragment", true);
    }

    //充电站fragment第一次打开游标
    public void setChargeStationFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstChargeStationFragment", flag);
        editor.commit();
    }

    public Boolean getChargeStationFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstChargeStationFragment", true);
    }

    //经销商fragment第一次打开游标
    public void setDealerFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstDealerFragment", flag);
        editor.commit();
    }

    public Boolean getDealerFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstDealerFragment", true);
    }

    //服务fragment第一次打开游标
    public void setServiceFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstServiceFragment", flag);
        editor.commit();
    }

    public Boolean getServiceFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstServiceFragment", true);
    }

    //我的fragment第一次打开游标
    public void setMineFragmentFirstTime(Context context, Boolean flag) {
        Editor editor = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstMineFragment", flag);
        editor.commit();
    }

    public Boolean getMineFragmentFirstTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("denzadata",
                Context.MODE_PRIVATE);
        return share.getBoolean("isFirstMineFragment", true);
    }



}
