/*
 * Shows a paged list of service records for the logged-in vehicle's VIN, and opens a detail dialog
 * when a row's right-side control is clicked. onCreate builds the views and asks for page 0 with a
 * loading dialog; later pages or a reload come through toRequest, and an observer event reloads
 * from page 0. Every request goes through loading(), and its reply arrives in doHttpResponse or
 * doHttpError. Those merge rows into serviceList through addList, then rebuild the adapter, show
 * the no-data state or add an end-of-list footer. The fields isfinish, scrollflag and page are
 * shared by these steps and decide whether a pull is accepted and whether a reply replaces or
 * extends the list.
 */
package com.neusoft.denza.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.NoNetAdapter;
import com.neusoft.denza.adapter.NoServiceAdapter;
import com.neusoft.denza.adapter.ServiceListAdapters;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.ServiceListReq;
import com.neusoft.denza.data.response.ServiceList;
import com.neusoft.denza.data.response.ServiceListRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogServiceInfo;
import com.neusoft.denza.ui.dialog.DialogSimpleNoNet;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class is both the list view's pull listener and an observer; toRequest and onReviceObserver
 * are the two entry points that start a request after the first one in onCreate.
 */
public class ServiceListActivity extends BaseActivity implements XListView.IXListViewListener, ObserverService.ObserverListener {
    private ImageView title_left_btn;
    private TextView title_middle_txt;
    private XListView serviceXLv;
    private View headerView;
    View footView;
    private TextView service_list_sum_header;
    private TextView service_list_sum_tv1;
    /**
     * Rows shown so far across all fetched pages; addList replaces or extends it, and setViewData
     * hands this same list to a new adapter each time.
     */
    private List<ServiceList> serviceList = new ArrayList<ServiceList>();
    private NoServiceAdapter noadapter;
    private NoNetAdapter noNetAdapter;
    /**
     * True when no request is pending, so toRequest may start one; cleared when a request is sent
     * and set again when a reply, an error or an offline check ends it.
     */
    private boolean isfinish;
    /**
     * Either "down", where the last action reloaded from page 0 so the next reply replaces the
     * rows, or "up", where the last action asked for the next page so the reply is appended.
     */
    private String scrollflag = "down";
    /**
     * Zero-based page index of the most recent request, always sent with a page size of 10.
     */
    private int page = 0;
    /**
     * Row count just before the most recent append; setViewData uses it to scroll back to the
     * boundary between old and new rows.
     */
    private int listlength;
    private LoginModel loginModel = LoginModel.getInstance();
    private Loginloading loading;
    private ServiceListAdapters serviceAdapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        initView();
        // The first load shows the loading dialog; later loads from toRequest and onReviceObserver
        // pass false and rely on the list's own pull indicators.
        loading(page, 10, true);
    }

    private void initView() {
        initTitle();
        serviceXLv = (XListView) findViewById(R.id.service_list_listview);
        serviceXLv.setXListViewListener(this);
        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling.
        serviceXLv.setCacheColorHint(0);
        serviceXLv.setIsHuaDong(false);
        serviceXLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Item clicks only reset the setIsHuaDong flag; the detail dialog comes from the
                // adapter's right-click callback set in setViewData.
                serviceXLv.setIsHuaDong(false);
            }
        });
        // 加载头部布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the list as parent but attachToRoot false gives the header list layout
        // params without attaching it; it is added as a header on the next line.
        headerView = inflater.inflate(R.layout.layout_service_list_header, serviceXLv, false);
        serviceXLv.addHeaderView(headerView);
        // rl_empty is the view the list falls back to when it has nothing to show.
        serviceXLv.setEmptyView(findViewById(R.id.rl_empty));
        service_list_sum_header = (TextView) headerView.findViewById(R.id.service_list_sum);
        service_list_sum_tv1 = (TextView) headerView.findViewById(R.id.service_list_sum_tv1);
        // The header text gets Roboto-Regular when the app language is Chinese and tahoma
        // otherwise.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, headerView.findViewById(R.id.service_list_header_layout), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(this, headerView.findViewById(R.id.service_list_header_layout), "tahoma.ttf");
        }
    }

    private void initTitle() {
        title_middle_txt = (TextView) findViewById(R.id.title_middle_txt);
        title_left_btn = (ImageView) findViewById(R.id.title_left_btn);

        title_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button simply finishes the activity.
                finish();
            }
        });
        title_middle_txt.setText(R.string.remind_list);
    }

    /**
     * Rebuilds the list's adapter and header after rows were merged; it is called only from
     * doHttpResponse, when a page returned at least one row.
     */
    private void setViewData() {
        // The LISTSUM extra from the starting intent is the count shown in the header; exactly "1"
        // selects the singular label, and any other value, null included, selects the plural one.
        if ("1".equals(getIntent().getStringExtra("LISTSUM"))) {
            service_list_sum_tv1.setText(R.string.record_times1);
        } else {
            service_list_sum_tv1.setText(R.string.record_times);
        }
        // Removing an earlier end-of-list footer here lets a later reply that returns rows drop
        // the end-of-list state.
        if (footView != null) {
            serviceXLv.removeFooterView(footView);
        }
        // The header count comes from the intent, not from serviceList.size(), so it stays the
        // same however many pages are loaded.
        service_list_sum_header.setText(getIntent().getStringExtra("LISTSUM"));

        // A fresh adapter over serviceList is created on each call; its right-click callback
        // builds a DialogServiceInfo for the row at position and fills it from that row's basis
        // and annex.
        serviceAdapters = new ServiceListAdapters(getApplicationContext(), serviceList, new ServiceListAdapters.IOnItemRightClickListener()
        {
            @Override
            public void onRightClick(View v, int position)
            {
                // The dialog text is hard-coded per language: Chinese strings when the app
                // language is Chinese, English otherwise. Both branches follow the same structure.
                if (AppLanguageUtils.isChinese()) {
                    final DialogServiceInfo dia = new DialogServiceInfo(
                            ServiceListActivity.this);
                    // Basis "1" selects service A with 25 items and "2" selects service B with 29.
                    // Any other value, null included, falls to A+B, which also shows 29 and has
                    // the same lines as B.
                    if ("1".equals(serviceList.get(position).getBasis())) {
                        dia.setTitle("服务A");
                        // The item count is joined in front of the localized record_items string
                        // inside parentheses, as "(25" + suffix + ")".
                        dia.setTitle1("(25" + getResources().getString(R.string.record_items) + ")");
                        dia.setContent("基本保养：\n"
                                + "用诊断仪读取整车故障码\n"
                                + "检查喇叭、仪表指示灯、内部照明、前后灯、雨刮系统、大灯清洗系统\n"
                                + "检查安全带和带扣状况\n"
                                + "清洁空调滤网\n"
                                + "检查雨刮片，如有必要更换（单独工项）\n"
                                + "检查前机舱盖锁扣及拉钩\n"
                                + "检查低压蓄电池状况\n"
                                + "检查冷却系统是否渗漏，防冻液（冰点温度-40℃）\n"
                                + "检查刹车系统、转向系统、雨刮系统油液位（如不足请添加）\n"
                                + "检查可视部件泄露和损坏，如果发生液体缺失，确认原因并更正（以单独的订单进行）\n"
                                + "\"检查胎压（前轮、后轮、备胎）\n"
                                + "左前轮2.5（bar）右前轮2.5（bar）左后轮2.5（bar）右后轮2.5（bar）备胎2.5（bar）\"\n"
                                + "检查制动片厚度、制动盘状况，如有必要则更换（单独工项）\n"
                                + "检查高压系统警示标签是否完整\n"
                                + "用诊断仪读取高压系统状态（含漏电检查）\n"
                                + "检查远程控制模块工作是否正常\n"
                                + "检查电池包低压线束是否有松动或损伤\n"
                                + "检查高压线束是否有松动或损伤\n"
                                + "检查充电插座和充电口盖的外观\n"
                                + "检查高压部件的接地线连接是否完好\n"
                                + "DC-DC接地线检查\n"
                                + "检查车轮及轮胎损坏及裂纹、变形，测量轮胎花纹深度\n"
                                + "检查前轴球头状况，检查橡胶衬套\n"
                                + "检查连杆和拉杆状况，检查橡胶衬套\n"
                                + "检查底盘的结构件和紧固件的连接情况，是否存在松动，对松动紧固件进行加固处理\n"
                                + "\"在制动台上做制动测试并输入在制动台上得出的以KN为单位的车辆制动测试值\n"
                                + "*（配备ESP的车辆请遵从用户手册操作）\"");
                    } else if ("2".equals(serviceList.get(position).getBasis())) {
                        dia.setTitle("服务B");
                        dia.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                        dia.setContent("基本保养：\n"
                                + "用诊断仪读取整车故障码\n"
                                + "检查喇叭、仪表指示灯、内部照明、前后灯、雨刮系统、大灯清洗系统\n"
                                + "检查安全带和带扣状况\n"
                                + "清洁空调滤网\n"
                                + "检查雨刮片，如有必要更换（单独工项）\n"
                                + "检查前机舱盖锁扣及拉钩\n"
                                + "检查低压蓄电池状况\n"
                                + "检查冷却系统是否渗漏，防冻液（冰点温度-40℃）\n"
                                + "检查刹车系统、转向系统、雨刮系统油液位（如不足请添加）\n"
                                + "检查可视部件泄露和损坏，如果发生液体缺失，确认原因并更正（以单独的订单进行）\n"
                                + "\"检查胎压（前轮、后轮、备胎）\n"
                                + "左前轮2.5（bar）右前轮2.5（bar）左后轮2.5（bar）右后轮2.5（bar）备胎2.5（bar）\"\n"
                                + "检查制动片厚度、制动盘状况，如有必要则更换（单独工项）\n"
                                + "检查高压系统警示标签是否完整\n"
                                + "用诊断仪读取高压系统状态（含漏电检查）\n"
                                + "检查远程控制模块工作是否正常\n"
                                + "检查电池包低压线束是否有松动或损伤\n"
                                + "检查高压线束是否有松动或损伤\n"
                                + "检查充电插座和充电口盖的外观\n"
                                + "检查高压部件的接地线连接是否完好\n"
                                + "DC-DC接地线检查\n"
                                + "检查车轮及轮胎损坏及裂纹、变形，测量轮胎花纹深度\n"
                                + "检查轮胎单边是否存在过度磨损情况，若存在则需要对车辆进行四轮定位检查\n"
                                + "轮胎动平衡（可选项目需收费）\n"
                                + "检查前轴球头状况，检查橡胶衬套\n"
                                + "检查连杆和拉杆状况，检查橡胶衬套\n"
                                + "检查底盘的结构件和紧固件的连接情况，是否存在松动，对松动紧固件进行加固处理\n"
                                + "\"在制动台上做制动测试并输入在制动台上得出的以KN为单位的车辆制动测试值\n"
                                + "*（配备ESP的车辆请遵从用户手册操作）\"\n"
                                + "更换空调滤清器滤芯\n"
                                + "检查和调整大灯调节");
                    } else {
                        dia.setTitle("服务A+B");
                        dia.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                        dia.setContent("基本保养：\n"
                                + "用诊断仪读取整车故障码\n"
                                + "检查喇叭、仪表指示灯、内部照明、前后灯、雨刮系统、大灯清洗系统\n"
                                + "检查安全带和带扣状况\n"
                                + "清洁空调滤网\n"
                                + "检查雨刮片，如有必要更换（单独工项）\n"
                                + "检查前机舱盖锁扣及拉钩\n"
                                + "检查低压蓄电池状况\n"
                                + "检查冷却系统是否渗漏，防冻液（冰点温度-40℃）\n"
                                + "检查刹车系统、转向系统、雨刮系统油液位（如不足请添加）\n"
                                + "检查可视部件泄露和损坏，如果发生液体缺失，确认原因并更正（以单独的订单进行）\n"
                                + "\"检查胎压（前轮、后轮、备胎）\n"
                                + "左前轮2.5（bar）右前轮2.5（bar）左后轮2.5（bar）右后轮2.5（bar）备胎2.5（bar）\"\n"
                                + "检查制动片厚度、制动盘状况，如有必要则更换（单独工项）\n"
                                + "检查高压系统警示标签是否完整\n"
                                + "用诊断仪读取高压系统状态（含漏电检查）\n"
                                + "检查远程控制模块工作是否正常\n"
                                + "检查电池包低压线束是否有松动或损伤\n"
                                + "检查高压线束是否有松动或损伤\n"
                                + "检查充电插座和充电口盖的外观\n"
                                + "检查高压部件的接地线连接是否完好\n"
                                + "DC-DC接地线检查\n"
                                + "检查车轮及轮胎损坏及裂纹、变形，测量轮胎花纹深度\n"
                                + "检查轮胎单边是否存在过度磨损情况，若存在则需要对车辆进行四轮定位检查\n"
                                + "轮胎动平衡（可选项目需收费）\n"
                                + "检查前轴球头状况，检查橡胶衬套\n"
                                + "检查连杆和拉杆状况，检查橡胶衬套\n"
                                + "检查底盘的结构件和紧固件的连接情况，是否存在松动，对松动紧固件进行加固处理\n"
                                + "\"在制动台上做制动测试并输入在制动台上得出的以KN为单位的车辆制动测试值\n"
                                + "*（配备ESP的车辆请遵从用户手册操作）\"\n"
                                + "更换空调滤清器滤芯\n"
                                + "检查和调整大灯调节\n");
                    }
                    // The additional section appears only when annex is neither empty nor null.
                    // "".equals(null) is false, so a null annex passes the first test and is
                    // stopped by the second. Its text is the annex under a label line.
                    if (!"".equals(serviceList.get(position).getAnnex()) && serviceList.get(position).getAnnex() != null) {
                        dia.showAdditional();
                        dia.setAdditionalContent("附加保养：\n" + serviceList.get(position).getAnnex());
                    } else {
                        dia.hideAdditional();
                    }
                    // The cancel listener has an empty body, so pressing cancel runs no code from
                    // this activity.
                    dia.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dia.show();
                    ShowDialog(dia);
                } else {
                    // Same selection rules as the Chinese branch, with English titles and
                    // checklist text. The English A list lacks the tire-wear, tire-balance,
                    // dust-filter replacement and headlamp lines that B and A+B include.
                    final DialogServiceInfo dia = new DialogServiceInfo(ServiceListActivity.this);
                    if ("1".equals(serviceList.get(position).getBasis())) {
                        dia.setTitle("Service A");
                        dia.setTitle1("(25" + getResources().getString(R.string.record_items) + ")");
                        dia.setContent("Basic service\n"
                                + "Use Diagnosis tester to read DTCs of the whole car\n"
                                + "Check horn / indicator lamps in combination meter/ interior illumination /front and rear lights / windshield washer system / headlamp cleaning system\n"
                                + "Check seat belts and seat belt buckles for external damages.\n"
                                + "Clean the dust filter.\n"
                                + "Check wiper blades, replace if necessary (separate job).\n"
                                + "Check the lock and safety hook of engine hood.\n"
                                + "Check low voltage battery condition.\n"
                                + "Check coolant system, antifreeze (protection -40°C).\n"
                                + "Check and correct fluid level of brake system, steering system and windshield washer (fill if necessary).\n"
                                + "Check all visible parts for leaks and damage. In the event of fluid loss, determine cause and correct (subject to separate order).\n"
                                + "\"Check tire inflation pressure and enter in bar.\n"
                                + "Front left tire 2.5 (bar) Front right tire 2.5 (bar) Rear left tire 2.5 " +
                                "(bar) Rear right tire 2.5 (bar) Spare tire 2.5 (bar)\"\n"
                                + "Check brake pads thickness, check condition of brake discs, replace as necessary (separate job).\n"
                                + "Check if the HV system warning labels are complete.\n"
                                + "Read the status of HV system by tester (including isolation test)\n"
                                + "Check remote monitoring module whether it work or not.\n"
                                + "Check LV wiring harness of battery whether loose or damage.\n"
                                + "Check HV cables whether loose or damage.\n"
                                + "Check charge socket visual.\n"
                                + "Check of the ground cable connections of the HV components.\n"
                                + "Check DC-DC ground cable.\n"
                                + "Check wheels and tires for damage and deformation, confirm whether the wear to the mark.\n"
                                + "Check front axle ball joint for play, check rubber boots.\n"
                                + "Check track rod and drag link linkage for play, check rubber boots.\n"
                                + "Check structural parts and connectors of chassis system, braking system and underbody for damage or loosening.\n"
                                + "Perform brake test on brake test stand and fill the brake values in KN (On vehicle with ESP observe maintenance manual!).");
                    } else if ("2".equals(serviceList.get(position).getBasis())) {
                        dia.setTitle("Service B");
                        dia.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                        dia.setContent("Basic service\n"
                                + "Use Diagnosis tester to read DTCs of the whole car\n"
                                + "Check horn / indicator lamps in combination meter/ interior illumination /front and rear lights / windshield washer system / headlamp cleaning system\n"
                                + "Check seat belts and seat belt buckles for external damages.\n"
                                + "Clean the dust filter.\n"
                                + "Check wiper blades, replace if necessary (separate job).\n"
                                + "Check the lock and safety hook of engine hood.\n"
                                + "Check low voltage battery condition.\n"
                                + "Check coolant system, antifreeze (protection -40°C).\n"
                                + "Check and correct fluid level of brake system, steering system and windshield washer (fill if necessary).\n"
                                + "Check all visible parts for leaks and damage. In the event of fluid loss, determine cause and correct (subject to separate order).\n"
                                + "\"Check tire inflation pressure and enter in bar.\n"
                                + "Front left tire 2.5 (bar) Front right tire 2.5 (bar) Rear left tire 2.5 " +
                                "(bar) Rear right tire 2.5 (bar) Spare tire 2.5 (bar)\"\n"
                                + "Check brake pads thickness, check condition of brake discs, replace as necessary (separate job).\n"
                                + "Check if the HV system warning labels are complete.\n"
                                + "Read the status of HV system by tester (including isolation test)\n"
                                + "Check remote monitoring module whether it work or not.\n"
                                + "Check LV wiring harness of battery whether loose or damage.\n"
                                + "Check HV cables whether loose or damage.\n"
                                + "Check charge socket visual.\n"
                                + "Check of the ground cable connections of the HV components.\n"
                                + "Check DC-DC ground cable.\n"
                                + "Check wheels and tires for damage and deformation, confirm whether the wear to the mark.\n"
                                + "Check tires for one-sided wear. If noticable difference in wear of inner and outer side of tire, check wheel alignment.\n"
                                + "Balance tire (Optional, chargeable to customer).\n"
                                + "Check front axle ball joint for play, check rubber boots.\n"
                                + "Check track rod and drag link linkage for play, check rubber boots.\n"
                                + "Check structural parts and connectors of chassis system, braking system and underbody for damage or loosening.\n"
                                + "Perform brake test on brake test stand and fill the brake values in KN (On vehicle with ESP observe maintenance manual!).\n"
                                + "Replace dust filter.\n"
                                + "Check and correct headlamp adjustment.\n");
                    } else {
                        dia.setTitle("Service A+B");
                        dia.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                        dia.setContent("Basic service\n"
                                + "Use Diagnosis tester to read DTCs of the whole car\n"
                                + "Check horn / indicator lamps in combination meter/ interior illumination /front and rear lights / windshield washer system / headlamp cleaning system\n"
                                + "Check seat belts and seat belt buckles for external damages.\n"
                                + "Clean the dust filter.\n"
                                + "Check wiper blades, replace if necessary (separate job).\n"
                                + "Check the lock and safety hook of engine hood.\n"
                                + "Check low voltage battery condition.\n"
                                + "Check coolant system, antifreeze (protection -40°C).\n"
                                + "Check and correct fluid level of brake system, steering system and windshield washer (fill if necessary).\n"
                                + "Check all visible parts for leaks and damage. In the event of fluid loss, determine cause and correct (subject to separate order).\n"
                                + "\"Check tire inflation pressure and enter in bar.\n"
                                + "Front left tire 2.5 (bar) Front right tire 2.5 (bar) Rear left tire 2.5 " +
                                "(bar) Rear right tire 2.5 (bar) Spare tire 2.5 (bar)\"\n"
                                + "Check brake pads thickness, check condition of brake discs, replace as necessary (separate job).\n"
                                + "Check if the HV system warning labels are complete.\n"
                                + "Read the status of HV system by tester (including isolation test)\n"
                                + "Check remote monitoring module whether it work or not.\n"
                                + "Check LV wiring harness of battery whether loose or damage.\n"
                                + "Check HV cables whether loose or damage.\n"
                                + "Check charge socket visual.\n"
                                + "Check of the ground cable connections of the HV components.\n"
                                + "Check DC-DC ground cable.\n"
                                + "Check wheels and tires for damage and deformation, confirm whether the wear to the mark.\n"
                                + "Check tires for one-sided wear. If noticable difference in wear of inner and outer side of tire, check wheel alignment.\n"
                                + "Balance tire (Optional, chargeable to customer).\n"
                                + "Check front axle ball joint for play, check rubber boots.\n"
                                + "Check track rod and drag link linkage for play, check rubber boots.\n"
                                + "Check structural parts and connectors of chassis system, braking system and underbody for damage or loosening.\n"
                                + "Perform brake test on brake test stand and fill the brake values in KN (On vehicle with ESP observe maintenance manual!).\n"
                                + "Replace dust filter.\n"
                                + "Check and correct headlamp adjustment.\n");
                    }
                    // Same annex rule as the Chinese branch, with an English label line.
                    if (!"".equals(serviceList.get(position).getAnnex()) && serviceList.get(position).getAnnex() != null) {
                        dia.showAdditional();
                        dia.setAdditionalContent("Additional service\n" + serviceList.get(position).getAnnex());
                    } else {
                        dia.hideAdditional();
                    }
                    dia.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dia.show();
                    ShowDialog(dia);
                }
            }
        });
        // Removing before adding keeps exactly one copy of the header, since this method runs
        // after every non-empty page and doHttpError or setViewNoData may already have removed it.
        serviceXLv.removeHeaderView(headerView);
        serviceXLv.addHeaderView(headerView);
        // Setting a new adapter resets the scroll position, so after an append the selection below
        // moves the view back.
        serviceXLv.setAdapter(serviceAdapters);
        serviceAdapters.notifyDataSetChanged();
        // After an append, selection listlength - 1 is set. With 10 rows shown and 10 more loaded,
        // listlength is 10 and selection 9 is used. After a reload the list stays at the top.
        if (scrollflag.equals("up")) {
            serviceXLv.setSelection(listlength - 1);
        }
    }

    /**
     * Puts the list in its no-data state: pull-to-load is turned off, and the header and any
     * footer are removed.
     */
    private void setViewNoData() {
        serviceXLv.setPullLoadEnable(false);
        serviceXLv.removeHeaderView(headerView);
        if (footView != null) {
            serviceXLv.removeFooterView(footView);
        }
    }

    /**
     * The page parameter shadows the field; callers pass the field itself, so the request uses the
     * page chosen by onCreate, toRequest or onReviceObserver. Callers always pass 10 as pageSize.
     */
    private void loading(int page, int pageSize, boolean show) {
        // Without a network a toast is shown and isfinish is set again, so later pulls can retry.
        if (ActionConst.isNetworkAvailable(this)) {
            // Cleared before sending, so toRequest ignores pulls until a reply or error arrives.
            isfinish = false;
            if (show) {
                DialogLoading(R.string.loading);
            }
            ServiceListReq servicelist = new ServiceListReq();
            // The VIN comes from the shared ActionConst.loginData, which must already be set when
            // this runs.
            servicelist.setVin(ActionConst.loginData.getVin());
            servicelist.setLimit(pageSize);
            servicelist.setPage(page);
            // The reply arrives later in doHttpResponse or doHttpError, where isfinish is set back
            // to true.
            sendHttpRequest(servicelist);
        } else {
            isfinish = true;
            // Both pull indicators are stopped, because this method does not know whether a
            // refresh or a load-more started the call.
            serviceXLv.stopLoadMore();
            serviceXLv.stopRefresh();
            BaseToast.showToast(ServiceListActivity.this, R.string.no_network);
        }
    }

    /**
     * onLoadMore and onRefresh have empty bodies; page requests start from toRequest instead.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void toRequest(String info, String flag) {
        // Only one request may be in flight. isfinish is cleared here and in loading(), and set
        // again by doHttpResponse, doHttpError or an offline loading(), so pulls made while
        // waiting are dropped.
        if (isfinish) {
            isfinish = false;
            // Info "1" asks for the next page and sets scrollflag "up", so the reply is appended.
            // For example, with pages 0 to 2 loaded, page moves from 2 to 3.
            if (info.equals("1")) {
                scrollflag = "up";
                page = page + 1;
                loading(page, 10, false);
            } else if (info.equals("0")) {
                scrollflag = "down";
                page = 0;
                loading(page, 10, false);
            }
        }
    }

    /**
     * Merges a fetched page according to scrollflag. With 10 rows shown, "up" and 10 new rows,
     * listlength becomes 10 and the list grows to 20; "down" clears first. Record must be
     * non-null, which doHttpResponse checks before calling.
     */
    private void addList(List<ServiceList> record) {
        if (scrollflag.equals("up")) {
            listlength = serviceList.size();
            serviceList.addAll(record);
        } else if (scrollflag.equals("down")) {
            serviceList.clear();
            serviceList.addAll(record);
        }
    }

    @Override
    public void onReviceObserver(String action, Intent data) {
        // Any observer action, whatever action and data hold, resets page to 0 and reloads without
        // the loading dialog. scrollflag keeps its last value, and addList uses it to decide
        // whether the rows replace or extend the list.
        page = 0;
        loading(page, 10, false);
    }

    /**
     * Marks the end of the list: pull-to-load is turned off, and a new footer is inflated and
     * added. footView keeps only the newest footer, which setViewData and setViewNoData remove.
     */
    private void setFootView() {
        serviceXLv.setPullLoadEnable(false);
        footView = View.inflate(this, R.layout.layout_footview, null);
        footView.setHorizontalFadingEdgeEnabled(false);
        // Returning true consumes every touch on the footer, so it does not react like a row.
        footView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        serviceXLv.addFooterView(footView);
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        // The loading dialog is closed and isfinish is set first, for every status, so an
        // unexpected reply still lets the next pull through.
        DialogLoadingClose();
        isfinish = true;
        serviceXLv.stopLoadMore();
        serviceXLv.stopRefresh();
        // The refresh label is the localized today string, a space and the current HH:mm time,
        // such as 14:05.
        serviceXLv.setRefreshTime(getString(R.string.today) + " " + getStringToday());
        ServiceListRes datas = new ServiceListRes();
        if (data.getStatus().equals("200")) {// 有信息
            // Only scode "1020" under status 200 is handled; a 200 reply with any other scode
            // changes nothing beyond the steps above.
            if (data.getScode().equals("1020")) {
                // The cast relies on a reply with this status and code being a ServiceListRes.
                datas = (ServiceListRes) data;
                List<ServiceList> list = datas.getRecord();
                // A non-empty page is merged and pull-to-load is turned back on. An empty page
                // with nothing shown, or an empty refresh, gives the no-data state. An empty next
                // page after earlier rows adds the end-of-list footer.
                if (list != null && list.size() > 0) {
                    addList(list);
                    serviceXLv.setPullLoadEnable(true);
                    setViewData();
                } else if (serviceList.size() <= 0 || scrollflag.equals("down")) {
                    serviceList.clear();
                    if (serviceAdapters != null) {
                        serviceAdapters.notifyDataSetChanged();
                    }
                    setViewNoData();
                } else if (serviceList.size() != 0 && (list == null || list.size() == 0)) {
                    setFootView();
                }
            }
        } else if(data.status.equals("401")){
                if (loginModel.getAutoLogin(getApplicationContext())==null){
                    return;
                }
                if (loginModel.getAutoLogin(getApplicationContext())){
                    //自动登录
                    loading = new Loginloading(this);
                    loading.setCancelable(false);
                    LoginReq loginreq = new LoginReq();
                    loginreq.setLang(AppLanguageUtils.getLanguage());
                    loginreq.setUser(loginModel.getAccount(getApplicationContext()));
                    loginreq.setPassword(loginModel.getPwd(getApplicationContext()));
                    loginreq.setClientId(loginModel.getClientid(getApplicationContext()));
                    sendHttpRequest(loginreq);
                }else{
                    ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
                }
        }else if(data.status.equals("402")){
            // Status 402 sends the same restart command and sets ActionConst.LOGOUT to "y", which
            // is then logged.
            ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            ActionConst.LOGOUT = "y";
            XLog.i("myLog", "ResponseStatus:" + ActionConst.LOGOUT);
        } else if (data.getStatus().equals("204")) {
            // Status 204 matters only when paging: after an "up" request it marks the end of the
            // list, and after a reload the rows stay as they are.
            if (scrollflag.equals("up")) {
                setFootView();
            }

        } else {
            // Any other status shows the server message as a toast. It switches to the no-data
            // state only when nothing has been loaded yet, so rows already shown are kept.
            if (serviceList.size() <= 0) {
                setViewNoData();
            }
            showToask(data.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData data) {
        super.doHttpError(data);
        isfinish = true;
        // Pull-to-load is turned off only when a next-page request failed; after a failed reload
        // it keeps its setting.
        if (!scrollflag.equals("down")) {
            serviceXLv.setPullLoadEnable(false);
        }
        serviceXLv.stopLoadMore();
        serviceXLv.stopRefresh();
        DialogLoadingClose();
        DialogSimpleNoNet dia = new DialogSimpleNoNet(this);
        dia.setTitle(R.string.connet_net);
        dia.setSureTitle(R.string.dialog_bt_ok);
        dia.show();
        ShowDialog(dia);
        // The header is removed and the list shows NoNetAdapter, while serviceList keeps its rows.
        // The next non-empty page rebuilds the normal adapter and header in setViewData.
        serviceXLv.removeHeaderView(headerView);
        noNetAdapter = new NoNetAdapter(getApplicationContext());
        serviceXLv.setAdapter(noNetAdapter);
    }

    /**
     * Returns the current time in the default locale as 24-hour "HH:mm", for example "09:30"; no
     * date is included.
     */
    public String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
}
