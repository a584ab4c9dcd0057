/*
 * Shows car dealers on a map or in a list and lets the user filter them by province, city and
 * district through a drop-down popup. onCreate takes a preferred province and city from the
 * application's saved location, adds the map fragment, builds the header, starts reading area data
 * on a single worker thread, and requests all dealers with empty filters. When the worker
 * finishes, the handler gives the provinces to initPopupWindow, which builds three linked lists;
 * each pick sends a new DealerReq, and doHttpResponse passes the result to both fragments. The
 * popup, the three adapters and the cities and mAreas lists are shared state that the click
 * handlers change in place.
 */
package com.neusoft.denza.ui.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;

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
import com.neusoft.denza.utils.DisplayUtils;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DealerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Added in initFragment and shown while chargerMapFlag is true.
     */
    private DealerMapFragment mMapFragment;

    /**
     * Added to the container only the first time the list view is shown.
     */
    private DealerListFragment mListFragment;

    /**
     * True while the map is the visible view; the right header button flips it.
     */
    private boolean chargerMapFlag = true;

    private HeaderLayout header;

    // 右标题按钮
    private ImageView title_right_btn;

    // 右标题二级按钮
    private ImageView title_right_second_btn;

    /**
     * True while the filter button has the popup open; the dismiss listener resets it, so closing
     * the popup any other way keeps it in step.
     */
    private boolean isClickFiltrate;

    /**
     * Stays null until initPopupWindow runs after the area data has loaded.
     */
    private PopupWindow popupWindow;

    /**
     * The province matching the located one, moved to index 1 of mProvinces.
     */
    private Privince mCurrentPrivince;
    /**
     * The located province name with 省 removed, matched as a substring of the loaded province
     * names.
     */
    private String currentPrivince;

    private String currentCity;

    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private AreaAdapter mAreaAdapter;
    /**
     * Replaced on the worker thread and read on the main thread only after message 123 arrives.
     */
    private List<Privince> privinceData;
    private Gson gson;

    /**
     * One thread, so the area file read runs off the main thread; onDestroy shuts it down.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Created on the main thread, so handleMessage runs there and may touch views and dismiss the
     * loading dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 123) {
                DialogLoadingClose();
                // mProvinces now refers to the same list the worker returned, not a copy.
                mProvinces = privinceData;
                initPopupWindow();
            }
            return false;
        }
    });
    /**
     * These three lists back the adapters; cities and mAreas are cleared and refilled in place so
     * the adapters see the new rows.
     */
    private List<Privince> mProvinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<Area> mAreas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer);
        BaseApplication app = (BaseApplication) getApplication();
        // Preselection happens only when the location, its province and its city are all present;
        // otherwise the popup opens on its default rows.
        if (!Tool.isEmpty(app.mLocation) && !Tool.isEmpty(app.mLocation.getProvince()) && !Tool.isEmpty(app.mLocation.getCity())) {
            currentPrivince = app.mLocation.getProvince().replaceAll("省", "");
            currentCity = app.mLocation.getCity();

        }
        initFragment();
        initTitle();
        // Three empty names ask for dealers in every region.
        initDealerData("", "", "");
    }

    /**
     * Opens the loading dialog that doHttpResponse or doHttpError closes; every filter pick calls
     * this again with new names.
     */
    private void initDealerData(String pname, String cname, String dname) {
        DialogLoading(R.string.loading);
        DealerReq dealerReq = new DealerReq();
        dealerReq.setPname(pname);
        dealerReq.setCname(cname);
        dealerReq.setDname(dname);
        sendHttpRequest(dealerReq);
    }

    private void initFragment() {
        mMapFragment = new DealerMapFragment();
        mListFragment = new DealerListFragment();
        // Only the map fragment is added here; the list fragment is added on the first switch.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, mMapFragment).commit();
    }

    /**
     * Hides the list, adds the map if it is not yet in the container, then shows it, all in one
     * transaction.
     */
    private void initMapState() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.hide(mListFragment);
        if (!mMapFragment.isAdded()) {
            mFragmentTransaction.add(R.id.fragment, mMapFragment);
        }
        mFragmentTransaction.show(mMapFragment);
        mFragmentTransaction.commit();
    }

    /**
     * Same steps as initMapState with the two fragments swapped.
     */
    private void initListState() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.hide(mMapFragment);
        if (!mListFragment.isAdded()) {
            mFragmentTransaction.add(R.id.fragment, mListFragment);
        }
        mFragmentTransaction.show(mListFragment);
        mFragmentTransaction.commit();
    }


    private void initTitle() {
        gson = new Gson();
        header = (HeaderLayout) this.findViewById(R.id.header);
        header.setMiddleText(R.string.dealer_title);

        header.DisplayBtnLeft();
        // The left button closes an open popup first and leaves the screen only when none is
        // showing.
        header.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {

            @Override
            public void OnClick() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    DealerActivity.this.finish();
                }
            }
        });
        header.DisplayBtnRight();
        header.DisplaySecnondBtnRight();
        title_right_btn = (ImageView) header.findViewById(R.id.title_right_btn);
        title_right_second_btn = (ImageView) header.findViewById(R.id.title_right_second_btn);
        title_right_btn.setOnClickListener(this);
        title_right_second_btn.setOnClickListener(this);
        // The popup is built only after this load finishes, so it does not exist while the dialog
        // is up.
        initAreaData();
        setRightSecondIcon(true);

    }

    private void initAreaData() {
        privinceData = new ArrayList<>();
        DialogLoading(R.string.loading);
        // The worker reads the area data, then signals the main thread with code 123 to build the
        // popup.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                privinceData = AreaData.readAreaData(DealerActivity.this);
                handler.sendEmptyMessage(123);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn: // 地图列表切换
                // Each tap swaps between map and list.
                chargerMapFlag = !chargerMapFlag;
                setRightIcon(chargerMapFlag);
                break;
            case R.id.title_right_second_btn: // 筛选
                clickChargerFiltrate();
                break;
            // Both popup buttons only dismiss; the dismiss listener restores the filter icon and
            // flag.
            case R.id.sure_btn:
                popupWindow.dismiss();
                break;
            case R.id.cancle_btn:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void setRightIcon(boolean flag) {
        // An open filter popup is closed before the view switches.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        title_right_btn.setImageResource(flag ? R.drawable.top_menu_selector : R.drawable.nev_map_selector);
        if (flag) {
            initMapState();
        } else {
            initListState();
        }
    }

    private void setRightSecondIcon(boolean flag) {
        // True gives the idle filter icon, false the one shown while the popup is open.
        title_right_second_btn.setImageResource(flag ? R.drawable.nev_filtrate_def : R.drawable.nev_filtrate_pre);
    }

    private void clickChargerFiltrate() {
        // Toggles the popup; showing it also switches the icon, and hiding relies on the dismiss
        // listener for the icon.
        if (isClickFiltrate) {
            // 收回筛选
            isClickFiltrate = false;
            popupWindow.dismiss();
        } else {
            // 打开筛选
            isClickFiltrate = true;
            setRightSecondIcon(false);
            popupWindow.showAsDropDown(header);

        }
    }

    private void initPopupWindow() {
        View layoutView = LayoutInflater.from(this).inflate(R.layout.popup_dealer, null);

        ListView lv_province = (ListView) layoutView.findViewById(R.id.lv_province);
        final ListView lv_city = (ListView) layoutView.findViewById(R.id.lv_city);
        ListView lv_area = (ListView) layoutView.findViewById(R.id.lv_area);
        // Row of the located city inside the located province's city list; stays 0 when nothing
        // matches.
        int tempCityIndex = 0;
        //如果首页定位的和获取到的省市匹配 那么直接设置对一个的省市区 后台显示获取对应的经销商
        try {
            // A province whose name contains the located one is taken out and put back at index 1,
            // right after the first row.
            if (!Tool.isEmpty(currentPrivince)) {
                for (int i = 0; i < mProvinces.size(); i++) {
                    if (mProvinces.get(i).getName().contains(currentPrivince)) {
                        mCurrentPrivince = mProvinces.get(i);
                        mProvinces.remove(i);
                    }
                }
            }
            if (!Tool.isEmpty(mCurrentPrivince)) {
                mProvinces.add(1, mCurrentPrivince);
            }
            // The city list starts as the first province's cities, and the area list is taken from
            // its row tempCityIndex; any exception from an empty list or a too-large index is
            // printed and the lists stay as they were.
            cities = mProvinces.get(0).getCitys();
            if (!Tool.isEmpty(mCurrentPrivince)) {
                if (!Tool.isEmpty(currentCity)) {
                    for (int i = 0; i < mCurrentPrivince.getCitys().size(); i++) {
                        if (mCurrentPrivince.getCitys().get(i).getName().contains(currentCity)) {
                            tempCityIndex = i;
                        }
                    }
                }
            }
            mAreas = cities.get(tempCityIndex).getArras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //	lv_province
        mProvinceAdapter = new ProvinceAdapter(DealerActivity.this, mProvinces);
        lv_province.setAdapter(mProvinceAdapter);
        lv_province.setSelection(0);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The 全部 row clears the filter: it requests all dealers, selects row 0 and empties
                // the city and area lists.
                if (mProvinces.get(position).getName().equals("全部")) {
                    initDealerData("", "", "");
                    popupWindow.dismiss();
                    mProvinceAdapter.setChooseItem(0);
                    popupWindow.dismiss();
                    cities.clear();
                    mCityAdapter.notifyDataSetChanged();
                    mAreas.clear();
                    mAreaAdapter.notifyDataSetChanged();
                } else {
                    // Tapping the already selected province does nothing; another one loads its
                    // cities and becomes selected.
                    if (mProvinceAdapter.getChooseItem() == position) {
                        return;
                    }
                    setDbAdapterCity(position);
                    mProvinceAdapter.setChooseItem(position);
                    mProvinceAdapter.notifyDataSetChanged();
                }

            }
        });

        mCityAdapter = new CityAdapter(DealerActivity.this, cities);
        mCityAdapter.setChooseItem(tempCityIndex);
        lv_city.setAdapter(mCityAdapter);
        lv_city.setSelection(tempCityIndex);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nowCity stays empty for the 全部/ALL row, meaning the whole province; otherwise it
                // takes the name in the app's language.
                String nowCity = "";
                if (!(TextUtils.equals(cities.get(position).getName(), "全部") || TextUtils.equals(cities.get(position).getNameEn(), "ALL"))) {
                    if (AppLanguageUtils.isChinese()) {
                        nowCity = cities.get(position).getName();
                    } else {
                        nowCity = cities.get(position).getNameEn();
                    }
                }
                if (AppLanguageUtils.isChinese()) {
                    // When the city has the province's own name, the city filter is sent empty;
                    // for example province 北京 with city 北京 sends pname 北京 and cname empty.
                    if (mProvinces.get(mProvinceAdapter.getChooseItem()).getName().equals(nowCity)) {
                        nowCity = "";
                        initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getName(), nowCity, "");
                    } else {
                        initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getName(), nowCity, "");
                    }
                } else {
                    if (mProvinces.get(mProvinceAdapter.getChooseItem()).getNameEn().equals(nowCity)) {
                        nowCity = "";
                        initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getNameEn(), nowCity, "");
                    } else {
                        initDealerData(mProvinces.get(mProvinceAdapter.getChooseItem()).getNameEn(), nowCity, "");
                    }
                }
                // The request and dismissal happen even when the same city is tapped again; only
                // the area reload is skipped.
                popupWindow.dismiss();
                if (mCityAdapter.getChooseItem() == position) {
                    return;
                }
                mCityAdapter.setChooseItem(position);
                setDbAdapterArea(position);
                mCityAdapter.notifyDataSetChanged();
            }
        });


        mAreaAdapter = new AreaAdapter(DealerActivity.this, mAreas);
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full province, city and area names are taken in the app's language from the
                // selected rows and the tapped area.
                String province;
                String city;
                String area;
                if (AppLanguageUtils.isChinese()) {
                    province = mProvinces.get(mProvinceAdapter.getChooseItem()).getName();
                    city = cities.get(mCityAdapter.getChooseItem()).getName();
                    area = mAreas.get(position).getName();
                } else {
                    province = mProvinces.get(mProvinceAdapter.getChooseItem()).getNameEn();
                    city = cities.get(mCityAdapter.getChooseItem()).getNameEn();
                    area = mAreas.get(position).getNameEn();
                }
                initDealerData(province, city, area);
                popupWindow.dismiss();
                if (mAreaAdapter.getChooseItem() == position) {
                    return;
                }
                mAreaAdapter.setChooseItem(position);
                mAreaAdapter.notifyDataSetChanged();
            }
        });
        // Runs after all adapters exist, because setDbAdapterCity notifies them; it selects the
        // located province at row 1.
        if (mCurrentPrivince != null) {
            setDbAdapterCity(1);
            mProvinceAdapter.setChooseItem(1);
            mProvinceAdapter.notifyDataSetChanged();
        }
        // setDbAdapterCity reset the city choice to 0, so the located city row and its areas are
        // applied again here.
        if (tempCityIndex != 0) {
            mCityAdapter.setChooseItem(tempCityIndex);
            lv_city.setSelection(tempCityIndex);
            mCityAdapter.setChooseItem(tempCityIndex);
            setDbAdapterArea(tempCityIndex);
            mCityAdapter.notifyDataSetChanged();
        }

        //初始化 popupwindow对应
        int screenheight = Tool.getScreenHeight(this);
        int statusheight = Tool.getStatusHeight(this);
        // The popup takes the screen height minus the status bar and 45dp; e.g. 1920 − 60 − 135
        // (45dp at density 3) gives 1725 px.
        int h = screenheight - statusheight - DisplayUtils.dip2px(this, 45f);
        popupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT,
                h, true);
        // The popup neither takes focus nor closes on outside touches; the back key reaches
        // onBackPressed, which dismisses it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // A drawable built from a null bitmap gives the popup an empty background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path ends here, so the flag and the filter icon always return to
                // their closed state.
                isClickFiltrate = false;
                setRightSecondIcon(true);
            }
        });
        popupWindow.setTouchable(true);
    }

    /**
     * Loads the city list for the province at position and the first city's areas; a failure
     * leaves them empty.
     */
    private void setDbAdapterCity(int position) {
        List<City> tempCitys = new ArrayList<>();
        List<Area> tempAreas = new ArrayList<>();
        try {
            tempCitys = mProvinces.get(position).getCitys();
            tempAreas = tempCitys.get(0).getArras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cities.clear();
        mAreas.clear();
        XLog.e("kakak", mProvinces.get(position).getName() + "....::" + mProvinces.get(position).getCitys().size() + "||||");
        // For row 0 the cities and areas come from a fixed province parsed by Gson from this
        // inline JSON instead of the loaded data.
        Privince privince = gson.fromJson("{\"citys\":[{\"arras\":[{\"name\":\"朝阳区\",\"nameEn\":\"Chaoyang District\",\"parentId\":0,\"id\":0},{\"name\":\"海淀区\",\"nameEn\":\"Haidian District\",\"parentId\":0,\"id\":1},{\"name\":\"西城区\",\"nameEn\":\"Xicheng District\",\"parentId\":0,\"id\":2},{\"name\":\"东城区\",\"nameEn\":\"Dongcheng District\",\"parentId\":0,\"id\":3},{\"name\":\"崇文区\",\"nameEn\":\"Fengtai District\",\"parentId\":0,\"id\":4},{\"name\":\"宣武区\",\"nameEn\":\"Shijingshan District\",\"parentId\":0,\"id\":5},{\"name\":\"海淀区\",\"nameEn\":\"Mentougou District\",\"parentId\":0,\"id\":6},{\"name\":\"丰台区\",\"nameEn\":\"Fangshan District\",\"parentId\":0,\"id\":7},{\"name\":\"石景山区\",\"nameEn\":\"Tongzhou District\",\"parentId\":0,\"id\":8},{\"name\":\"门头沟\",\"nameEn\":\"Daxing District\",\"parentId\":0,\"id\":9},{\"name\":\"房山区\",\"nameEn\":\"Shunyi District\",\"parentId\":0,\"id\":10},{\"name\":\"通州区\",\"nameEn\":\"Huairou District\",\"parentId\":0,\"id\":11},{\"name\":\"大兴区\",\"nameEn\":\"Miyun District\",\"parentId\":0,\"id\":12},{\"name\":\"顺义区\",\"nameEn\":\"Changping District\",\"parentId\":0,\"id\":13},{\"name\":\"怀柔区\",\"nameEn\":\"Pinggu District\",\"parentId\":0,\"id\":14},{\"name\":\"密云区\",\"nameEn\":\"Yanqing District\",\"parentId\":0,\"id\":15},{\"name\":\"昌平区\",\"parentId\":0,\"id\":16},{\"name\":\"平谷区\",\"parentId\":0,\"id\":17},{\"name\":\"延庆县\",\"parentId\":0,\"id\":18}],\"name\":\"北京\",\"nameEn\":\"Beijing\",\"parentId\":0,\"id\":0}],\"name\":\"北京\",\"nameEn\":\"Beijing\",\"id\":0}", Privince.class);
        if (position == 0) {
            cities.addAll(privince.getCitys());
            mAreas.addAll(privince.getCitys().get(0).getArras());
        } else {
            cities.addAll(tempCitys);
            mAreas.addAll(tempAreas);
        }
        // A new province selects its first city and no area, since -1 marks no area row.
        mCityAdapter.setChooseItem(0);
        mAreaAdapter.setChooseItem(-1);
        mCityAdapter.notifyDataSetChanged();
        mAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the areas with those of the city at position; a failure leaves the list empty, and
     * -1 clears the area selection.
     */
    private void setDbAdapterArea(int position) {
        List<Area> tempAreas = new ArrayList<>();
        try {
            tempAreas = cities.get(position).getArras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAreas.clear();
        mAreas.addAll(tempAreas);
        mAreaAdapter.setChooseItem(-1);
        mAreaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void doHttpResponse(ResponseData response) {
        super.doHttpResponse(response);
        // Only status "200" is treated as a DealerRes; both fragments get the same result, so the
        // hidden view is current when the user switches.
        if (response.getStatus().equals("200")) {
            DealerRes resData = (DealerRes) response;
            mMapFragment.initMapPoint(resData);
            mListFragment.initMapList(resData);
        } else {
            BaseToast.showToast(this, response.getMsg());
        }
        // The loading dialog closes whether the status was good or not.
        DialogLoadingClose();
    }

    @Override
    protected void doHttpError(ErrorData error) {
        super.doHttpError(error);
        // A network failure shows a connection message and closes the loading dialog.
        BaseToast.showToast(this, R.string.connet_net);
        DialogLoadingClose();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup before it leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the worker pool so it takes no further tasks once the activity is gone.
        fixedThreadPool.shutdown();
        super.onDestroy();
    }
}
