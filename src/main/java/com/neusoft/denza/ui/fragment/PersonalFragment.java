package com.neusoft.denza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.FragmentAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarKipRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.dialog.DialogInstruction;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.ui.dialog.PersonalDialog;
import com.neusoft.denza.ui.fragment.page.ListFragment;
import com.neusoft.denza.ui.fragment.page.RemindFragment;
import com.neusoft.denza.ui.fragment.page.SuggestFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalFragment extends NewBaseFragment implements View.OnClickListener {
    private ImageView mTabLineIv;
    private TextView mTabRemindTv;
    private TextView mTabListTv;
    private TextView mTabSuggestTv;
    private ViewPager mPageVp;
    private RemindFragment mRemindFg;
    private ListFragment mListFg;
    private SuggestFragment mSuggestFg;
    private LoginModel loginModel = LoginModel.getInstance();
    private ImageView img_help;
    private ImageView img_call;
    private MainActivity mainActivity;
    private int screenWidth;
    private int currentIndex;
    public static boolean dialogshow = false;
    private Loginloading loading;
    private View view;
    List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_personal, viewGroup,false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        AppLanguageUtils.updateLanguage();
        view = rootView;
        initview(rootView);
        mRemindFg = new RemindFragment();
        mListFg = new ListFragment();
        mSuggestFg = new SuggestFragment();
        mFragmentList.clear();
        mFragmentList.add(mRemindFg);
        mFragmentList.add(mListFg);
        mFragmentList.add(mSuggestFg);
        mPageVp.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList));
        init();
        initTabLineWidth();
        initPhone();
        if (!loginModel.getServiceFragmentFirstTime(getActivity())) {
            getData();
        } else {
            DialogInstruction dialog = new DialogInstruction(getActivity());
            if (AppLanguageUtils.isChinese()) {
                dialog.setImage(R.drawable.g1_point);
            } else {
                dialog.setImage(R.drawable.g1_point_en);
            }
            dialog.show();
            dialog.setOkListener((view)-> {
                getData();
            });
            loginModel.setServiceFragmentFirstTime(getActivity(), false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    public void toLoad() {
        if (mainActivity == null)
            return;
        initPhone();
        mRemindFg.toLoad();
        mListFg.toLoad();
        mSuggestFg.toLoad();
        mTabRemindTv.setText(R.string.remind_skip);
        mTabListTv.setText(R.string.remind_list);
        mTabSuggestTv.setText(R.string.remind_suggest);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseToast.cancelToast(getActivity());
    }

    private void getData() {
        if (ActionConst.isNetworkAvailable(getActivity())) {
            DialogLoading(R.string.loading);
            SetcarReq req = new SetcarReq();
            req.setVin(ActionConst.loginData.getVin());
            req.setOpenId("getcarkipp");
            sendHttpRequest(req);
        }
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        DialogLoadingClose();
        if (loading != null)
            loading.cancel();
        if (data.getStatus().equals("200")) {
            switch (data.getScode()) {
                case "1017":
                    Intent i = new Intent();
                    ObserverService.getInstance().sendCmd("logoutsuccess", i);
                    break;
                case "1002":
                    LoginRes res = (LoginRes) data;
                    Intent intent = new Intent();
                    ActionConst.loginData = res;
                    ObserverService.getInstance().sendCmd("login", intent);
                    if(TextUtils.equals(res.getHasNewMessage(), "1")){
                        ObserverService.getInstance().sendCmd("MsgNew", intent);
                    }
                    loading.cancel();
                    ObserverService.getInstance().sendCmd("lgfinish", intent);

                    getData();
                    break;
                case "1009":
                    CarKipRes res1 = (CarKipRes) data;
                    EventBus.getDefault().post(res1);
                    break;
                default:
                    break;
            }
        } else if (data.status.equals("401")) {
            if (loginModel.getAutoLogin(getActivity()) == null) {
                return;
            }
            if (loginModel.getAutoLogin(getActivity())) {
                loading = new Loginloading(getContext());
                loading.setCancelable(false);
                LoginReq req = new LoginReq();
                req.setLang(AppLanguageUtils.getLanguage());
                req.setUser(loginModel.getAccount(getActivity()));
                req.setPassword(loginModel.getPwd(getActivity()));
                req.setClientId(loginModel.getClientid(getActivity()));
                sendHttpRequest(req);
            } else {
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            }
        }else if(data.status.equals("402")){
            ObserverService.getInstance().sendCmd("restart",new Intent().putExtra("toast",data.getMsg()));
            ActionConst.LOGOUT="y";
        } else {
            BaseToast.showToast(getActivity(), data.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData error) {
        super.doHttpError(error);
        DialogLoadingClose();
        if (!BaseApplication.getInstance().withoutNet) {
            BaseToast.showToast(getActivity(), R.string.connet_net);
            BaseApplication.getInstance().withoutNet = true;
        }
    }

    private void initview(View rootView) {
        img_help = (ImageView) rootView.findViewById(R.id.img_help);
        img_call = (ImageView) rootView.findViewById(R.id.img_call);
        mPageVp = (ViewPager) rootView.findViewById(R.id.id_page_vp);
        mTabLineIv = (ImageView) rootView.findViewById(R.id.id_tab_line_iv);
        mTabRemindTv = (TextView) rootView.findViewById(R.id.id_remind_tv);
        mTabListTv = (TextView) rootView.findViewById(R.id.id_list_tv);
        mTabSuggestTv = (TextView) rootView.findViewById(R.id.id_suggest_tv);

        img_help.setOnClickListener(this);
        img_call.setOnClickListener(this);
        rootView.findViewById(R.id.id_tab_remind_ll).setOnClickListener(new MyOnClickListener(0));
        rootView.findViewById(R.id.id_tab_list_ll).setOnClickListener(new MyOnClickListener(1));
        rootView.findViewById(R.id.id_tab_suggest_ll).setOnClickListener(new MyOnClickListener(2));

    }

    private void init() {
        mPageVp.setCurrentItem(0);
        // 提升所有页面的缓存效果，以便实现流畅的过度
        mPageVp.setOffscreenPageLimit(2);
        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * arg0 ==1的时辰默示正在滑动，arg0==2的时辰默示滑动完毕了，arg0==0的时辰默示什么都没做。
             */
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            /**
             * positionOffset:形貌页面滑动的百分比 positionOffsetPixels:形貌页面滑动像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                if (currentIndex == 0 && position == 0) {// 0 → 1
                    layoutParams.leftMargin = (int) (positionOffset *
                            (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 0) {// 1 → 0
                    layoutParams.leftMargin = (int) (-(1 - positionOffset) *
                            (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 1) { // 1 → 2
                    layoutParams.leftMargin = (int) (positionOffset *
                            (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) { // 2 → 1
                    layoutParams.leftMargin = (int) (-(1 - positionOffset) *
                            (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                }
                mTabLineIv.setLayoutParams(layoutParams);
            }

            /**
             * 页面选中状态改换时
             */
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
    }

    private void initTabLineWidth() {
        if (BaseApplication.width > 0) {
            screenWidth = BaseApplication.width;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        //获取下标的LayoutParams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //width
        layoutParams.width = (screenWidth / 3);
        // initialize the initTabLineWidth
        mTabLineIv.setLayoutParams(layoutParams);
    }

    private void initPhone() {
        if (AppLanguageUtils.isChinese()) {
            img_call.setImageResource(R.drawable.icon_hotline_call);
            img_help.setImageResource(R.drawable.icon_roadside);
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.service_layout), "Roboto-Regular.ttf");
        } else {
            img_call.setImageResource(R.drawable.icon_hotline_call_en);
            img_help.setImageResource(R.drawable.icon_roadside_en);
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.service_layout), "tahoma.ttf");
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        private int index;

        MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mPageVp.setCurrentItem(index);
            onButtonSelected(index);
        }
    }

    public void onButtonSelected(int index) {
        currentIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (v == img_help) {
            if (!dialogshow) {
                PersonalDialog dialog = new PersonalDialog(getActivity());
                dialog.setTitle(R.string.call_jj);
                dialog.setNum(ActionConst.loginData.getRescuePhone());
                Tool.showDialog(dialog);
                dialog.show();
                dialogshow = true;
            }
        }
        if (v == img_call) {
            if (!dialogshow) {
                PersonalDialog dialog = new PersonalDialog(getActivity());
                dialog.setTitle(R.string.call_rx);
                dialog.setNum(ActionConst.loginData.getHotline());
                Tool.showDialog(dialog);
                dialog.show();
                dialogshow = true;
            }

        }

    }
}
