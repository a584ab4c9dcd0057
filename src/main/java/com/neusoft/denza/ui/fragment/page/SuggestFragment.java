/*
 * Shows a recommended-maintenance summary for the vehicle and a detail dialog listing the service
 * checklist. CarKipRes data arrives as an EventBus event and is kept in the carKipRes field. The
 * fragment turns its numeric basis code into a "Service A/B/A+B" label and summarises the annex
 * text as a single item or an item count. Tapping the detail link reads both that field and the
 * label text already shown. It then builds a DialogServiceInfo in Chinese or English with the
 * checklist and any additional items. Registration happens in onViewCreated and is undone in
 * onDestroy; carKipEvent and toLoad touch views, so they rely on initView having run first.
 */
package com.neusoft.denza.ui.fragment.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.CarKipRes;
import com.neusoft.denza.ui.dialog.DialogServiceInfo;
import com.neusoft.denza.ui.fragment.NewBaseFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for the suggestion tab; it holds the most recent maintenance response and the views
 * that display it.
 */
public class SuggestFragment extends NewBaseFragment {

    /**
     * Value labels: basic_service holds the service-type name (or "--"), and additional_service
     * holds the annex text, an item count, or "--"; the click handler later compares
     * basic_service's text against the literal names.
     */
    private TextView basic_service, additional_service;
    /**
     * Caption views filled with localized resource strings in toLoad, plus the clickable link that
     * opens the detail dialog.
     */
    private TextView basic_service_tv, additional_service_tv, info_detail;
    /**
     * Starts as an empty instance rather than null, so the click handler can call its getters
     * before any event has arrived; carKipEvent replaces it with each non-null event.
     */
    private CarKipRes carKipRes = new CarKipRes();

    /**
     * Only inflates the layout; view lookup and listener setup are deferred to onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_suggest,container, false);

        return view;
    }
    /**
     * Wires the fragment once its view exists: subscribes to events, binds views, then sets the
     * font for the whole layout subtree.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered guard matters because onViewCreated can run again for the same fragment
        // instance when its view is recreated, and registering a subscriber twice with EventBus
        // throws.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Must run before any event is handled, since carKipEvent writes straight into the
        // TextView fields that initView assigns.
        initView(view);
        // Chinese UI text uses Roboto-Regular.ttf and other languages use tahoma.ttf, applied to
        // every view under suggest_layout.
        if (AppLanguageUtils.isChinese())
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.suggest_layout), "Roboto-Regular.ttf");
        else
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.suggest_layout), "tahoma.ttf");
    }

    /**
     * Looks up the label views and installs the click listener that builds the service-detail
     * dialog from the stored carKipRes and the currently displayed labels.
     */
    private void initView(View view) {
        basic_service = view.findViewById(R.id.basic_service);
        additional_service = view.findViewById(R.id.additional_service);
        basic_service_tv = view.findViewById(R.id.basic_service_tv);
        additional_service_tv = view.findViewById(R.id.additional_service_tv);

        info_detail = view.findViewById(R.id.info_detail);
        // On each click the dialog is rebuilt from scratch, so it always reflects the latest event
        // stored in carKipRes.
        info_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log line prints the basis and annex values that the decision below will be
                // based on.
                XLog.i("SuggestFragment", "基本保养：" + carKipRes.getBasis() + " 附加保养：" + carKipRes.getAnnex());
                // Three nested gates must all pass: at least one of basis/annex is not the empty
                // string, at least one is non-null, and at least one displayed label is not "--".
                // For example, basis "1" with a null annex passes all three, while null/null fails
                // at the second gate and nothing is shown.
                if (!"".equals(carKipRes.getBasis()) || !"".equals(carKipRes.getAnnex()))
                    if (carKipRes.getBasis() != null || carKipRes.getAnnex() != null)
                        if (!"--".equals(basic_service.getText()) || !"--".equals(additional_service.getText())) {
                            // A new dialog instance is made per click; its title, count line, body
                            // and additional section are filled in below before show() is called.
                            DialogServiceInfo info = new DialogServiceInfo(getActivity());
                            // The language check picks which literal label set to compare against,
                            // matching how carKipEvent chose getTypeName or getTypeNameEn when it
                            // set the label.
                            if (AppLanguageUtils.isChinese()) {
                                // Branches on the label text rather than the raw code, so the
                                // dialog follows whatever basic_service currently displays.
                                if ("服务A".equals(basic_service.getText())) {
                                    info.setTitle("服务A");
                                    // The count literal (25 here) is placed in front of the
                                    // localized record_items string and wrapped in parentheses as
                                    // the second title line.
                                    info.setTitle1("(25" + getResources().getString(R.string.record_items) + ")");
                                    // Fixed Chinese checklist for Service A; lines starting with
                                    // "*" are optional items, as the closing line of the text
                                    // says.
                                    info.setContent("基本保养:\n" +
                                            "用诊断仪读取整车故障码，执行保养提醒初始化设置\n" +
                                            "用诊断仪读取高压系统状态（含绝缘监测）\n" +
                                            "检查远程监控模块工作是否正常 \n" +
                                            "检查喇叭、仪表指示灯、内部照明、前后灯、雨刮系统、大灯清洗系统（如配备）、天窗系统（如配备）、电子驻车系统（如配备）\n" +
                                            "检查安全带和带扣状况\n" +
                                            "检查补胎胶是否过期（如配备）\n" +
                                            "检查雨刮片，如有必要进行更换（单独工项）\n" +
                                            "检查灭火器压力和是否过期？（如配备）\n" +
                                            "检查前机舱盖锁扣及拉钩\n" +
                                            "检查可视部件渗漏和损坏，如果发生液体缺失，确认原因并补充(单独工项)\n" +
                                            "检查低压蓄电池状况\n" +
                                            "检查冷却系统、制动系统、转向系统、雨刮系统油液位，如不足请添加\n" +
                                            "检查冷却系统是否渗漏，防冻液冰点（冰点温度-40ﾟC）\n" +
                                            "检查高压电系统零件是否存在损坏、松动、渗漏\n" +
                                            "检查高压部件的线缆和接地线是否存在损坏、松动\n" +
                                            "检查充电口和充电口盖\n" +
                                            "检查高压系统警示标签是否完整\n" +
                                            "检查胎压，在调整轮胎气压后复位胎压监测系统\n" +
                                            "检查制动片厚度、制动盘状况，如有必要进行更换（单独工项）\n" +
                                            "检查前轴球头状况，检查橡胶衬套\n" +
                                            "检查连杆和拉杆状况，检查橡胶衬套\n" +
                                            "检查车轮及轮胎损坏如裂纹、变形，并测量花纹深度\n" +
                                            "检查底盘的结构件和紧固件的连接情况，是否存在松动，对松动紧固件进行紧固处理\n" +
                                            "检查底盘和车身钣金件是否损坏或腐蚀\n" +
                                            "*如轮胎单边存在过度磨损情况，需要对车辆进行四轮定位检查\n" +
                                            "*在制动台上做制动测试并记录在制动台上得出的以KN为单位的车辆制动测试值\n" +
                                            "*轮胎动平衡\n" +
                                            "*调整大灯高度\n" +
                                            "(*为可选项目，需另外收费)");
                                } else if ("服务B".equals(basic_service.getText())) {
                                    // Service B branch: same layout as A, but with a count of 29
                                    // and one extra optional item (air-conditioner filter
                                    // replacement) at the end of the list.
                                    info.setTitle("服务B");
                                    info.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                                    info.setContent("基本保养:\n" +
                                            "用诊断仪读取整车故障码，执行保养提醒初始化设置\n" +
                                            "用诊断仪读取高压系统状态（含绝缘监测）\n" +
                                            "检查远程监控模块工作是否正常 \n" +
                                            "检查喇叭、仪表指示灯、内部照明、前后灯、雨刮系统、大灯清洗系统（如配备）、天窗系统（如配备）、电子驻车系统（如配备）\n" +
                                            "检查安全带和带扣状况\n" +
                                            "检查补胎胶是否过期（如配备）\n" +
                                            "检查雨刮片，如有必要进行更换（单独工项）\n" +
                                            "检查灭火器压力和是否过期？（如配备）\n" +
                                            "检查前机舱盖锁扣及拉钩\n" +
                                            "检查可视部件渗漏和损坏，如果发生液体缺失，确认原因并补充(单独工项)\n" +
                                            "检查低压蓄电池状况\n" +
                                            "检查冷却系统、制动系统、转向系统、雨刮系统油液位，如不足请添加\n" +
                                            "检查冷却系统是否渗漏，防冻液冰点（冰点温度-40ﾟC）\n" +
                                            "检查高压电系统零件是否存在损坏、松动、渗漏\n" +
                                            "检查高压部件的线缆和接地线是否存在损坏、松动\n" +
                                            "检查充电口和充电口盖\n" +
                                            "检查高压系统警示标签是否完整\n" +
                                            "检查胎压，在调整轮胎气压后复位胎压监测系统\n" +
                                            "检查制动片厚度、制动盘状况，如有必要进行更换（单独工项）\n" +
                                            "检查前轴球头状况，检查橡胶衬套\n" +
                                            "检查连杆和拉杆状况，检查橡胶衬套\n" +
                                            "检查车轮及轮胎损坏如裂纹、变形，并测量花纹深度\n" +
                                            "检查底盘的结构件和紧固件的连接情况，是否存在松动，对松动紧固件进行紧固处理\n" +
                                            "检查底盘和车身钣金件是否损坏或腐蚀\n" +
                                            "*如轮胎单边存在过度磨损情况，需要对车辆进行四轮定位检查\n" +
                                            "*在制动台上做制动测试并记录在制动台上得出的以KN为单位的车辆制动测试值\n" +
                                            "*轮胎动平衡\n" +
                                            "*调整大灯高度\n" +
                                            "*更换空调滤芯\n" +
                                            "(*为可选项目，需另外收费)");
                                } else {
                                    // Fallback branch: any label other than Service A or B lands
                                    // here, including the empty label that getTypeName returns for
                                    // codes outside 1–3. Its title, count and body match Service B
                                    // except for the title.
                                    info.setTitle("服务A+B");
                                    info.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                                    info.setContent("基本保养:\n" +
                                            "用诊断仪读取整车故障码，执行保养提醒初始化设置\n" +
                                            "用诊断仪读取高压系统状态（含绝缘监测）\n" +
                                            "检查远程监控模块工作是否正常 \n" +
                                            "检查喇叭、仪表指示灯、内部照明、前后灯、雨刮系统、大灯清洗系统（如配备）、天窗系统（如配备）、电子驻车系统（如配备）\n" +
                                            "检查安全带和带扣状况\n" +
                                            "检查补胎胶是否过期（如配备）\n" +
                                            "检查雨刮片，如有必要进行更换（单独工项）\n" +
                                            "检查灭火器压力和是否过期？（如配备）\n" +
                                            "检查前机舱盖锁扣及拉钩\n" +
                                            "检查可视部件渗漏和损坏，如果发生液体缺失，确认原因并补充(单独工项)\n" +
                                            "检查低压蓄电池状况\n" +
                                            "检查冷却系统、制动系统、转向系统、雨刮系统油液位，如不足请添加\n" +
                                            "检查冷却系统是否渗漏，防冻液冰点（冰点温度-40ﾟC）\n" +
                                            "检查高压电系统零件是否存在损坏、松动、渗漏\n" +
                                            "检查高压部件的线缆和接地线是否存在损坏、松动\n" +
                                            "检查充电口和充电口盖\n" +
                                            "检查高压系统警示标签是否完整\n" +
                                            "检查胎压，在调整轮胎气压后复位胎压监测系统\n" +
                                            "检查制动片厚度、制动盘状况，如有必要进行更换（单独工项）\n" +
                                            "检查前轴球头状况，检查橡胶衬套\n" +
                                            "检查连杆和拉杆状况，检查橡胶衬套\n" +
                                            "检查车轮及轮胎损坏如裂纹、变形，并测量花纹深度\n" +
                                            "检查底盘的结构件和紧固件的连接情况，是否存在松动，对松动紧固件进行紧固处理\n" +
                                            "检查底盘和车身钣金件是否损坏或腐蚀\n" +
                                            "*如轮胎单边存在过度磨损情况，需要对车辆进行四轮定位检查\n" +
                                            "*在制动台上做制动测试并记录在制动台上得出的以KN为单位的车辆制动测试值\n" +
                                            "*轮胎动平衡\n" +
                                            "*调整大灯高度\n" +
                                            "*更换空调滤芯\n" +
                                            "(*为可选项目，需另外收费)");
                                }

                                // The additional section is hidden when annex is null or empty;
                                // otherwise it shows the raw annex text in full, not the item
                                // count used on the main label.
                                if (TextUtils.isEmpty(carKipRes.getAnnex())) {
                                    info.hideAdditional();
                                } else {
                                    info.showAdditional();
                                    info.setAdditionalContent("附加保养：\n" + carKipRes.getAnnex());
                                }
                            } else {
                                // English counterpart of the Chinese branches, using the labels
                                // that getTypeNameEn produces.
                                if ("Service A".equals(basic_service.getText())) {
                                    info.setTitle("Service A");
                                    // Same count prefixes as the Chinese branches: 25 for Service
                                    // A, 29 for the others.
                                    info.setTitle1("(25" + getResources().getString(R.string.record_items) + ")");
                                    info.setContent("Basic service:\n" +
                                            "Use Diagnosis tester to read DTCs of the whole car and reset " +
                                            "maintenance reminder\n" +
                                            "Read the status of HV system by tester (including isolation test)\n" +
                                            "Check remote monitoring module whether it works or not.\n" +
                                            "Check horn / indicator lamps in combination meter/ interior " +
                                            "illumination /front and rear lights / sunroof(if equipped with)/ " +
                                            "headlamp cleaning system(if equipped with)/electronic parking brake(if equipped with)\n" +
                                            "Check seat belts and seat belt buckles for external damages.\n" +
                                            "Check validation of tire cement(if equipped with)\n" +
                                            "Check wiper blades, replace if necessary (separate job).\n" +
                                            "Check pressure and validation of fire extinguisher(if equipped with)\n" +
                                            "Check the lock and safety hook of engine hood.\n" +
                                            "Check all visible parts for leakage and damaging. In the event of " +
                                            "fluid loss, determine cause and correct (separate job).\n" +
                                            "Check low voltage battery condition.\n" +
                                            "Check and correct fluid level of cooling system,braking system, steering " +
                                            "system and windshield washer (fill if necessary).\n" +
                                            "Check cooling system, antifreeze (protection -40°C).\n" +
                                            "Check HV components for damaging/ looseness and leakage\n" +
                                            "Check ground cables and connections of HV components for damaging and " +
                                            "looseness.\n" +
                                            "Check charge socket visual.\n" +
                                            "Check if the HV system warning labels are complete.\n" +
                                            "Check tire inflation pressure ,Reset TPMS after adjusting the tire pressure.\n" +
                                            "Check brake pads thickness, check condition of brake discs, replace " +
                                            "as necessary (separate job).\n" +
                                            "Check front axle ball joint for play, check rubber boots.\n" +
                                            "Check track rod and drag link linkage for play, check rubber boots.\n" +
                                            "Check wheels and tires conditions such as damage and deformation, " +
                                            "confirm whether the wear to the mark.\n" +
                                            "Check structural parts and connectors of chassis, retighten the " +
                                            "fastener for  looseness.\n" +
                                            "Check chassis and body for damage and corrosion\n" +
                                            "*Do four-wheel alignment in case one-sided excessive weard of tires .\n" +
                                            "*Perform brake test on brake test stand and fill the brake values " +
                                            "in KN (On vehicle with ESP observe maintenance manual!).\n" +
                                            "*Dynamic balance for wheels.\n" +
                                            "*Ajustment of headlamp height.\n" +
                                            "（* optional items will be charged）");
                                } else if ("Service B".equals(basic_service.getText())) {
                                    // English Service B: the Service A list plus the optional
                                    // air-conditioner filter replacement.
                                    info.setTitle("Service B");
                                    info.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                                    info.setContent("Basic service:\n" +
                                            "Use Diagnosis tester to read DTCs of the whole car and reset " +
                                            "maintenance reminder\n" +
                                            "Read the status of HV system by tester (including isolation test)\n" +
                                            "Check remote monitoring module whether it works or not.\n" +
                                            "Check horn / indicator lamps in combination meter/ interior " +
                                            "illumination /front and rear lights / sunroof(if equipped with)/ " +
                                            "headlamp cleaning system(if equipped with)/electronic parking brake(if equipped with)\n" +
                                            "Check seat belts and seat belt buckles for external damages.\n" +
                                            "Check validation of tire cement(if equipped with)\n" +
                                            "Check wiper blades, replace if necessary (separate job).\n" +
                                            "Check pressure and validation of fire extinguisher(if equipped with)\n" +
                                            "Check the lock and safety hook of engine hood.\n" +
                                            "Check all visible parts for leakage and damaging. In the event of " +
                                            "fluid loss, determine cause and correct (separate job).\n" +
                                            "Check low voltage battery condition.\n" +
                                            "Check and correct fluid level of cooling system,braking system, steering " +
                                            "system and windshield washer (fill if necessary).\n" +
                                            "Check cooling system, antifreeze (protection -40°C).\n" +
                                            "Check HV components for damaging/ looseness and leakage\n" +
                                            "Check ground cables and connections of HV components for damaging and " +
                                            "looseness.\n" +
                                            "Check charge socket visual.\n" +
                                            "Check if the HV system warning labels are complete.\n" +
                                            "Check tire inflation pressure ,Reset TPMS after adjusting the tire pressure.\n" +
                                            "Check brake pads thickness, check condition of brake discs, replace " +
                                            "as necessary (separate job).\n" +
                                            "Check front axle ball joint for play, check rubber boots.\n" +
                                            "Check track rod and drag link linkage for play, check rubber boots.\n" +
                                            "Check wheels and tires conditions such as damage and deformation, " +
                                            "confirm whether the wear to the mark.\n" +
                                            "Check structural parts and connectors of chassis, retighten the " +
                                            "fastener for  looseness.\n" +
                                            "Check chassis and body for damage and corrosion\n" +
                                            "*Do four-wheel alignment in case one-sided excessive weard of tires .\n" +
                                            "*Perform brake test on brake test stand and fill the brake values " +
                                            "in KN (On vehicle with ESP observe maintenance manual!).\n" +
                                            "*Dynamic balance for wheels.\n" +
                                            "*Ajustment of headlamp height.\n" +
                                            "*Replace air conditioner filter.\n" +
                                            "（* optional items will be charged）");
                                } else {
                                    // English fallback for any label that is neither "Service A"
                                    // nor "Service B"; its body is identical to Service B.
                                    info.setTitle("Service A+B");
                                    info.setTitle1("(29" + getResources().getString(R.string.record_items) + ")");
                                    info.setContent("Basic service:\n" +
                                            "Use Diagnosis tester to read DTCs of the whole car and reset " +
                                            "maintenance reminder\n" +
                                            "Read the status of HV system by tester (including isolation test)\n" +
                                            "Check remote monitoring module whether it works or not.\n" +
                                            "Check horn / indicator lamps in combination meter/ interior " +
                                            "illumination /front and rear lights / sunroof(if equipped with)/ " +
                                            "headlamp cleaning system(if equipped with)/electronic parking brake(if equipped with)\n" +
                                            "Check seat belts and seat belt buckles for external damages.\n" +
                                            "Check validation of tire cement(if equipped with)\n" +
                                            "Check wiper blades, replace if necessary (separate job).\n" +
                                            "Check pressure and validation of fire extinguisher(if equipped with)\n" +
                                            "Check the lock and safety hook of engine hood.\n" +
                                            "Check all visible parts for leakage and damaging. In the event of " +
                                            "fluid loss, determine cause and correct (separate job).\n" +
                                            "Check low voltage battery condition.\n" +
                                            "Check and correct fluid level of cooling system,braking system, steering " +
                                            "system and windshield washer (fill if necessary).\n" +
                                            "Check cooling system, antifreeze (protection -40°C).\n" +
                                            "Check HV components for damaging/ looseness and leakage\n" +
                                            "Check ground cables and connections of HV components for damaging and " +
                                            "looseness.\n" +
                                            "Check charge socket visual.\n" +
                                            "Check if the HV system warning labels are complete.\n" +
                                            "Check tire inflation pressure ,Reset TPMS after adjusting the tire pressure.\n" +
                                            "Check brake pads thickness, check condition of brake discs, replace " +
                                            "as necessary (separate job).\n" +
                                            "Check front axle ball joint for play, check rubber boots.\n" +
                                            "Check track rod and drag link linkage for play, check rubber boots.\n" +
                                            "Check wheels and tires conditions such as damage and deformation, " +
                                            "confirm whether the wear to the mark.\n" +
                                            "Check structural parts and connectors of chassis, retighten the " +
                                            "fastener for  looseness.\n" +
                                            "Check chassis and body for damage and corrosion\n" +
                                            "*Do four-wheel alignment in case one-sided excessive weard of tires .\n" +
                                            "*Perform brake test on brake test stand and fill the brake values " +
                                            "in KN (On vehicle with ESP observe maintenance manual!).\n" +
                                            "*Dynamic balance for wheels.\n" +
                                            "*Ajustment of headlamp height.\n" +
                                            "*Replace air conditioner filter.\n" +
                                            "（* optional items will be charged）");
                                }

                                // Same annex rule as the Chinese branch, with an English heading
                                // placed in front of the raw annex text.
                                if (TextUtils.isEmpty(carKipRes.getAnnex())) {
                                    info.hideAdditional();
                                } else {
                                    info.showAdditional();
                                    info.setAdditionalContent("Additional service\n" + carKipRes.getAnnex());
                                }
                            }

                            // The dialog is shown directly and then also handed to ShowDialog,
                            // inherited from NewBaseFragment.
                            info.show();
                            ShowDialog(info);
                        }
            }
        });
    }

    /**
     * Refreshes the captions and the basic-service label from the stored carKipRes, for example
     * after a language change. It leaves additional_service untouched, so that label keeps the
     * value carKipEvent last set.
     */
    public void toLoad(){
        // getResources needs an attached fragment, so nothing happens while the fragment has no
        // context.
        if(getContext() != null){
            basic_service_tv.setText(getResources().getString(R.string.baseic));
            // Empty or null basis shows "--". Otherwise basis must parse as an integer:
            // Integer.valueOf("2") gives Service B, and any number other than 1–3 gives an empty
            // label.
            if (TextUtils.isEmpty(carKipRes.getBasis())) {
                basic_service.setText("--");
            } else if (AppLanguageUtils.isChinese()) {
                basic_service.setText(getTypeName(Integer.valueOf(carKipRes.getBasis())));
            } else {
                basic_service.setText(getTypeNameEn(Integer.valueOf(carKipRes.getBasis())));
            }
            // The captions come from string resources, so calling this again picks up the current
            // locale.
            additional_service_tv.setText(getResources().getString(R.string.additional1));
            info_detail.setText(getResources().getString(R.string.info_detail));
        }
    }
    /**
     * EventBus handler with no threadMode set, so it runs on the posting thread; the TextView
     * updates below therefore expect events to be posted from the main thread.
     */
    @Subscribe
    public void carKipEvent(CarKipRes carKipRes) {
        // A null event is ignored, keeping the previously stored response and the labels already
        // displayed.
        if (carKipRes == null)
            return;
        // Stored before the labels are updated so the click handler always reads the same response
        // that produced the displayed labels.
        this.carKipRes = carKipRes;
        XLog.i("SuggestFragment", "基本保养：" + carKipRes.getBasis() + " 附加保养：" + carKipRes.getAnnex());
        // Because && binds tighter than ||, this means both empty strings, or both null. A mixed
        // case such as null basis with an empty annex falls to the else branch, where
        // TextUtils.isEmpty still turns each value into "--".
        if (("").equals(carKipRes.getBasis()) && ("").equals(carKipRes.getAnnex()) || (carKipRes.getBasis() == null && carKipRes.getAnnex() == null)) {
            basic_service.setText("--");
            additional_service.setText("--");
        } else {
            // Basis is converted the same way as in toLoad, with the language choosing between the
            // Chinese and English label tables.
            if (TextUtils.isEmpty(carKipRes.getBasis())) {
                basic_service.setText("--");
            } else
            if (AppLanguageUtils.isChinese()) {

                basic_service.setText(getTypeName(Integer.valueOf(carKipRes.getBasis())));

            } else {

                basic_service.setText(getTypeNameEn(Integer.valueOf(carKipRes.getBasis())));

            }
            if (TextUtils.isEmpty(carKipRes.getAnnex())) {
                additional_service.setText("--");
            } else {
                // The annex is split on the Chinese enumeration comma "、" to count its items.
                String[] strings = carKipRes.getAnnex().split("、");
                // With zero or one item, the annex text is shown as-is. For example, "X" splits
                // into one piece and the label reads "X".
                if (strings.length <= 1)
                    additional_service.setText(carKipRes.getAnnex());
                else {
                    // With several items only a count is shown. For example, "X、Y、Z" splits into 3
                    // pieces and the label becomes "3" followed by the record_items string; the
                    // full text appears only in the dialog.
                    String record_items = strings.length + getResources().getString(R.string.record_items);
                    additional_service.setText(record_items);
                }
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in onViewCreated; it lasts until the fragment
     * itself is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the numeric basis code to a Chinese label: 1, 2 and 3 give Service A, B and A+B.
     */
    private String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "服务A";
                break;
            case 2:
                typeName = "服务B";
                break;
            case 3:
                typeName = "服务A+B";
                break;
            // Any other code yields the empty string; the click handler then treats that as the
            // A+B fallback, since it is not "--".
            default:
                break;
        }
        return typeName;
    }

    /**
     * English twin of getTypeName, mapping 1, 2 and 3 to "Service A", "Service B" and "Service
     * A+B", and anything else to the empty string.
     */
    private String getTypeNameEn(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "Service A";
                break;
            case 2:
                typeName = "Service B";
                break;
            case 3:
                typeName = "Service A+B";
                break;
            default:
                break;
        }
        return typeName;
    }
}
