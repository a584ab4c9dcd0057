/*
 * Shows dealer service points on a map fragment and lets the user narrow them by province, city
 * and district or by a search keyword. onCreate records the located province and city, adds the
 * map fragment, wires the header and starts loading the area tree on a single worker thread, then
 * requests every dealer with empty filters. The worker posts message 123 to the main-thread
 * handler, which builds the three-column filter popup. Each selection or search goes through
 * initDealerData, and the reply reaches doHttpResponse, which passes the points to the map
 * fragment or shows a toast.
 */
package com.neusoft.denza.ui.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.adapter.AreaAdapter;
import com.neusoft.denza.adapter.CityAdapter;
import com.neusoft.denza.adapter.ProvinceAdapter;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DealerReq;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.model.Area;
import com.neusoft.denza.model.City;
import com.neusoft.denza.model.Privince;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.AreaData;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.HeaderLayoutService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DealerServiceActivity extends BaseActivity implements View.OnClickListener {

    HeaderLayoutService header;
    BaseApplication baseApplication;//全局对象
    DealerServiceMapFragment mMapFragment;
    ImageView title_right_second_btn, service_search_icon;
    EditText title_middle_txt;
    PopupWindow popupWindow; //创建popupWindow
    LinearLayout bodyLL;
    /**
     * Province, city and district columns of the popup, created in initPopupWindow after the area
     * data has loaded.
     */
    ListView lv_province, lv_city, lv_area; //省级  //市级  //县级
    ProvinceAdapter mProvinceAdapter; //省级适配器
    CityAdapter mCityAdapter; //市级适配器
    AreaAdapter mAreaAdapter; //县级适配器

    /**
     * Replaced on the worker thread by the loaded area tree and read on the main thread once
     * message 123 arrives.
     */
    List<Privince> privinceData; //存所有 行政信息的集合
    /**
     * One worker thread, so area loading runs off the main thread; onDestroy shuts it down.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
    /**
     * True while the popup is open from the filter button; the popup's dismiss listener clears it,
     * so any dismissal keeps it in step.
     */
    private boolean isClickFiltrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the app language before super.onCreate and the layout inflate, so inflated
        // strings use the chosen language.
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_service);
        baseApplication = (BaseApplication) getApplication();
        // Located names are kept only when location, province and city are all present; the
        // character 省 is stripped so the name can be matched against area entries with contains().
        if (!Tool.isEmpty(baseApplication.mLocation) && !Tool.isEmpty(baseApplication.mLocation.getProvince()) && !Tool.isEmpty(baseApplication.mLocation.getCity())) {
            currentPrivince = baseApplication.mLocation.getProvince().replaceAll("省", "");
            currentCity = baseApplication.mLocation.getCity();
        }
        initFragment();
        initTitle();
        // Empty province, city, district and key request every dealer point.
        initDealerData("", "", "", "");
    }

    /**
     * Shows the loading dialog and sends the request through the base activity; both
     * doHttpResponse and doHttpError close the dialog again.
     */
    private void initDealerData(String province, String city, String district, String key) {
        DialogLoading(R.string.loading);
        DealerReq req = new DealerReq();
        req.setPname(province);
        req.setCname(city);
        req.setDname(district);
        req.setKey(key);
        sendHttpRequest(req);
    }

    /**
     *搜索进店服务网点
     */
    private void initDealerSearchData(String name) {
        // A keyword search sends empty region fields, so any popup selection is not applied to it.
        String nname = "";
        String cname = "";
        String dname = "";
        initDealerData(nname, cname, dname, name);
    }

    private void initFragment() {
        mMapFragment = new DealerServiceMapFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, mMapFragment).commit();
    }

    private void initTitle() {
        // gson must exist before setDbAdapterCity runs, which parses a fixed JSON entry with it.
        gson = new Gson();
        header = (HeaderLayoutService) findViewById(R.id.header);
        bodyLL = (LinearLayout) findViewById(R.id.dealer_rl);
        header.DisplayBtnLeft();
        // The back arrow closes an open popup first and only finishes the activity when nothing is
        // shown; onBackPressed does the same.
        header.setOnLeftBtnClickListener(() -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                finish();
            }
        });
        title_right_second_btn = (ImageView) header.findViewById(R.id.title_right_second_btn);
        title_right_second_btn.setOnClickListener(this);
        service_search_icon = (ImageView) header.findViewById(R.id.service_search_icon);
        service_search_icon.setOnClickListener(this);
        title_middle_txt = (EditText) header.findViewByHeaderId(R.id.title_middle_txt);
        title_middle_txt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//改变键盘右下角按钮的样式，在此显示成搜索（有放大镜的图案）
        //软键盘搜索事件
        title_middle_txt.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the IME search action and a hardware Enter key; event is null for plain
            // IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                initDealerSearchData(header.getMiddleText());
                return true;
            }
            return false;
        });
        // Starts the background load that ends in initPopupWindow.
        initAreaData(); //初始化行政信息
        setRightSecondIcon(true); // 设置顶部重置图标
    }

    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private void initAreaData() {
        // A fresh empty list stands in until the worker replaces it.
        privinceData = new ArrayList<Privince>();
        DialogLoading(R.string.loading);
        fixedThreadPool.execute(() -> {
            privinceData = AreaData.readAreaData(DealerServiceActivity.this);
            // 123 is the message code the handler below listens for.
            handler.sendEmptyMessage(123);
        });
    }

    /**
     * Runs on the main thread, where the popup and its adapters can be built; returning false
     * leaves the message to any default handling.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == 123) {
            DialogLoadingClose();
            mProvinces = privinceData;
            initPopupWindow();
        }
        return false;
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_second_btn: {//点击过滤
                // Clears the search text and hides the keyboard before opening or closing the
                // filter popup.
                title_middle_txt.setText("");
                hideSoftInput(v.getWindowToken());
                clickChargerFiltrate();
            }
            break;
            case R.id.service_search_icon: {//点击搜索
                String dname = header.getMiddleText();
                initDealerSearchData(dname);
            }
            break;
            case R.id.sure_btn: {
                popupWindow.dismiss();
            }
            break;
            case R.id.cancle_btn: {
                popupWindow.dismiss();
            }
            break;
        }

    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS does not hide a keyboard the user opened explicitly.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void setRightSecondIcon(boolean enable) {
        // true shows the default filter icon and false the pressed one, so the pressed icon marks
        // an open popup.
        title_right_second_btn.setImageResource(enable ? R.drawable.nev_filtrate_def : R.drawable.nev_filtrate_pre);
    }

    private void clickChargerFiltrate() {
        // Acts as a toggle: a second tap dismisses, and the dismiss listener restores the icon.
        if (isClickFiltrate) {
            isClickFiltrate = false;
            popupWindow.dismiss();
        } else {
            isClickFiltrate = true;
            setRightSecondIcon(false);
            if (bodyLL != null) {
                // Popup height is the body height minus the y90 dimension; it is only applied when
                // positive, for example a body of 1200 px with a y90 of 90 px gives 1110 px.
                int dialogHeightTemp = bodyLL.getHeight() - getResources().getDimensionPixelOffset(R.dimen.y90);
                if (dialogHeightTemp > 0) {
                    //如果没有收起  那么就设置popupdialog的高度
                    popupWindow.setHeight(dialogHeightTemp);
                }
            }
            // Drops the popup directly below the header with no offset.
            popupWindow.showAsDropDown(header, 0, 0);
        }
    }


    /**
     * The adapters hold these same list objects, so setDbAdapterCity and setDbAdapterArea refill
     * them in place with clear and addAll rather than assigning new lists.
     */
    List<Privince> mProvinces = new ArrayList<Privince>();//省级信息
    List<City> mCitys = new ArrayList<City>();//市级信息
    List<Area> mAreas = new ArrayList<Area>();//地区信息
    private Gson gson;
    String currentPrivince;//所在省份
    String currentCity;//当前市
    Privince mCurrentPrivince; //现在定位的具体对象
    private void initPopupWindow() {
        int provincePosition = 0;//初始化时 省级数据的选中位置
        int cityPosition = 0;//初始化时 市级数据的选中位置
        View view = View.inflate(this, R.layout.popup_dealer, null);
        lv_province = (ListView) view.findViewById(R.id.lv_province);
        lv_city = (ListView) view.findViewById(R.id.lv_city);
        lv_area = (ListView) view.findViewById(R.id.lv_area);
        try {
            //获取当前定位的省份的位置，主要是为了底部 省级列表初始化时的位置
            if (!Tool.isEmpty(currentPrivince)) {
                // Any province whose name contains the located name is taken out of the list, to
                // be reinserted at index 1.
                for (int i = 0; i < mProvinces.size(); i++) {
                    if (mProvinces.get(i).getName().contains(currentPrivince)) {
                        mCurrentPrivince = mProvinces.get(i);
                        mProvinces.remove(i);
                    }
                }
            }

            // Index 1 places the located province after the first entry; with an empty list this
            // add throws and the catch below absorbs it.
            if (!Tool.isEmpty(mCurrentPrivince))
            mProvinces.add(1,mCurrentPrivince);

            //市级获取正在定位的名字的位置，主要是为了市级列表初始化时选中的位置
            mCitys = mProvinces.get(provincePosition).getCitys();
            // cityPosition ends as the last index whose city name contains the located city name,
            // and stays 0 when nothing matches.
            if (!Tool.isEmpty(mCurrentPrivince) && !Tool.isEmpty(currentCity)) {
                for (int i = 0; i < mCurrentPrivince.getCitys().size(); i++) {
                    if (((City) mCurrentPrivince.getCitys().get(i)).getName().contains(currentCity)){
                        cityPosition = i;
                    }
                }
            }

            mAreas = mCitys.get(cityPosition).getArras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProvinceAdapter = new ProvinceAdapter(this, mProvinces);
        lv_province.setAdapter(mProvinceAdapter);
        mProvinceAdapter.setChooseItem(provincePosition);
        lv_province.setSelection(provincePosition);
        lv_province.setOnItemClickListener((arg0, arg1, position, arg3) -> {
            // Choosing the entry named 全部 resets the dealer query to all regions, selects row 0
            // and empties the city and district columns.
            if (mProvinces.get(position).getName().equals("全部")) {
                initDealerData("", "", "", "");
                mProvinceAdapter.setChooseItem(0);
                popupWindow.dismiss();
                mCitys.clear();
                mCityAdapter.notifyDataSetChanged();
                mAreas.clear();
                mAreaAdapter.notifyDataSetChanged();
            } else if (mProvinceAdapter.getChooseItem() != position) {
                setDbAdapterCity(position);
                mProvinceAdapter.setChooseItem(position);
                mProvinceAdapter.notifyDataSetChanged();
            }
        });

        mCityAdapter = new CityAdapter(this, mCitys);
        mCityAdapter.setChooseItem(cityPosition);
        lv_city.setAdapter(mCityAdapter);
        lv_city.setSelection(cityPosition);
        lv_city.setOnItemClickListener((arg0, arg1, position, arg3) -> {
            String cityName = "";
            // The all-cities entry is recognised by Chinese name or by English name "ALL" and
            // sends an empty city.
            if (mCitys.get(position).getName().equals("全部") || mCitys.get(position).getNameEn().equals("ALL")) {
                cityName = "";
            } else {
                if (AppLanguageUtils.isChinese()) {
                    cityName = mCitys.get(position).getName();
                } else {
                    cityName = mCitys.get(position).getNameEn();
                }
            }
            // Province and city names follow the app language: Chinese names in Chinese, English
            // names otherwise.
            if (AppLanguageUtils.isChinese()) {
                initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getName(), cityName, "", "");
            } else {
                initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getNameEn(), cityName, "", "");
            }
            popupWindow.dismiss();
            // The district column is refilled only when a different city is chosen.
            if (mCityAdapter.getChooseItem() != position) {
                mCityAdapter.setChooseItem(position);
                setDbAdapterArea(position);
                mCityAdapter.notifyDataSetChanged();
            }
        });

        mAreaAdapter = new AreaAdapter(this, mAreas);
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener((arg0, arg1, position, arg3) -> {
            // A district tap always sends the Chinese names of the selected province, city and
            // district, whatever the app language.
            initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getName(),
                    mCitys.get(mCityAdapter.getChooseItem()).getName(), mAreas.get(position).getName(), "");
            popupWindow.dismiss();
            if (mAreaAdapter.getChooseItem() != position) {
                mAreaAdapter.setChooseItem(position);
                mAreaAdapter.notifyDataSetChanged();
            }
        });
        // When the located province was found it sits at index 1, so that row is selected and its
        // cities loaded.
        if (mCurrentPrivince != null) {
            setDbAdapterCity(1);
            mProvinceAdapter.setChooseItem(1);
            mProvinceAdapter.notifyDataSetChanged();
        }
        // Restores the located city and its districts; city index 0 is left as setDbAdapterCity
        // set it.
        if (cityPosition != 0) {
            mCityAdapter.setChooseItem(cityPosition);
            lv_city.setSelection(cityPosition);
            mCityAdapter.setChooseItem(cityPosition);
            setDbAdapterArea(cityPosition);
            mCityAdapter.notifyDataSetChanged();
        }
        int dialogHeightTemp;
        if (bodyLL != null) {
            dialogHeightTemp = bodyLL.getHeight() - getResources().getDimensionPixelOffset(R.dimen.y90);
        } else {
            // Without the body layout the height falls back to screen height minus status bar
            // minus y90.
            dialogHeightTemp = Tool.getScreenHeight(this) - Tool.getStatusHeight(this) - getResources().getDimensionPixelOffset(R.dimen.y90);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dialogHeightTemp);
        // Non-focusable and not touchable outside, so taps elsewhere do not close it; it closes
        // through the header, back key, filter toggle or a selection.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // A background drawable, even one made from a null bitmap, is set alongside the touch
        // settings.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
        // Any dismissal resets the toggle flag and restores the default filter icon.
        popupWindow.setOnDismissListener(() -> {
            isClickFiltrate = false;
            setRightSecondIcon(true);
        });
        popupWindow.setTouchable(true);
    }

    private void setDbAdapterCity(int position) {
        List<City> cities = new ArrayList<City>();
        List<Area> areas = new ArrayList<Area>();
        try {
            // Takes the province's cities and the first city's districts; on any failure both stay
            // empty lists.
            cities = mProvinces.get(position).getCitys();
            areas = cities.get(0).getArras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCitys.clear();
        mAreas.clear();
        // A fixed all-entry parsed from JSON, with an empty city list, is used for position 0.
        Privince privince = gson.fromJson("{\"citys\":[],\"name\":\"全部\",\"nameEn\":\"All\",\"id\":0}", Privince.class);
        if (position == 0) {
            mCitys.addAll(privince.getCitys());
            mAreas.addAll(((City) privince.getCitys().get(0)).getArras());
        } else {
            mCitys.addAll(cities);
            mAreas.addAll(areas);
        }
        // City selection resets to the first row and district selection to -1, meaning no district
        // is chosen.
        mCityAdapter.setChooseItem(0);
        mAreaAdapter.setChooseItem(-1);
        mCityAdapter.notifyDataSetChanged();
        mAreaAdapter.notifyDataSetChanged();
    }

    private void setDbAdapterArea(int position) {
        List<Area> areas = new ArrayList<Area>();
        try {
            // On a failed lookup the district column is emptied instead.
            areas = mCitys.get(position).getArras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAreas.clear();
        mAreas.addAll(areas);
        mAreaAdapter.setChooseItem(-1);
        mAreaAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a still-running area load, and removing every handler message
        // stops a pending 123 from building the popup after destruction.
        fixedThreadPool.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        // Status is compared as the string "200"; on success the response is cast to DealerRes and
        // its points drawn on the map.
        if (data.getStatus().equals("200")) {//数据请求成功
            DealerRes res = (DealerRes) data;
            mMapFragment.initMapPoint(res);
        } else {
            BaseToast.showToast(this, data.getMsg());
        }
        // The loading dialog closes on both success and server error.
        DialogLoadingClose();
    }

    @Override
    protected void doHttpError(ErrorData error) {
        super.doHttpError(error);
        // Any transport failure shows the generic network message rather than the error details.
        BaseToast.showToast(this, R.string.connet_net);
        DialogLoadingClose();
    }

}
