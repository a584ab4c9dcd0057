/*
 * Shows the dealer list and lets the user start navigation to any row's dealer. initMapList
 * refills the list the adapter was built over and asks it to redraw. A row's navigation tap opens
 * a bottom dialog of route options, and the chosen label leads to the Amap route planner, a Baidu
 * Map navigation URI or NavUtils voice navigation, each reading that row's dealer by position.
 * Routes start at the latitude, longitude and address stored on BaseApplication.
 */
package com.neusoft.denza.ui.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.RoutePara;
import com.neusoft.denza.R;
import com.neusoft.denza.adapter.DealerListAdapter;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.listener.NavSelectListener;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.dialog.BottomDialog;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class DealerListFragment extends BaseFragment {

    /**
     * Created once and never replaced, so the adapter and the click handlers keep reading the same
     * list object that initMapList refills.
     */
    private List<DealerData> mDealerDatas = new ArrayList<>();
    private DealerListAdapter mDealerListAdapter;
    BaseApplication baseApplication;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentViewFillTitle(R.layout.fragment_charge_list);
        // Holds the current position used as the start of every route; the cast requires the
        // application object to be a BaseApplication.
        baseApplication = (BaseApplication) getActivity().getApplicationContext();
        initView(view);
    }

    private void initView(View view) {
        ListView charge_list = view.findViewById(R.id.listView);
        mDealerListAdapter = new DealerListAdapter(getActivity(), mDealerDatas);
        charge_list.setAdapter(mDealerListAdapter);
        mDealerListAdapter.setOnItemNaviClickListener(new DealerListAdapter.onItemNaviListener() {
            @Override
            public void onNaviClick(final int position) {
                // Map apps are offered only when Tool.isAvailable accepts their package names, and
                // voice navigation is always added last, so the dialog has one to three entries.
                List<String> list = new ArrayList<>();
                if (Tool.isAvailable(getContext(),"com.autonavi.minimap")) {
                    list.add("高德地图");
                }
                if (Tool.isAvailable(getContext(),"com.baidu.BaiduMap")) {
                    list.add("百度地图");
                }
                list.add("语音导航");
                BottomDialog dialog = new BottomDialog(getContext(), R.style.BottomDialogNew, list);
                dialog.setListViewItemListener(new NavSelectListener() {
                    @Override
                    public void onNavItemSelectListener(String dealer) {
                        // Dispatch is by label text, so these cases must match the strings added
                        // above exactly; an unmatched label does nothing.
                        switch (dealer) {
                            case "高德地图":
                                clickAMap(position);
                                break;
                            case "百度地图":
                                openBaiduNavi(position);
                                break;
                            case "语音导航":
                                clickNavBtn(position);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });

    }

    private void openBaiduNavi(int position) {
        // Longitude is passed before latitude here, and the URI then lists the result's second
        // element before its first; both dealer coordinates must be numeric strings or parseDouble
        // throws.
        double[] doubles = Tool.gaoDeToBaidu(Double.parseDouble(mDealerDatas.get(position).getLongitude()), Double.parseDouble(mDealerDatas.get(position).getLatitude()));
        String uriChargeNavi = "baidumap://map/navi?location=" + doubles[1] + "," + doubles[0] + "&type=TIME";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriChargeNavi));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }

    /**
     * Driving style 1 is handed to the Amap SDK as is; an AMapException from opening the route is
     * shown as a long toast with its message.
     */
    private void clickAMap(int position) {
        //构造导航参数
        RoutePara routePara = new RoutePara();
        //设置起点
        routePara.setStartPoint(new LatLng(baseApplication.mLatitude, baseApplication.mLongitude));
        //设置终点。
        routePara.setEndPoint(new LatLng(Double.parseDouble(mDealerDatas.get(position).getLatitude()), Double.parseDouble(mDealerDatas.get(position).getLongitude())));
        //设置导航方式。
        routePara.setDrivingRouteStyle(1);
        //设置起点名称
        routePara.setStartName(baseApplication.mLocation.getAddress());
        //设置终点名称
        routePara.setEndName(mDealerDatas.get(position).getDealerName());
        try {
            //调起高德地图导航
            AMapUtils.openAMapDrivingRoute(routePara, getContext());
        } catch (AMapException e) {
            //调起失败时提示错误信息
            Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void clickNavBtn(int position) {
        // Stops when Tool.isEmpty reports the dealer entry as empty; otherwise voice navigation
        // runs from the stored position to the dealer's parsed latitude and longitude.
        if (Tool.isEmpty(mDealerDatas.get(position))){
            return;
        }
        NavUtils.clickNavBtn(getActivity(), new LatLng(baseApplication.mLatitude, baseApplication.mLongitude), new LatLng(Double.parseDouble(mDealerDatas.get(position).getLatitude()), Double.parseDouble(mDealerDatas.get(position).getLongitude())),false);
    }

    public void initMapList(DealerRes res) {
        mDealerDatas.clear();
        // A null dealer list leaves the list empty, so the view clears instead of keeping old
        // rows; before initView the adapter is null and the data simply waits in the list.
        if (res.getDealers() != null) {
            mDealerDatas.addAll(res.getDealers());
        }
        if (mDealerListAdapter != null) {
            mDealerListAdapter.notifyDataSetChanged();
        }
    }

}
