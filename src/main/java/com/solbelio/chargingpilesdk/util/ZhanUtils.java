/*
 * Static helpers that turn a charging-station record (Zhan) and the station detail result into
 * text, icons and images on Android views, and start navigation. Coordinates come from
 * getZhanLatLng, which getDistanceText measures against the center point held by the InitUtil
 * singleton. Distances are written as "Nm" below 1000 metres and "N.NNkm" above, and
 * sortByDistance parses strings of that same form back into metres. isAmapInstalled and
 * isBaiduMapInstalled check for the packages that startAmapRoute and startBaiduRoute target.
 */
package com.solbelio.chargingpilesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.view.activity.BasicNaviActivity;
import com.solbelio.chargingpilesdk.widget.CenteredImageSpan;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhanUtils {
    //    站名后标记图标通用方法
    public static void setNameWithIcons(Zhan data, TextView titleNameTv, Context mContext) {
        // The four trailing spaces are placeholder characters for the icons. For the name "AB"
        // (len 2) the text is "AB    ": the position icon covers index 3 and the public/private
        // icon covers index 5, so the spaces at indexes 2 and 4 stay as gaps.
        SpannableString spannableString = new SpannableString(data.getZhan_name() + "    ");
        CenteredImageSpan isPublicSpan;
        // Only the exact value "私人" (private) gets the private icon. Every other value, null
        // included, gets the public icon.
        if ("私人".equals(data.getBelong_attribute())) {
            isPublicSpan = new CenteredImageSpan(mContext, R.drawable.evsdk_icon_private, 2);
        } else {
            isPublicSpan = new CenteredImageSpan(mContext, R.drawable.evsdk_icon_public, 2);
        }
        CenteredImageSpan posSpan;
        // "0" selects the underground icon. Any other value, null included, selects the ground
        // icon.
        if ("0".equals(data.getPark_location())) {
//                    地下
            posSpan = new CenteredImageSpan(mContext, R.drawable.evsdk_icon_underground, 2);
        } else {
            posSpan = new CenteredImageSpan(mContext, R.drawable.evsdk_icon_ground, 2);
        }

        int len = data.getZhan_name().length();
        // The position icon is placed before the public/private icon. Both spans must stay inside
        // the padded length of len + 4.
        spannableString.setSpan(posSpan, len + 1, len + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(isPublicSpan, len + 3, len + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleNameTv.setText(spannableString);
    }

//    根据计费情况获得对应string
    public static String getCostWayText(Zhan data) {
        // An own_pay of "1" gives the scan-to-pay-in-this-app message. Otherwise the second cost
        // text is used, with an empty string replaced by "未知" (unknown). A null cost text is
        // returned as null.
        if ("1".equals(data.getOwn_pay())) {
            return "可使用本APP扫码支付";
        } else {
            return "".equals(data.getCharge_cost_way2())?"未知":data.getCharge_cost_way2();
        }
    }

    //    是否存在桩信息
    public static boolean hasAnyPile(Zhan data) {
        // A station counts as having pile data if either the AC or the DC count is non-zero.
        // setPileCounts uses this to choose between the detailed counts and the plain fast/slow
        // counts.
        return data.getAcNum() != 0 || data.getDcNum() != 0;
    }

    //距离自己的距离
    public static String getDistanceText(Zhan data) {
        // With no center point there is nothing to measure from, so the text is "未知" (unknown).
        if(InitUtil.getInstance().getCenterLatLng() == null){
            return "未知";
        }
        LatLng point = getZhanLatLng(data);
        // The straight-line distance in metres is truncated to an int. For example, 999.9 becomes
        // "999m" and 1234 becomes "1.23km" through the "0.00" pattern.
        int distance = (int) AMapUtils.calculateLineDistance(InitUtil.getInstance().getCenterLatLng(), point);
        if (distance < 1000) {
            return distance + "m";
        } else {
            double distance1 = distance;
            distance1 /= 1000;
            DecimalFormat df = new DecimalFormat();
            String style="0.00";//定义要显示的数字的格式
            df.applyPattern(style);// 将格式应用于格式化器
            return df.format(distance1)+"km";
        }
    }

    //    针对可能为空的值进行处理，若有一个不为空就固定显示格式-就显示该值，若都为空，则显示"未知"
    public static String joinRange(String leftVal, String rightVal) {
        // Only empty strings count as missing; null is not replaced. For example, ("", "20") gives
        // "未知-20", while ("", "") gives just "未知".
        if("".equals(rightVal) && "".equals(leftVal)){
            return "未知";
        }else{
            leftVal = "".equals(leftVal)?"未知":leftVal;
            rightVal = "".equals(rightVal)?"未知":rightVal;
            return leftVal+"-"+rightVal;
        }
    }

    //检测百度地图是否安装
    public static boolean isBaiduMapInstalled(Context mPackage) {
        // Checks for the installed package com.baidu.BaiduMap.
        if (!isPackageInstalled(mPackage, "com.baidu.BaiduMap")) {
            return false;
        }
        return true;
    }
    //检测高德地图是否安装
    public static boolean isAmapInstalled(Context mPackage) {
        // Checks for the installed package com.autonavi.minimap, the same package startAmapRoute
        // sends its intent to.
        if (!isPackageInstalled(mPackage, "com.autonavi.minimap")) {
            return false;
        }
        return true;
    }
    //    获得手机中已安装的应用列表，判断指定包名是否在其中
    private static boolean isPackageInstalled(Context mPackage, String mPackageName) {
        PackageManager mPm = mPackage.getPackageManager();
        // Fetches every installed package with no extra flags, collects the package names, and
        // requires an exact name match.
        List<PackageInfo> mPackageInfos = mPm.getInstalledPackages(0);
        List<String> mPackages = new ArrayList<>();
        if (mPackageInfos != null) {
            for (int i = 0; i < mPackageInfos.size(); i++) {
                String pn = mPackageInfos.get(i).packageName;
                mPackages.add(pn);
            }
        }
        return mPackages.contains(mPackageName);
    }

    public static void startNaviActivity(Activity activity, LatLng startpoint, LatLng endPoint) {
        // Each coordinate is put into the intent as a String, not a double, under the keys
        // start_lon, start_lat, end_lon and end_lat. The receiving activity has to read them back
        // as strings under those same keys.
        Intent intent = new Intent(activity, BasicNaviActivity.class);
        intent.putExtra("start_lon", "" + startpoint.longitude);
        intent.putExtra("start_lat", "" + startpoint.latitude);
        intent.putExtra("end_lon", "" + endPoint.longitude);
        intent.putExtra("end_lat", "" + endPoint.latitude);
        activity.startActivity(intent);
    }

    //    根据文字信息判断是否隐藏布局
    public static void setLayoutVisibleIfNotEmpty(RelativeLayout mLayout, String desc) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the layout.
        if (TextUtils.isEmpty(desc)) {
            mLayout.setVisibility(View.GONE);
        } else {
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first picture is loaded, through Glide with the shared InitUtil.mContext; the
     * default icon shows while it loads and if loading fails. The count view shows the total
     * number of pictures. An empty list shows the default icon and hides the count. The list
     * itself must not be null, because size() is called on it first.
     */
    public static void loadPicsWithCount(List<SingleZhanInfoResult.DataBean.PicBean> mPic_list, ImageView item_pic,TextView mPicCount) {
        //                    判断是否有图片，若有则显示第一张，没有则隐藏数量并展示默认图
        if(mPic_list.size()>0){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.evsdk_icon_default)       // 图片加载出来前，显示的图片
                    .error(R.drawable.evsdk_icon_default);            // 图片加载失败后，显示的图片
//            直接赋第一个图片链接
            Glide.with(InitUtil.mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load("http://images.pileservice.example/zhannew//uploadfile/"+mPic_list.get(0).getUrl()).into(item_pic);
            mPicCount.setText(String.valueOf(mPic_list.size()));
        }else{
//                        没有人上传图片时显示默认图片
            Glide.with(InitUtil.mContext).load(R.drawable.evsdk_icon_default).into(item_pic);
//                        数量tv隐藏
            mPicCount.setVisibility(View.GONE);
        }
    }

//    通过大图详情接口返回的图片列表获得链接拼接后的list并返回给bigimg自己的list
public static ArrayList<String> getPicUrls(List<SingleZhanInfoResult.DataBean.PicBean> mPic_list) {
    // Each relative picture path is prefixed with the upload base address, and the list order is
    // kept. An empty input gives an empty list.
    ArrayList<String> imageList = new ArrayList<>();
    for(int i=0;i<mPic_list.size();i++){
        String str = "http://images.pileservice.example/zhannew/uploadfile/"+mPic_list.get(i).getUrl();
        imageList.add(str);
    }
    return imageList;
}

    public static void setTextOrHide(LinearLayout layout,TextView text,String content){
        // A null content hides the layout before the isEmpty check; an empty string hides it in
        // the same way.
        if(content==null){
            layout.setVisibility(View.GONE);
            return;
        }
        if(TextUtils.isEmpty(content)){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
            // toSBC converts half-width characters to full-width before the text is shown.
            content = StringUtils.toSBC(content);
            text.setText(content);
        }
    }

//    判断文本长度是否大于textview的长度（宽度），若大于则改为左对齐
    public static void setDbcTextWithAlign(final android.widget.TextView textView, final String text){
        // Only the exact empty string falls back to "未知" (unknown).
        if("".equals(text)){
            textView.setText("未知");
            return;
        }
        // toDBC converts full-width characters to half-width before the text is shown.
        textView.setText(StringUtils.toDBC(text));
        // The view has no width until layout has run, so the width comparison is put off to a
        // global layout callback.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // 添加视图树的布局完成事件
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself on its first callback, so each call to this method
            // checks the width once. Every call registers a new listener.
            @Override
            public void onGlobalLayout() {
                // 移除视图树的变化监听器，以避免重复调用
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 在这里获取视图的实际高度
                int viewHeight = textView.getHeight();
                double width = textView.getWidth();
                // The single-line pixel width of the text is compared with the view width. If the
                // text fills or overflows the view, the gravity becomes LEFT; otherwise the
                // gravity set in the layout is kept.
                double measuredWidth=textView.getPaint().measureText(textView.getText().toString());
                if(measuredWidth>=width){
                    textView.setGravity(Gravity.LEFT);
                }
            }
        });
    }

/*
    根据桩类型数量设置显示方式，展示对应数据
 */
    public static void setPileCounts(Zhan mZhan, Context mContext, TextView rv_tv1, TextView rv_tv2, TextView rv_tv3, TextView rv_tv4) {
        // When pile data is present, the four views show the DC total, DC free, AC total and AC
        // free counts. Without it, the second and fourth views are hidden, and the first and third
        // show the fast_num and slow_num fields instead. Every text is built with the same size
        // resource and the argument 4.
        if(hasAnyPile(mZhan)){
//            详情接口返回了新桩信息，显示快慢充及空闲数量
            rv_tv1.setText(TextStyleUtils.createSizedText("快充  "+mZhan.getDcNum(),mContext,R.dimen.evsdk_text_size_18,4));
            rv_tv2.setText(TextStyleUtils.createSizedText("空闲  "+mZhan.getDcableNum(),mContext,R.dimen.evsdk_text_size_18,4));
            rv_tv3.setText(TextStyleUtils.createSizedText("慢充  "+mZhan.getAcNum(),mContext,R.dimen.evsdk_text_size_18,4));
            rv_tv4.setText(TextStyleUtils.createSizedText("空闲  "+mZhan.getAcableNum(),mContext,R.dimen.evsdk_text_size_18,4));
        } else{
//            详情没有返回新桩信息，只显示快慢充数量
            rv_tv2.setVisibility(View.GONE);
            rv_tv4.setVisibility(View.GONE);
            rv_tv1.setText(TextStyleUtils.createSizedText("快充  "+mZhan.getFast_num(),mContext,R.dimen.evsdk_text_size_18,4));
            rv_tv3.setText(TextStyleUtils.createSizedText("慢充  "+mZhan.getSlow_num(),mContext,R.dimen.evsdk_text_size_18,4));
        }


    }

    /*
     * 开始高德地图导航
     * */
    public static void startAmapRoute(Activity context, LatLng startpoint, LatLng endPoint, Zhan mZhan) {
        Intent intent;
        // Builds a route URI from the start point (named "我的位置", my location) to the end point,
        // which is named after the station. Latitude is written before longitude for both points.
        // The station name goes into the URI without encoding.
        intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://route?sourceApplication=" + "amap"

                + "&slat=" + startpoint.latitude
                + "&slon=" + startpoint.longitude
                + "&sname=" + "我的位置"

                + "&dlat=" + endPoint.latitude
                + "&dlon=" + endPoint.longitude
                + "&dname=" + mZhan.getZhan_name()
                + "&dev=" + 0
                + "&m=" + 0
                + "&t=" + 2));
        // setPackage limits the intent to com.autonavi.minimap. If that app is missing,
        // startActivity throws ActivityNotFoundException, so call isAmapInstalled first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /*
     * 隐藏用户名判断
     * */
    public static String maskName(String str) {
//        如果当前用户名称为空，返回默认名称
        if (StringUtils.isEmpty(str)) {
            // StringUtils.isEmpty catches both null and "" here, and returns the placeholder user
            // name.
            str = "示例用户";
            return str;
        }
//        如果当前名称不为空，则判断其长度
        int len = str.length();
        // Masking is based on the UTF-16 length. One character is unchanged, "AB" becomes "A*",
        // and "ABCD" becomes "A**D": every character except the first and the last is replaced.
        switch (len) {
            case 1:
                str = str;
                break;
            case 2:
                String xing = str.substring(0,1);
                str = xing + "*";
                break;
            default:

                StringBuilder a = new StringBuilder(str);
                for (int i = 1; i < str.length() - 1; i++) {
                    a.setCharAt(i, '*');
                }
                str = a.toString();
        }
//                    set将替换星号后的字符串重新赋给存放位置
        return str;
    }

/*
     * 开始百度地图导航
     * */
    public static void startBaiduRoute(Activity context, LatLng startpoint, LatLng endPoint) {
        // Both points go through GeoUtil.toGcj02ToBd09 before they are put into the URI. Each
        // point is written as "latitude,longitude".
        LatLng startBdCoord = GeoUtil.toGcj02ToBd09(startpoint.latitude, startpoint.longitude);
        LatLng endBdCoord = GeoUtil.toGcj02ToBd09(endPoint.latitude, endPoint.longitude);
        String baiduMapRouteUri = "intent://map/direction?origin=" + startBdCoord.latitude + "," + startBdCoord.longitude + "&destination=" + endBdCoord.latitude + "," + endBdCoord.longitude + "&mode=driving&src=充电桩#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try {
            context.startActivity(Intent.getIntent(baiduMapRouteUri));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /*
    * 按照距离排序
    * */
    public static List<Zhan> sortByDistance(List<Zhan> test) {
        //        根据距离排序-升序,若第一个就是"0m",直接返回
        List<Zhan> order_getDistance = new ArrayList<>();
        // If the first element's distance is already "0m", the input list itself is returned
        // unsorted, not a copy.
        if (test.size() > 0 && "0m".equals(test.get(0).getDistance())) {
            return test;
        }
        // Insertion sort into a new list: each element goes in front of the first element already
        // placed with a strictly larger distance, or else at the end. Equal distances keep their
        // input order.
        for (int i = 0; i < test.size(); i++) {
//                    如果是只遍历第一个，直接在空时加入
            if (i == 0) {
                order_getDistance.add(test.get(i));
            } else {
//                        如果已经加入了一部分元素，就要挨个比对大小，并找到插入位置
                for (int j = 0; j < order_getDistance.size(); j++) {
//                            转化两个变量，都为米单位
//                            插入的这个数据
                    String left_mcRang = order_getDistance.get(j).getDistance();
//                                    右边数据
                    String right_mcRang = test.get(i).getDistance();
                    // An empty distance string counts as 0 metres, so that element sorts to the
                    // front.
                    int leftFinalRang = 0;
                    int rightFinalRang = 0;
                    if (!left_mcRang.equals("")) {
                        // "1.23km" parses to 1230 and "850m" to 850. A string ending in anything
                        // other than "km" or "m" throws NumberFormatException.
                        leftFinalRang = left_mcRang.endsWith("km") ?
                                (int) (Double.valueOf(left_mcRang.substring(0, left_mcRang.length() - 2)) * 1000) :

                                Integer.valueOf(left_mcRang.substring(0, left_mcRang.length() - 1));
                    }
                    if (!right_mcRang.equals("")) {
//                                        如果后缀为km，就*1000，如果不是，就砍掉m
                        rightFinalRang = right_mcRang.endsWith("km") ?
                                (int) (Double.valueOf(right_mcRang.substring(0, right_mcRang.length() - 2)) * 1000) :

                                Integer.valueOf(right_mcRang.substring(0, right_mcRang.length() - 1));
                    }
//                                    如果数据大，就直接插入到原数据前面
                    if (leftFinalRang > rightFinalRang) {
                        // The break is needed because inserting changes the size of the list that
                        // the loop is walking.
                        order_getDistance.add(j, test.get(i));
                        break;
                    }
//                               如果检测到数据已到最后一位，直接加到最后（大于其他值）
                    if (j == order_getDistance.size() - 1) {
                        // The element is appended once it has been compared with the last placed
                        // element and nothing larger was found.
                        order_getDistance.add(test.get(i));
                        break;
                    }
                }
            }
        }
//                        返回排序后的新列表
        return order_getDistance;
    }

    /*
    左下角星级赋值方法(评价等级)
    * */
    public static void setStarImageByLevel(Zhan mZhan, ImageView mStarImg) {
        // Level "" or "0" gives the zero-star image. Any other level is parsed as a double and
        // placed in half-star bands; for example, "3.7" falls in 3.5–4 and gets the 3.5-star
        // image. A value outside every earlier band, 5 and above included, gets the five-star
        // image. A non-numeric level throws NumberFormatException.
        if (mZhan.getLevel().equals("")||mZhan.getLevel().equals("0")) {
            mStarImg.setImageResource(R.drawable.evsdk_0xing);
        } else {
            double num = Double.parseDouble(mZhan.getLevel());
            String.format("%.1f",num);
            if (num > 0 && num < 1) {
                mStarImg.setImageResource(R.drawable.evsdk_05xing);
            } else if (num >= 1 && num < 1.5) {
                mStarImg.setImageResource(R.drawable.evsdk_1xing);
            } else if (num >= 1.5 && num < 2) {
                mStarImg.setImageResource(R.drawable.evsdk_15xing);
            } else if (num >= 2 && num < 2.5) {
                mStarImg.setImageResource(R.drawable.evsdk_2xing);
            } else if (num >= 2.5 && num < 3) {
                mStarImg.setImageResource(R.drawable.evsdk_25xing);
            } else if (num >= 3 && num < 3.5) {
                mStarImg.setImageResource(R.drawable.evsdk_3xing);
            } else if (num >= 3.5 && num < 4) {
                mStarImg.setImageResource(R.drawable.evsdk_35xing);
            } else if (num >= 4 && num < 4.5) {
                mStarImg.setImageResource(R.drawable.evsdk_4xing);
            } else if (num >= 4.5 && num < 5) {
                mStarImg.setImageResource(R.drawable.evsdk_45xing);
            } else {
                mStarImg.setImageResource(R.drawable.evsdk_5xing);
            }
        }
    }
    /**
     * Uses the same half-star bands as setStarImageByLevel, applied to a raw score string. score
     * must not be null, because equals is called on it.
     */
    public static void setStarImageByScore(String score, ImageView mStarImg) {
//        设置小星星
        if (score.equals("")||score.equals("0")) {
            mStarImg.setImageResource(R.drawable.evsdk_0xing);
        } else {
            double num = Double.parseDouble(score);
            if (num > 0 && num < 1) {
                mStarImg.setImageResource(R.drawable.evsdk_05xing);
            } else if (num >= 1 && num < 1.5) {
                mStarImg.setImageResource(R.drawable.evsdk_1xing);
            } else if (num >= 1.5 && num < 2) {
                mStarImg.setImageResource(R.drawable.evsdk_15xing);
            } else if (num >= 2 && num < 2.5) {
                mStarImg.setImageResource(R.drawable.evsdk_2xing);
            } else if (num >= 2.5 && num < 3) {
                mStarImg.setImageResource(R.drawable.evsdk_25xing);
            } else if (num >= 3 && num < 3.5) {
                mStarImg.setImageResource(R.drawable.evsdk_3xing);
            } else if (num >= 3.5 && num < 4) {
                mStarImg.setImageResource(R.drawable.evsdk_35xing);
            } else if (num >= 4 && num < 4.5) {
                mStarImg.setImageResource(R.drawable.evsdk_4xing);
            } else if (num >= 4.5 && num < 5) {
                mStarImg.setImageResource(R.drawable.evsdk_45xing);
            } else {
                mStarImg.setImageResource(R.drawable.evsdk_5xing);
            }
        }
    }

//    设置评分文字
    public static void setScoreText(String score, TextView mScore_tv) {
        // Only the exact value "0" shows "暂无评分" (no rating yet). Any other score gets the "分"
        // (points) suffix, for example "4.5" becomes "4.5分".
        if ("0".equals(score)){
            mScore_tv.setText("暂无评分");
        }else{
            mScore_tv.setText(score+"分");
        }
    }
    /*
    * 判断经纬度是否需要进行坐标系转换,并获取经纬度对象
    * */
    public static LatLng getZhanLatLng(Zhan mZhan){
        // wei is used as the latitude and jing as the longitude, matching the LatLng(latitude,
        // longitude) constructor order.
        String zhan_wei = mZhan.getPoi_wei();
        String zhan_jing = mZhan.getPoi_jing();
        // Counts the digits after the decimal point: "116.3974" gives 8 - 3 - 1 = 4. If there is
        // no dot, indexOf returns -1, so the whole string length is counted.
        int lenOfJingduXiao = zhan_jing.length() - zhan_jing.indexOf(".") - 1;
        int lenOfWeiduXiao = zhan_wei.length() - zhan_wei.indexOf(".") - 1;
        // If either coordinate has more than 13 decimal digits it is used as it stands; otherwise
        // both go through GeoUtil.toBd09ToGcj02.
        if (lenOfJingduXiao > 13 || lenOfWeiduXiao > 13) {
            return new LatLng(Double.parseDouble(zhan_wei), Double.parseDouble(zhan_jing));
        } else {
            return GeoUtil.toBd09ToGcj02(Double.parseDouble(zhan_wei), Double.parseDouble(zhan_jing));
        }
    }

    /**
     * 秒级时间戳转换成字符串
     * @param str_ts 秒级时间戳字符串
     * @param format 日期格式
     * @return String
     */
    public static String formatTimestamp(String str_ts,String format) {
        String res = "";
        // The input is in seconds and is multiplied by 1000 into the milliseconds that Date
        // expects. A non-numeric string throws NumberFormatException.
        long lt = Long.parseLong(str_ts);
        long timestamp = lt*1000;
        // A new SimpleDateFormat is made on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        date = new Date(timestamp);
        res = sdf.format(date);
        return res;
    }
}
