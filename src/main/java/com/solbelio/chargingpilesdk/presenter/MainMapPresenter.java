/*
 * Feeds the main map page with station and account data and keeps the local station table in step
 * with a sync server. Station details arrive as an info string that is passed through
 * CryptoUtil.decrypt3DES and parsed into a Zhan. The station list comes from loadStations or
 * initStationsFromAsset on an IO thread. Table sync runs as two raw TCP exchanges on background
 * threads: checkStationUpdate builds a time-based token from the server's clock, then syncStations
 * applies added, updated and deleted stations and stores the new maxid.
 */
package com.solbelio.chargingpilesdk.presenter;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.model.entity.bean.UpdateZhanBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.mvp.view.UserZhanView;
import com.solbelio.chargingpilesdk.repository.ChargingRepository;
import com.solbelio.chargingpilesdk.repository.StationRepository;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.CryptoUtil;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.JsonUtils;
import com.solbelio.chargingpilesdk.util.SdkPrefs;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main map page presenter.
 */
public class MainMapPresenter extends BasePresenter<UserZhanView> {

    private static final String TAG = MainMapPresenter.class.getSimpleName();

    /**
     * The activity given to the constructor; it is the Context for every station-table call and
     * for locating the zhan_list database file.
     */
    private Activity activity;
    private StationRepository stationRepository;
    private WalletRepository accountRepository;

    public MainMapPresenter(UserZhanView userZhanView, BaseActivity baseActivity) {
        super(userZhanView, baseActivity);
        this.activity = baseActivity;
        stationRepository = StationRepository.getInstance();
        ChargingRepository.getInstance();
        accountRepository = WalletRepository.getInstance();
    }

    public void loadStationInfo(String stationId, String token) {
        if (view != null) {
            // Success is not gated on rtnCode. The info field is decrypted first, and if
            // decryption throws, the stack trace is printed and the view is not updated.
            stationRepository.getSingleStationInfo(stationId, token, new HttpResultObserver<SingleZhanInfoResult.DataBean>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, SingleZhanInfoResult.DataBean responseData) {
                    LogUtils.e(responseData.getInfo());
                    String decrypted = null;
                    try {
                        decrypted = CryptoUtil.decrypt3DES(responseData.getInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Zhan station = new Gson().fromJson(decrypted, new TypeToken<Zhan>() {
                    }.getType());
                    view.showZhanDetail(station);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            }, view.getLifeSubject());
        }
    }

    public void loadStations() {
        if (view != null) {
            // The init flag in SdkPrefs picks the source: true calls loadStations and false calls
            // initStationsFromAsset. Either way the work runs on the IO scheduler, and the list
            // reaches showUserZhans on the main thread.
            Observable.create((ObservableOnSubscribe<List<zhan_list>>) emitter -> {
                if (SdkPrefs.getInstance().getInitDbStatus()) {
                    emitter.onNext(stationRepository.loadStations(activity));
                } else {
                    emitter.onNext(stationRepository.initStationsFromAsset(activity));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<zhan_list>>() {
                        @Override
                        public void accept(List<zhan_list> zhanLists) throws Exception {
                            view.showUserZhans(zhanLists);
                        }
                    });
        }
    }

    public void loadAccountInfo(String userId, String token) {
        if (view != null) {
            accountRepository.getAccountInfo(userId, token, new HttpResultObserver<UserAccountInfoBean>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, UserAccountInfoBean responseData) {
                    // Only code "01" shows the account info; other codes and failures change
                    // nothing.
                    if ("01".equals(rtnCode)) {
                        view.showAccountInfo(responseData);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, view.getLifeSubject());
        }
    }

    /**
     * Runs off the main thread in this order: ask the sync server for its time, derive a
     * ten-second token from it, then start syncStations with a request carrying that token and the
     * stored log id.
     */
    public void checkStationUpdate(String json) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = ApiClient.SYNC_HOST;
                    // Each exchange is one line out and one line in, and the socket is closed in
                    // the finally block whether or not the read succeeds.
                    Socket s = new Socket(url, ApiClient.SYNC_PORT);
                    String response;
                    try {
                        // Auto-flush is on, so println pushes the line to the socket at once;
                        // without it the request could stay in the buffer while readLine waits for
                        // an answer.
                        PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);
                        pw.println(json);
                        BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        response = br.readLine();
                    } finally {
                        s.close();
                    }
                    // The reply must be a decimal count of seconds. A null or non-numeric reply
                    // throws in parseInt, and the empty catch ends the thread without sending a
                    // sync request.
                    LogUtils.e(response);
                    // offset between the local clock and the server time
                    int timer = (int) (System.currentTimeMillis() / 1000) - Integer.parseInt(response);

                    // Subtracting the offset gives back roughly the server's second count, which
                    // is then bucketed into ten-second steps. A reply of "1234567" gives elapsed
                    // about 1234567 and newTimer 123456, the same value for every second from
                    // 1234560 to 1234569.
                    long elapsed = (System.currentTimeMillis() / 1000) - timer;
                    long newTimer = elapsed / 10;
                    // The bucket number followed by the fixed suffix is hashed with
                    // CryptoUtil.md5, so any request built in the same ten-second window carries
                    // the same timer value.
                    String key = newTimer + "YOUR_TIMER_SALT";
                    String timer2 = CryptoUtil.md5(key);
                    // getLogId is also what syncStations compares the reply's maxid against before
                    // applying any change.
                    String log_id = MyApplication.getLogId();
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("fun", "zhan_updata_ts");
                    map1.put("timer", timer2);
                    map1.put("logid", log_id);
                    String request = JsonUtils.mapToJson(map1);
                    LogUtils.e(request);
                    syncStations(request);

                } catch (Exception e) {

                }
            }
        });
        t.start();
    }

    /**
     * Sends the request line and reads back one line of JSON carrying maxid and, under data,
     * optional add, up and del arrays of UpdateZhanBean. Changes are applied only when maxid is
     * newer than the stored log id, in the order add, update, delete, and maxid is saved
     * afterwards.
     */
    public void syncStations(String json) {

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = ApiClient.SYNC_HOST;
                    Socket s = new Socket(url, ApiClient.SYNC_PORT);
                    String response;
                    try {
                        s.setReceiveBufferSize(1000000000);
                        PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);
                        pw.println(json);
                        BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        response = br.readLine();
                    } finally {
                        s.close();
                    }
                    if (response != null) {
                        String max_id = JsonUtils.extractJsonValue(response, "maxid");
                        Log.e(TAG, "run: max_id=" + max_id);
                        // Both ids are compared as ints: maxid "120" against a stored "100"
                        // applies the changes, while "100" against "100" does nothing. A
                        // non-numeric id throws and is caught below, leaving the table as it was.
                        if (max_id != null && Integer.parseInt(max_id) > Integer.parseInt(MyApplication.getLogId())) {
                            String data = JsonUtils.extractJsonValue(response, "data");
                            // Only inserts check that this file exists; updates and deletes go to
                            // the repository either way.
                            File dbFile = activity.getDatabasePath("zhan_list");
                            Gson gson = new Gson();
                            if (data != null) {
                                Log.e(TAG, "run: 有更新");
                                String add = JsonUtils.extractJsonValue(data, "add");
                                // An add value that is missing or empty is skipped; otherwise it
                                // must parse as a JSON array of UpdateZhanBean.
                                if (add != null && !"".equals(add)) {
                                    List<UpdateZhanBean> list_add = gson.fromJson(add, new TypeToken<List<UpdateZhanBean>>() {
                                    }.getType());
                                    Log.e("list_add===", list_add.size() + "");
                                    if (dbFile.exists()) {
                                        stationRepository.insertStations(activity, list_add);
                                    }
                                }
                                String up = JsonUtils.extractJsonValue(data, "up");
                                // The up and del values are skipped only when missing; a present
                                // value must parse as a JSON array of UpdateZhanBean.
                                if (up != null) {
                                    List<UpdateZhanBean> list_up = gson.fromJson(up, new TypeToken<List<UpdateZhanBean>>() {
                                    }.getType());
                                    Log.e("list_up===", list_up.size() + "");

                                    stationRepository.updateStations(activity, list_up);
                                }
                                String del = JsonUtils.extractJsonValue(data, "del");
                                if (del != null) {
                                    List<UpdateZhanBean> list_del = gson.fromJson(del, new TypeToken<List<UpdateZhanBean>>() {
                                    }.getType());
                                    Log.e("list_del===", list_del.size() + "");

                                    if (del != null || list_del.size() > 0) {
                                        stationRepository.deleteStations(activity, list_del);
                                    }
                                }
                                // maxid is stored as the new log id only after add, up and del
                                // have all been handled, so if any step throws, the next sync
                                // compares against the old id again.
                                MyApplication.saveString("log_id", max_id);
                                LogUtils.e("最新log_id=" + max_id);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
}
