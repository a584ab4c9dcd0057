/*
 * Shows one charging station's details and its newest comment in a fragment. The station id comes
 * in through the arguments bundle, and initData hands it to StationInfoPresenter with this
 * fragment as its ZhanInfoView. showZhanInfoWithPics stores the Zhan and its coordinates, and the
 * navigation and comment tabs read them later. The navigation bottom sheet offers built-in routing
 * and two external map apps, each routing from the current map center to the station. The
 * newest-comment card is filled when an "event_new_zhan_comment" bus event arrives, and tapping
 * the card posts "event_skip_comment".
 */
package com.solbelio.chargingpilesdk.view.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.TagAdapter;
import com.solbelio.chargingpilesdk.mvp.view.ZhanInfoView;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.other.photopicker.model.PhotoPreview;
import com.solbelio.chargingpilesdk.presenter.StationInfoPresenter;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.PermissionUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.EditZhanCommentActivity;
import com.solbelio.chargingpilesdk.view.fragment.base.BaseFragment2;
import com.solbelio.chargingpilesdk.widget.BottomDialog2;
import com.solbelio.chargingpilesdk.widget.FlowLayout;
import com.solbelio.chargingpilesdk.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ZhanInfoFragment extends BaseFragment2 implements ZhanInfoView {

    /**
     * A new instance is created on each navigation tap, and the cancel handler in
     * showNavigationDialog dismisses whichever instance this field holds at that moment.
     */
    private BottomDialog2 bottomDialog;
    /**
     * Route start, read once from InitUtil in initData, so later moves of the map center do not
     * change it; while it is null the navigation tab ignores taps.
     */
    private LatLng myLatLng;
    /**
     * Route destination, null until showZhanInfoWithPics derives it from the loaded station.
     */
    private LatLng zhanLatLng;
    TextView chargeCostText;
    TextView parkCostText;
    TextView serviceChargesText;
    TextView supplierText;
    TextView costWayText;
    ImageView gradeImage;
    RelativeLayout commentTab;
    TextView distanceText;
    TextView slowNumText;
    TextView fastNumText;
    TextView zhanNameText;
    TextView slowableNumText;
    TextView fastableNumText;
    TextView openingHoursText;
    TextView addressText;
    RelativeLayout naviTab;
    ImageView zhanPhotoView;
    TextView photoNumText;
    LinearLayout remarkLayout;
    TextView remarkText;
    RelativeLayout telLayout;

    // new comment
    TextView nickNameText;
    /**
     * Views of the newest-comment card, filled only by showComment.
     */
    TextView timeText;
    ImageView commentScoreImage;
    TextView contentText;
    LinearLayout newCommentLayout;
    TagFlowLayout tagLayout;
    ImageView zhanPicView;
    TextView gradeText;

    /**
     * Last station delivered through showZhanInfoWithPics; null before that, which the comment tab
     * checks.
     */
    private Zhan zhan;
    /**
     * Read from the arguments in onCreateView and sent to the presenter in initData.
     */
    private String zhanId;
    private StationInfoPresenter presenter;

    /**
     * Stores the id under "zhan_id", the same key onCreateView reads back, so the id is kept in
     * the arguments bundle rather than in a constructor field.
     */
    public static ZhanInfoFragment newInstance(String zhanId) {
        Bundle bundle = new Bundle();
        bundle.putString("zhan_id", zhanId);
        ZhanInfoFragment fragment = new ZhanInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListeners() {
        naviTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no known start point no dialog is built, so the tap has no effect.
                if (myLatLng != null) {
                    bottomDialog = new BottomDialog2();
                    // The sheet's views are wired in showNavigationDialog through bindView, which
                    // receives the view built from evsdk_layout_navigation.
                    bottomDialog.setViewListener(new BottomDialog2.BottomDialogViewListener() {
                        @Override
                        public void bindView(View view) {
                            showNavigationDialog(view);
                        }
                    })
                            .setLayoutRes(R.layout.evsdk_layout_navigation)
                            .setDimAmount(0.4f)
                            .setTag("BottomDialog")
                            .show(getActivity().getSupportFragmentManager());
                }
            }
        });

        commentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before the station has loaded open nothing, because there is no id to
                // pass on.
                if (zhan == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), EditZhanCommentActivity.class);
                // The id is taken from the loaded Zhan, not from zhanId.
                intent.putExtra("zhan_id", zhan.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        myLatLng = InitUtil.getInstance().getCenterLatLng();
        presenter = new StationInfoPresenter(this);
        // Asks for the station by the id from the arguments; the ZhanInfoView methods below are
        // the channel through which this fragment receives the data.
        presenter.loadStationInfo(zhanId, "denza_1.0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhan_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reads the id that newInstance put in the bundle.
        zhanId = getArguments().getString("zhan_id");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Asks for confirmation with the station name and number. The positive button dials at once
     * with ACTION_CALL, which needs CALL_PHONE, so showZhanInfo checks that permission before
     * calling this method.
     */
    private void showCallDialog(final Zhan zhan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(zhan.getZhan_name() + "  " + zhan.getTelephone());
        builder.setCancelable(true);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The URI is "tel:" plus the raw stored number, so "12345" becomes "tel:12345".
                intent.setData(Uri.parse("tel:" + zhan.getTelephone()));
                getActivity().startActivity(intent);
            }
        });
        // A null listener on the negative button just closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Binds every view field by id. These fields stay null until this runs, and all listeners and
     * show methods below dereference them.
     */
    @Override
    protected void initViews(View view) {
        commentTab = (RelativeLayout) view.findViewById(R.id.evsdk_bottom_tab_comment);
        zhanNameText = (TextView) view.findViewById(R.id.evsdk_tv_zhan_name);
        fastNumText = (TextView) view.findViewById(R.id.evsdk_tv_fast_num);
        fastableNumText = (TextView) view.findViewById(R.id.evsdk_tv_fastable_num);
        slowNumText = (TextView) view.findViewById(R.id.evsdk_tv_slow_num);
        slowableNumText = (TextView) view.findViewById(R.id.evsdk_tv_slowable_num);
        supplierText = (TextView) view.findViewById(R.id.evsdk_tv_supplier);
        costWayText = (TextView) view.findViewById(R.id.evsdk_tv_costway);
        chargeCostText = (TextView) view.findViewById(R.id.evsdk_tv_chargecost);
        parkCostText = (TextView) view.findViewById(R.id.evsdk_tv_parkcost);
        openingHoursText = (TextView) view.findViewById(R.id.evsdk_tv_opening_hours);
        serviceChargesText = (TextView) view.findViewById(R.id.evsdk_tv_service_charges);
        remarkLayout = (LinearLayout) view.findViewById(R.id.evsdk_layout_remark);
        addressText = (TextView) view.findViewById(R.id.evsdk_tv_zhan_address);
        telLayout = (RelativeLayout) view.findViewById(R.id.evsedk_layout_tel);
        gradeText = (TextView) view.findViewById(R.id.evsdk_tv_grade);
        zhanPhotoView = (ImageView) view.findViewById(R.id.evsdk_iv_zhan_photo);
        gradeImage = (ImageView) view.findViewById(R.id.evsdk_iv_grade);
        distanceText = (TextView) view.findViewById(R.id.evsdk_tv_distance);
        photoNumText = (TextView) view.findViewById(R.id.evsdk_tv_photo_num);
        naviTab = (RelativeLayout) view.findViewById(R.id.evsdk_bottom_tab_navi);
        remarkText = (TextView) view.findViewById(R.id.evsdk_tv_remark);

        // new comment
        nickNameText = (TextView) view.findViewById(R.id.evsdk_tv_nick_name);
        timeText = (TextView) view.findViewById(R.id.evsdk_tv_time);
        commentScoreImage = (ImageView) view.findViewById(R.id.evsdk_iv_comment_score);
        contentText = (TextView) view.findViewById(R.id.evsdk_tv_content);
        newCommentLayout = (LinearLayout) view.findViewById(R.id.evsdk_layout_new_comment);
        tagLayout = (TagFlowLayout) view.findViewById(R.id.evsdk_tfl_tag);
        zhanPicView = (ImageView) view.findViewById(R.id.evsdk_iv_zhan_pic);
    }

    /**
     * Wires the three options of the navigation sheet, each routing from myLatLng to zhanLatLng.
     * The two external map entries are hidden when ZhanUtils reports that their app is missing, so
     * a user cannot pick an app that is not installed.
     */
    private void showNavigationDialog(View view) {
        TextView cancelTextView = (TextView) view.findViewById(R.id.evsdk_tv_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog stored by the latest navigation tap.
                bottomDialog.dismiss();
            }
        });
        TextView amapTextView = (TextView) view.findViewById(R.id.evsdk_tv_amap);
        if (ZhanUtils.isAmapInstalled(InitUtil.mContext)) {
            amapTextView.setVisibility(View.VISIBLE);
        } else {
            amapTextView.setVisibility(View.GONE);
        }
        TextView bmapTextView = view.findViewById(R.id.evsdk_tv_bmap);
        if (ZhanUtils.isBaiduMapInstalled(InitUtil.mContext)) {
            bmapTextView.setVisibility(View.VISIBLE);
        } else {
            bmapTextView.setVisibility(View.GONE);
        }

        TextView basicNavi = (TextView) view.findViewById(R.id.evsdk_tv_basicNavi);
        basicNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhanUtils.startNaviActivity(getActivity(), myLatLng, zhanLatLng);
            }
        });
        amapTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this route also receives the Zhan object in addition to the two
                // coordinates.
                ZhanUtils.startAmapRoute(getActivity(), myLatLng, zhanLatLng, zhan);
            }
        });
        bmapTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhanUtils.startBaiduRoute(getActivity(), myLatLng, zhanLatLng);
            }
        });
    }

    @Override
    public void showZhanInfoWithPics(Zhan zhan, List<SingleZhanInfoResult.DataBean.PicBean> pics) {
        // Stored first because the comment tab, the navigation dialog and the route calls read
        // zhan and zhanLatLng after this method returns.
        this.zhan = zhan;
        zhanLatLng = ZhanUtils.getZhanLatLng(zhan);

        // 先加载电站图片
        ZhanUtils.loadPicsWithCount(pics, zhanPhotoView, photoNumText);

        // 电站名
        ZhanUtils.setNameWithIcons(zhan, zhanNameText, InitUtil.mContext);

        // 充电桩数量
        ZhanUtils.setPileCounts(zhan, InitUtil.mContext, fastNumText, fastableNumText, slowNumText, slowableNumText);

        //  评级
        ZhanUtils.setStarImageByLevel(zhan, gradeImage);

        // 距离
        distanceText.setText(ZhanUtils.getDistanceText(zhan));
        // 级别
        ZhanUtils.setScoreText(zhan.getLevel(), gradeText);

        // 供应商
        supplierText.setText(zhan.getSupplier());

        // 地址
        addressText.setText(zhan.getZhan_address());

        // The three fee rows for charging, service and parking go through the same
        // setDbcTextWithAlign helper.
        costWayText.setText(ZhanUtils.getCostWayText(zhan));

        ZhanUtils.setDbcTextWithAlign(chargeCostText, zhan.getCharge_cost());

        ZhanUtils.setDbcTextWithAlign(serviceChargesText, zhan.getOther_cost());

        ZhanUtils.setDbcTextWithAlign(parkCostText, zhan.getStop_cost());

        // 营业时间
        openingHoursText.setText(ZhanUtils.joinRange(zhan.getWork_open(), zhan.getWork_close()));

        // Receives both the remark row and its text view, not just the text.
        ZhanUtils.setTextOrHide(remarkLayout, remarkText, zhan.getRemarks());

        // 电话
        ZhanUtils.setLayoutVisibleIfNotEmpty(telLayout, zhan.getTelephone());

        // Only text, images and visibility are set above. The photo preview tap and the phone tap
        // are attached separately, in showZhanPics and showZhanInfo.
        presenter.loadPictures(pics);

        // 显示桩信息
        presenter.showStation(zhan);
    }

    /**
     * Fills the newest-comment card from a CommentBean. The star image, content, tags and picture
     * are each made visible only when their field is non-empty, while the card itself is always
     * shown and, when tapped, posts an event asking to skip to the comments.
     */
    private void showComment(final CommentBean bean) {
        nickNameText.setText(ZhanUtils.maskName(bean.getNickname()));
        // addtime is formatted with the pattern yyyy-MM-dd.
        timeText.setText(ZhanUtils.formatTimestamp(bean.getAddtime(), "yyyy-MM-dd"));

        if (!StringUtils.isEmpty(bean.getStar_level())) {
            commentScoreImage.setVisibility(View.VISIBLE);
            ZhanUtils.setStarImageByScore(bean.getStar_level(), commentScoreImage);
        }

        if (!StringUtils.isEmpty(bean.getContent())) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(bean.getContent());
        }

        if (!StringUtils.isEmpty(bean.getTag())) {
            tagLayout.setVisibility(View.VISIBLE);

            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Tags arrive as one comma-separated string, so "fast,clean" becomes two chips, "fast"
            // and "clean".
            String[] tags = bean.getTag().split(",");

            // Turning off click and enable state keeps the tag chips display-only.
            tagLayout.setClickable(false);
            tagLayout.setEnabled(false);
            tagLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // attachToRoot is false, so the adapter returns an unattached view for the
                    // flow layout to place.
                    TextView tv = (TextView) inflater.inflate(R.layout.evsdk_tagflowlayput_item, tagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }

        newCommentLayout.setVisibility(View.VISIBLE);
        newCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new BaseEvent("event_skip_comment"));
            }
        });
        // The card loads the thumbnail path, but the preview uses the full file path. Both are
        // appended to the same upload base, with a plain color placeholder shown while Glide
        // loads.
        if (!StringUtils.isEmpty(bean.getThumUrl())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.evsdk_color_f4);
            Glide.with(getActivity()).setDefaultRequestOptions(options)
                    .load("http://files.example/zhannew/uploadfile/" + bean.getThumUrl()).into(zhanPicView);
            zhanPicView.setVisibility(View.VISIBLE);

            // The preview list holds this single image, so the preview opens at index 0.
            final ArrayList<String> photos = new ArrayList<>();
            photos.add("http://files.example/zhannew/uploadfile/" + bean.getFileUrl());
            zhanPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()
                            .setPhotos(photos)
                            .setShowDeleteButton(false)
                            // 当前预览的图片路径索引
                            .setCurrentItem(0)
                            .start(mActivity);
                }
            });
        }
    }

    @Override
    public void showZhanPics(final ArrayList<String> photos) {
        zhanPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreview.builder()
                        .setPhotos(photos)
                        .setShowDeleteButton(false)
                        .setCurrentItem(0)
                        .start(getActivity());
            }
        });
    }

    /**
     * Only attaches the phone tap. If CALL_PHONE is not granted, the tap requests it with code 101
     * and does not show the call dialog on that tap.
     */
    @Override
    public void showZhanInfo(final Zhan zhan) {
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] params = {Manifest.permission.CALL_PHONE};
                if (PermissionUtils.checkPermissions(getActivity(), params)) {
                    showCallDialog(zhan);
                } else {
                    PermissionUtils.requestPermissions(getActivity(), 101, params);
                }
            }
        });
    }

    /**
     * Only "event_new_zhan_comment" is handled, and its data bean fills the comment card; other
     * event types fall through without effect.
     */
    @Override
    protected void onEventReceived(BaseEvent baseEvent) {
        switch (baseEvent.getType()) {
            case "event_new_zhan_comment":
                CommentBean bean = baseEvent.getDataBean();
                showComment(bean);
                break;
        }
    }

    /**
     * Returning true opts this fragment into the event bus, which onEventReceived relies on to
     * receive new comments.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
