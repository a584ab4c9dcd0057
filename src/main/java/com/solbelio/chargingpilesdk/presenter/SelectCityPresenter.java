/*
 * Supplies a city-picker screen with cities. requestCityList sends a timer-stamped getcity request
 * over a raw TCP socket on a worker thread and passes the one-line reply to the Handler. The
 * Handler parses the reply's data array into AllCityBean items on its own thread. loadCityNames
 * gets hot city names from CityRecordManager, and filterCities runs the repository's keyword
 * filter on an IO thread.
 */
package com.solbelio.chargingpilesdk.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.AllCityBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommonOkResult;
import com.solbelio.chargingpilesdk.mvp.view.CityView;
import com.solbelio.chargingpilesdk.repository.CityRecordManager;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.JsonUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.List;

public class SelectCityPresenter extends BasePresenter<CityView> {

    private Activity activity;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the presenter; the worker thread in requestCityList reaches the view only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 4 is the what value requestCityList sets on a reply message, and any other message
            // is ignored. The view is read when the message is handled, so a detached view gets
            // nothing.
            if (msg.what == 4) {
                if (view != null) {
                    try {
                        // The reply's data field must be a JSON array of cities; any parse
                        // exception shows the evsdk_select_city_error resource string instead.
                        String data = JsonUtils.extractJsonValue(msg.obj.toString(), "data");
                        Gson gson = new Gson();
                        List<AllCityBean> list = gson.fromJson(data, new TypeToken<List<AllCityBean>>() {
                        }.getType());
                        view.showCityResults(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showCityError(activity.getResources().getString(R.string.evsdk_select_city_error));
                    }
                }
            }
        }
    };

    private CityRecordManager cityRepository;

    public SelectCityPresenter(CityView view, BaseActivity activity) {
        super(view, activity);
        this.activity = activity;
        cityRepository = CityRecordManager.getInstance();
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or null
     * if the digest cannot be created; a 16-byte digest becomes 32 hex characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (Exception e) {
            return null;
        }
        return SelectCityPresenter.toHex(hash);
    }

    private static String toHex(byte[] hash) {
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero so that each byte takes exactly two characters:
            // 0x0A becomes "0a", not "a". Masking with 0xFF turns a negative byte such as -1 into
            // 255, which prints as "ff".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString().toLowerCase();
    }

    public void requestCityList() {
        // The time is shifted back three seconds and then bucketed by ten. At 1234572 seconds,
        // timer is 1234569 and newTimer is 123456; at 1234573, newTimer becomes 123457.
        long timer = (System.currentTimeMillis() / 1000) - 3;
        long newTimer = timer / 10;
        String key = newTimer + "YOUR_TIMER_SALT";
        String timer2 = md5(key);
        String json = "{\"fun\":\"getcity\",\"suit_car2\":\"5\",\"status\":\"4\",\"charge_cost_way\":\"\"," +
                "\"belong_attribute\":\"\",\"speed\":\"0\",\"timer\":\"" + timer2 + "\"}";
        Thread t = new Thread(new Runnable() {
            public void run() {
                Socket s = null;
                try {
                    String url = ApiClient.SYNC_HOST;
                    s = new Socket(url, ApiClient.SYNC_PORT);
                    // Auto-flush makes println send the request immediately, before readLine
                    // blocks for the one-line reply.
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);
                    pw.println(json);
                    BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String response = br.readLine();
                    Message message = new Message();
                    // A null reply sends no message, so the view is told nothing in that case.
                    if (response != null) {
                        message.obj = response;
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                    pw.close();
                    br.close();
                    s.close();
                } catch (Exception e) {
                    // Connection and read errors are posted to the Handler so the view call runs
                    // on its thread, with the view checked again at that time.
                    handler.post(() -> {
                        if (view != null) {
                            view.showCityError(e.getMessage());
                        }
                    });
                } finally {
                    // Closes the socket on every path, including when an exception skipped the
                    // closes above.
                    if (s != null) {
                        try {
                            s.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        t.start();
    }

    public void loadCityNames() {
        if (view != null) {
            // Each result's data list goes straight to showHotCities; errors show their message
            // only if a view is still attached.
            cityRepository.getAllCities(new Observer<CommonOkResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(CommonOkResult commonOkResult) {
                    LogUtils.e(commonOkResult.getData().size());
                    List<String> angName = commonOkResult.getData();
                    view.showHotCities(angName);
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.showCityError(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                }
            }, view.getLifeSubject());
        }
    }

    public void filterCities(List<AllCityBean> cities, String keyword) {
        if (view != null) {
            // The repository's filter runs on the IO scheduler and the result is handled on the
            // main thread; an empty match shows the evsdk_select_city_error string instead of a
            // list.
            Observable
                    .create((ObservableOnSubscribe<List<AllCityBean>>) e -> e.onNext(cityRepository.filterCities(cities, keyword)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<AllCityBean>>() {
                        @Override
                        public void accept(List<AllCityBean> cityFilters) throws Exception {
                            LogUtils.e(cityFilters.size());
                            if (cityFilters.size() > 0) {
                                view.showAllCities(cityFilters);
                            } else {
                                view.showCityError(activity.getResources().getString(R.string.evsdk_select_city_error));
                            }
                        }
                    });
        }
    }
}
