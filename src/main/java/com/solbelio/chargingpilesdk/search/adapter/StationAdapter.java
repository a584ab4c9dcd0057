/*
 * Lists charging stations, each row showing the station's name, distance, cost method, score, star
 * grade and pile counts. Tapping a row opens ZhanDetailsActivity for that station's id. Tapping
 * its navigation button goes through NavigateClickListener and NavChooserListener back into
 * showNaviDialog. There the built-in, Amap and Baidu route options are wired from the stored start
 * location to the station. The package-private fragmentManager and dialog fields are the state
 * shared with those listeners.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.model.LatLng;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.ZhanDetailsActivity;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;
import com.solbelio.chargingpilesdk.widget.BottomDialog2;

import java.util.List;

public class StationAdapter extends BaseAdapter2<Zhan> {

    private Context context;
    private List<Zhan> stations; // 站点数据列表
    FragmentManager fragmentManager;
    /**
     * Set by NavigateClickListener just before showing the dialog, and dismissed by the cancel
     * option in showNaviDialog.
     */
    BottomDialog2 dialog;
    private AppCompatActivity activity;
    /**
     * The starting point used for every route launched from the navigation dialog.
     */
    private LatLng location;

    public StationAdapter(Context context, List<Zhan> stations, AppCompatActivity activity, LatLng location) {
        super(context, stations);
        this.stations = stations;
        this.context = context;
        this.activity = activity;
        this.location = location;

        // The context must be an AppCompatActivity; any other context makes this cast throw.
        this.fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
    }

    @Override
    public int getItemCount() {
        // 最多显示30个站点
        if (stations.size() > 30) {
            // For example, 45 stations produce only 30 rows, and the stations past index 29 are
            // never bound.
            return 30;
        }
        return stations.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_zhan_list_item, parent, false);
        return new BaseViewHolder(inflate);
    }

    /**
     * view is the navigation dialog's inflated layout; dialog must already be assigned, as
     * NavigateClickListener does before showing it.
     */
    void showNaviDialog(View view, Zhan station){
        TextView tvCancel = (TextView) view.findViewById(R.id.evsdk_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 高德
        TextView tvAmap = (TextView) view.findViewById(R.id.evsdk_tv_amap);

        // The Amap and Baidu options are each shown only when that app is installed, whereas the
        // basic navigation option is never hidden here.
        boolean hasInstalledAmap = ZhanUtils.isAmapInstalled(context.getApplicationContext());
        if (hasInstalledAmap) {
            tvAmap.setVisibility(View.VISIBLE);
        } else {
            tvAmap.setVisibility(View.GONE);
        }


        // 百度
        TextView tvBmap = (TextView) view.findViewById(R.id.evsdk_tv_bmap);

        boolean hasInstalledBaiduMap = ZhanUtils.isBaiduMapInstalled(context.getApplicationContext());
        if (hasInstalledBaiduMap) {
            tvBmap.setVisibility(View.VISIBLE);
        } else {
            tvBmap.setVisibility(View.GONE);
        }

        // 基本导航
        TextView tvBasicNavi = (TextView) view.findViewById(R.id.evsdk_tv_basicNavi);

        // The destination is computed once per dialog and is shared by all three route handlers
        // below.
        LatLng destination = ZhanUtils.getZhanLatLng(station);

        tvBasicNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhanUtils.startNaviActivity(activity, location, destination);
            }
        });

        tvAmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other two routes, the Amap route also receives the station itself.
                ZhanUtils.startAmapRoute(activity, location, destination, station);

            }
        });

        tvBmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhanUtils.startBaiduRoute(activity, location, destination);
            }
        });

    }

    @Override
    protected void bindItem(BaseViewHolder holder, Zhan station, int position) {
        // Views are looked up by id on every bind and are not kept as holder fields.
        TextView zhanNameTextView = (TextView) holder.findView(R.id.evsdk_tv_zhan_name);
        TextView distanceTextView = (TextView) holder.findView(R.id.evsdk_tv_distance);
        TextView costWayTextView = (TextView) holder.findView(R.id.evsdk_tv_costway);
        TextView fastNumTextView = (TextView) holder.findView(R.id.evsdk_tv_fast_num);
        TextView slowNumTextView = (TextView) holder.findView(R.id.evsdk_tv_slow_num);
        TextView fastableNumTextView = (TextView) holder.findView(R.id.evsdk_tv_fastable_num);
        TextView slowableNumTextView = (TextView) holder.findView(R.id.evsdk_tv_slowable_num);
        TextView levelTextView = (TextView) holder.findView(R.id.evsdk_tv_level);
        TextView navigateTextView = (TextView) holder.findView(R.id.evsdk_tv_navi);
        ImageView gradeImageView = (ImageView) holder.findView(R.id.evsdk_iv_grade);
        LinearLayout fastLayout = (LinearLayout) holder.findView(R.id.evsdk_ll_fast_layout);
        LinearLayout slowLayout = (LinearLayout) holder.findView(R.id.evsdk_ll_slow_layout);
        LinearLayout itemLayout = (LinearLayout) holder.findView(R.id.evsdk_ll_layout);


        zhanNameTextView.setText(station.getZhan_name());
        distanceTextView.setText(station.getDistance());
        costWayTextView.setText(ZhanUtils.getCostWayText(station));
        ZhanUtils.setScoreText(station.getLevel(), levelTextView);
        ZhanUtils.setStarImageByLevel(station, gradeImageView);

        if (ZhanUtils.hasAnyPile(station)) {
            fastLayout.setVisibility(View.VISIBLE);
            slowLayout.setVisibility(View.VISIBLE);
            // Appending "" passes each count as text; an int passed directly to setText would be
            // read as a string resource id.
            fastNumTextView.setText(station.getDcNum()+"");
            slowNumTextView.setText(station.getAcNum()+"");
            fastableNumTextView.setText(station.getDcableNum()+"");
            slowableNumTextView.setText(station.getAcableNum()+"");
        } else {
            // Without piles, both count layouts are hidden and only the fast and slow text fields
            // are set, from the station's string values.
            fastLayout.setVisibility(View.GONE);
            slowLayout.setVisibility(View.GONE);
            fastNumTextView.setText(station.getFast_num());
            slowNumTextView.setText(station.getSlow_num());
        }

        // A new listener is built on each bind, so it carries the station currently bound to this
        // row.
        navigateTextView.setOnClickListener(new NavigateClickListener(this, station));

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started from the activity field with the station id in the
                // "zhan_id" extra.
                Intent jumpIntent = new Intent(activity, ZhanDetailsActivity.class);
                jumpIntent.putExtra("zhan_id", station.getId());
                activity.startActivity(jumpIntent);
            }
        });
    }
}
