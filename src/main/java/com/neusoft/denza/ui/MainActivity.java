/*
 * Runs the main screen after login: a bottom bar of five tabs that swaps fragments in one
 * container, and a sliding side menu with account, language, mileage and logout entries. It gets
 * app-wide commands from ObserverService in onReviceObserver. It gets the app-update reply from
 * NetControl in onFinish, which passes it to showVersion. The fields index and currentTabIndex,
 * and isreadmsg for the unread badge, are shared by onTabClick, setCurrentFragment and setTabBG.
 * The logout paths gotoLogin and Exist cancel notifications, send "stopservice" and "exit", and
 * finish into LoginActivity.
 */
package com.neusoft.denza.ui;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.CarContributeReq;
import com.neusoft.denza.data.request.UpdateLoadReq;
import com.neusoft.denza.data.response.CarContributeRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.data.response.UpdateLoadRes;
import com.neusoft.denza.data.response.YsBean;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.service.DenzaMsgService;
import com.neusoft.denza.service.DownLoadReceiver;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.dialog.BaseDialog;
import com.neusoft.denza.ui.dialog.DialogInstruction;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.MileageDialog;
import com.neusoft.denza.ui.dialog.PrivacyDialog;
import com.neusoft.denza.ui.dialog.UpdateDialog;
import com.neusoft.denza.ui.fragment.CarFragmentNew;
import com.neusoft.denza.ui.fragment.ControlFragment;
import com.neusoft.denza.ui.fragment.MapFragment;
import com.neusoft.denza.ui.fragment.MsgFragmentNew;
import com.neusoft.denza.ui.fragment.PersonalFragment;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.ui.zbl_drawer.AboutActivity;
import com.neusoft.denza.ui.zbl_drawer.AccountAndSecurity;
import com.neusoft.denza.ui.zbl_drawer.BasicInformation;
import com.neusoft.denza.ui.zbl_drawer.RealNameActivity;
import com.neusoft.denza.ui.zbl_drawer.RechargeActivity;
import com.neusoft.denza.ui.zbl_drawer.SwitchLanguageActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.GPSUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.XListView;
import com.neusoft.denza.view.slidingmenu.SlidingMenu;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;

public class MainActivity extends RxAppCompatActivity implements ObserverService.ObserverListener, HttpListener {
	private FrameLayout frame_t;
	/**
	 * Opened on LOGININFO in onCreate and read there for CARMODEL; logoutClear and onDestroy point
	 * it at other preference files, so any read made after those calls hits a different file.
	 */
	private SharedPreferences mySP_km;
	private ConstraintLayout bottom;
	private LinearLayout layout_bottom_bg;
	public NotificationManager mNotificationManager;
	private ImageView[] tab_selector_imgs;
	/**
	 * currentTabIndex is the tab on screen and index is the tab requested; setCurrentFragment
	 * compares them and setTabBG highlights index. Both index the parallel arrays fragments and
	 * tab_selector_imgs, so the valid range is 0 to 4.
	 */
	private int currentTabIndex = 0;
	private int index = 0;
	/**
	 * True while unread messages exist; passed to setTabBG to choose the badged message icon.
	 */
	private boolean isreadmsg = false;
	/**
	 * Static, so it outlives this instance; onDestroy resets it, and Repetedialog only logs while
	 * it is false.
	 */
	public static boolean isshow = false;
	/**
	 * State of the message-reminder switch, read from LoginModel in initView and flipped by the
	 * drawer's imgp row.
	 */
	private boolean isopenkip;

	/**
	 * Set after the first GPS prompt and never cleared in this class, so the prompt appears at
	 * most once per activity instance.
	 */
	private boolean isShowGpsTips;
	private CarFragmentNew mainTabFragment;
	private MapFragment mapFragment;
	private ControlFragment controlFragment;
	private MsgFragmentNew msgFragment;
	private PersonalFragment personalFragment;

	private SlidingMenu slidingMenu;

	private ImageView tab_selector_img05;
	private TextView tv_aas;
	private TextView mileage_right;
	private TextView tv_contribute;
	private TextView tv_traffic;
	private TextView tv_imgp;
	private TextView tv_about_us;
	private TextView tv_language;
	private TextView tv_tcdl;
	private TextView username;
	private ImageView headphotos;
	private ImageView new_version_test;
	private Button quit_btn;

	/**
	 * Order is main, map, personal, message, control, matching tab_selector_imgs positions 0 to 4,
	 * so the service tab at 2 shows personalFragment.
	 */
	private Fragment[] fragments;
	private SharedPreferences.Editor editor;
	DownLoadReceiver downReceiver;
	private LoginModel loginModel = LoginModel.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applies the saved language before the layout is inflated, so resources load in that
		// language.
		AppLanguageUtils.updateLanguage();
		// Emptying the bundle before super.onCreate means nothing saved, such as earlier
		// fragments, is restored; initData then adds a fresh set.
		if (savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		mySP_km = getSharedPreferences("LOGININFO", MODE_PRIVATE);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		downReceiver = new DownLoadReceiver();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(downReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// Android O and later need startForegroundService to start this service from here; older
		// versions use startService. The same branch repeats below and in the lgfinish handler.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			startForegroundService(new Intent(this, DenzaMsgService.class));
		} else {
			startService(new Intent(this, DenzaMsgService.class));
		}

		// netControl must exist before getVersion below sends its request; replies come back in
		// onFinish and onError.
		netControl = new NetControl(getApplicationContext(), true);
		netControl.setHttpListener(this);
		initObserver();
		// initView runs first because initSlideMenu reads isopenkip and initData hides
		// tab_selector_img05; initSlideMenu must run before the next line, which uses
		// new_version_test.
		initView();
		initSlideMenu();
		initData();
		// The new-version marker stays hidden until showVersion finds a newer release.
		new_version_test.setVisibility(View.INVISIBLE);
		getVersion();
		setTabSrc();
		//第一次登录弹出引导
		if (loginModel.getCarFragmentFirstTime(this)){
			DialogInstruction dialogInstruction = new DialogInstruction(MainActivity.this);
			if(AppLanguageUtils.isChinese()){
				dialogInstruction.setImage(R.drawable.c1_point_01);
			}else {
				dialogInstruction.setImage(R.drawable.c1_point_01_en);
			}
			dialogInstruction.show();
			// The flag is cleared at once, so the guide shows only on the first launch that
			// reaches this point.
			loginModel.setCarFragmentFirstTime(this,false);
		}

		String from = getIntent().getStringExtra("from");
		// Only a launch from DenzaActivity announces the login with a "login" command and reads
		// the unread flag from loginData.
		if(TextUtils.equals(from, "DenzaActivity")) {
			Intent intent = new Intent();
			ObserverService.getInstance().sendCmd("login", intent);
			if(TextUtils.equals(ActionConst.loginData.getHasNewMessage(), "1")) {
				isreadmsg = true;
				setTabBG(isreadmsg);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				startForegroundService(new Intent(this, DenzaMsgService.class));
			} else {
				startService(new Intent(this, DenzaMsgService.class));
			}

			// The name is set only when loginData and its VIN are present; initSlideMenu and the
			// lgfinish handler repeat the same check.
			if(ActionConst.loginData != null && ActionConst.loginData.getVin() != null)
				username.setText(ActionConst.loginData.getUser());
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies texts, fonts and tab art through ChangeLanguage when the configuration
		// changes.
		ChangeLanguage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent first closes an open drawer so that the target tab is visible.
		if(slidingMenu.isMenuShowing()){
			// 关闭侧滑菜单
			slidingMenu.toggle();
		}
		String ismsg = intent.getStringExtra("ismsg");
		// Only the extra ismsg equal to "ok" switches to the message tab; any other value, or
		// none, leaves the current tab.
		if(ismsg != null && ismsg.equals("ok")) {
			StartMsgFrament();
		}
	}

	private void StartMsgFrament() {
		// 3 is the message tab in both fragments and tab_selector_imgs. If it is already current,
		// setCurrentFragment does nothing, but the "newmsg" command still goes out.
		index = 3;
		setCurrentFragment(isreadmsg);
		Intent intent = new Intent();
		ObserverService.getInstance().sendCmd("newmsg", intent);
	}

	/**
	 * 切换语言，更新ui
	 */
	private void ChangeLanguage() {
		// Each fragment reloads its own texts; all five exist because initData ran in onCreate.
		personalFragment.toLoad();
		msgFragment.toLoad();
		mainTabFragment.toLoad();
		mapFragment.toLoad();
		controlFragment.toLoad();
		setTabBG(isreadmsg);

		tv_aas.setText(getString(R.string.Account_and_security));
		mileage_right.setText(getString(R.string.mileage_right));
		tv_contribute.setText(getString(R.string.identity_verification));
		tv_traffic.setText(getString(R.string.recharge_buy));
		tv_imgp.setText(getString(R.string.Receive_maintenance_reminder_message));
		tv_about_us.setText(getString(R.string.About_us));
		tv_language.setText(getString(R.string.language));
		tv_tcdl.setText(getString(R.string.logout));
		((TextView) slidingMenu.findViewById(R.id.ueser_edit_btn)).setText(R.string.drawer_edit);
		quit_btn.setText(getString(R.string.exit));
		// Chinese uses Roboto-Regular for the drawer layout and any other language uses tahoma.
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, this.findViewById(R.id.slidemenu_layout), "Roboto-Regular.ttf");// 中英转换
		} else {
			FontHelper.applyFont(this, this.findViewById(R.id.slidemenu_layout), "tahoma.ttf");// 中英转换
		}
		setTabSrc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the AccountAndSecurity screen opened from the drawer; result 100 clears
		// the saved password, remember flag and auto login, then opens LoginActivity and finishes.
		if (requestCode == 100&&resultCode==100) {
			ObserverService.getInstance().sendCmd("logoutsuccess", new Intent());
			LoginModel.getInstance().setAutoLogin(this, false);
			SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.password", "");
			SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.UserInfor.is_remember", false);
			ObserverService.getInstance().sendCmd("pwdexit", new Intent());
			startActivity(new Intent(MainActivity.this,LoginActivity.class));
			finish();
		}
		// Request 111 is SwitchLanguageActivity; the return skips the check below.
		if(requestCode==111&&resultCode==111){
			ChangeLanguage();
			return;
		}
		// Request 123 is BasicInformation; logoutClear clears stored car and control state, but
		// this screen stays open.
		if(requestCode==123&&resultCode==123){
			logoutClear();
		}
	}

	private void initObserver() {
		// Registers for nine actions, and each one arrives in onReviceObserver under its name.
		ObserverService.getInstance().registerObserver("pwdexit", this);
		ObserverService.getInstance().registerObserver("MsgNew", this);
		ObserverService.getInstance().registerObserver("NoMsgNew", this);
		ObserverService.getInstance().registerObserver("repete", this);
		ObserverService.getInstance().registerObserver("logoutsuccess",this);
		ObserverService.getInstance().registerObserver("headphoto",this);
		ObserverService.getInstance().registerObserver("restart",this);
		ObserverService.getInstance().registerObserver("lgfinish",this);
		ObserverService.getInstance().registerObserver("finishlg", this);
	}

	/**
	 * 侧滑菜单
	 */
	private void initSlideMenu() {
		// configure the SlidingMenu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setMenu(R.layout.layout_seting);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setFadeDegree(1.0f);
		tv_aas = (TextView) slidingMenu.findViewById(R.id.tv_aas);
		mileage_right = (TextView) slidingMenu.findViewById(R.id.mileage_right);
		tv_contribute = (TextView) slidingMenu.findViewById(R.id.tv_contribute);
		tv_traffic = (TextView) slidingMenu.findViewById(R.id.tv_traffic);
		tv_imgp = (TextView) slidingMenu.findViewById(R.id.tv_imgp);
		tv_about_us = (TextView) slidingMenu.findViewById(R.id.tv_about_us);
		tv_language = (TextView) slidingMenu.findViewById(R.id.tv_language);
		tv_tcdl = (TextView) slidingMenu.findViewById(R.id.tv_tcdl);
		username = (TextView) slidingMenu.findViewById(R.id.username);
		new_version_test = (ImageView) slidingMenu.findViewById(R.id.new_version_test);
		quit_btn = (Button) slidingMenu.findViewById(R.id.quit_btn);

		if(ActionConst.loginData != null && ActionConst.loginData.getVin() != null)
			username.setText(ActionConst.loginData.getUser());

		// Closing hides frame_t, which openSlidingMenu shows, and clears the static flag that
		// PersonalFragment exposes.
		slidingMenu.setOnCloseListener(() -> {
			PersonalFragment.dialogshow = false;
			frame_t.setVisibility(View.GONE);
		});

		slidingMenu.setOnOpenListener(() -> {
			PersonalFragment.dialogshow = true;
		});
		// 退出应用
		quit_btn.setOnClickListener(v -> exit());
		slidingMenu.findViewById(R.id.aas).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this,AccountAndSecurity.class),100));
		lcTv = (TextView) slidingMenu.findViewById(R.id.right_setting_lc);
		lcTv.setText(SharedPreferencesUtil.getPrefString("default_mileage",""));
		lcTv.setOnClickListener(v -> {
			// mileageDialogIsShow blocks a second dialog until the dismiss listener set in
			// showMileageDialog clears it. The emission and tree values come from the preferences
			// that getContribute stores.
			if (!mileageDialogIsShow) {
				mileageDialogIsShow =true;
				String default_trees = SharedPreferencesUtil.getPrefString("default_trees", "");
				String default_emission = SharedPreferencesUtil.getPrefString("default_emission", "");

				showMileageDialog(default_emission, default_trees);
			}
		});

		slidingMenu.findViewById(R.id.tcdl_parent).setOnClickListener(v -> {
			DialogSimple dialog = new DialogSimple(MainActivity.this);
			dialog.setTitle(R.string.main_log_out_hint);
			dialog.setOkListener(o -> logoutClear());
			// Notifications are cancelled when the dialog opens, before the user confirms or
			// cancels.
			mNotificationManager.cancelAll();
			dialog.show();
			dialog.setSureTitle(R.string.main_log_out);
			com.neusoft.denza.utils.Tool.showDialog(dialog);
		});
		headphotos = (ImageView) slidingMenu.findViewById(R.id.headphotos);
		ImageView openkeep = (ImageView) slidingMenu.findViewById(R.id.openkeep);
		slidingMenu.findViewById(R.id.imgp).setOnClickListener(v -> {
			// Each tap flips the flag, saves it through LoginModel and swaps the switch image.
			if (isopenkip) {
				isopenkip = false;
				loginModel.setAcceptMsg(this,isopenkip);
				openkeep.setImageResource(R.drawable.switch_control_close);
			} else {
				isopenkip = true;
				loginModel.setAcceptMsg(this,isopenkip);
				openkeep.setImageResource(R.drawable.switch_control_open);
			}
		});
		// The first switch image follows isopenkip, which initView read before this method runs.
		if (isopenkip) {
			openkeep.setImageResource(R.drawable.switch_control_open);
		} else {
			openkeep.setImageResource(R.drawable.switch_control_close);
		}

		slidingMenu.findViewById(R.id.about_us).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, AboutActivity.class)));
		RelativeLayout v1 = (RelativeLayout) slidingMenu.findViewById(R.id.authentication);
		v1.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, RealNameActivity.class)));

		RelativeLayout v2 = (RelativeLayout) slidingMenu.findViewById(R.id.traffic);
		v2.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, RechargeActivity.class)));

		// Only CARMODEL 4 or 5 shows the real-name and recharge rows; any other value, or none,
		// hides both.
		if ("4".equals(mySP_km.getString("CARMODEL", null)) || "5".equals(mySP_km.getString("CARMODEL", null))){
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.VISIBLE);
		} else {
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
		}

		slidingMenu.findViewById(R.id.language).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this, SwitchLanguageActivity.class), 111));
		slidingMenu.findViewById(R.id.ueser_edit_btn).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this, BasicInformation.class),123));//编辑用户信息个人信息
	}
	private void logoutClear() {
		// Tells observers to log out, then empties charge settings, the control password and its
		// remember flag, the AC start times and the first-time flags, and resets both seat heating
		// levels to 2. It does not leave the screen.
		ObserverService.getInstance().sendCmd("logout", new Intent());
		// mySP_km is reused as a working handle, so after this method it points at ControlPwd.
		mySP_km = getSharedPreferences("CARINFO", MODE_PRIVATE);
		editor = mySP_km.edit();
		editor.putString("CHARGEPERCENTAGE", "");
		editor.putString("CHARGEREPEATWEEK", "");
		editor.putString("CHARGESTARTTIME", "");
		editor.putString("CHARGEENDTIME", "");
		editor.apply();
		mySP_km = getSharedPreferences("ControlPwd", MODE_PRIVATE);
		editor = mySP_km.edit();
		editor.putString("chargeControlPwd", "");
		editor.putBoolean("remenberPwd1", false);
		editor.apply();
		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime2", "");
		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime3", "");
		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime4", "");
		SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.acfirsttime", false);
		SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.chargefirsttime", false);
		SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 2);
		SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 2);

		ActionConst.islogin = false;
	}



	/**
	 * 初始化各个Fragment
	 */
	private void initData() {
		mainTabFragment = new CarFragmentNew();
		mapFragment = new MapFragment();
		msgFragment = new MsgFragmentNew();
		personalFragment = new PersonalFragment();
		controlFragment = new ControlFragment();

		// The array order must match tab_selector_imgs, because setCurrentFragment indexes both
		// with the same value.
		fragments = new Fragment[]{mainTabFragment, mapFragment,personalFragment, msgFragment,controlFragment};

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Only main, control and map are added here, with main visible; the personal and message
		// fragments are added the first time they are selected, in setCurrentFragment.
		fragmentTransaction.add(R.id.tab_content, mainTabFragment).add(R.id.tab_content, controlFragment).add(R.id.tab_content, mapFragment).hide(controlFragment).hide(mapFragment).show(mainTabFragment);
		String car_model=mySP_km.getString("CARMODEL", "");
		// CARMODEL 0 or 1 hides the control tab; any other value, or none, keeps it.
		if("0".equals(car_model)||"1".equals(car_model)){
            tab_selector_img05.setVisibility(View.GONE);
        }
		fragmentTransaction.commit();
		//根据登录数据设置新消息提示
		isreadmsg = ActionConst.loginData != null && TextUtils.equals("1", ActionConst.loginData.getHasNewMessage());
		setTabBG(isreadmsg);
	}



	/**
	 * 初始化View
	 */
	private void initView() {
		frame_t=(FrameLayout) findViewById(R.id.frame_t);
		bottom=(ConstraintLayout) findViewById(R.id.layout_bottom);
		layout_bottom_bg=(LinearLayout) findViewById(R.id.layout_bottom_bg);
		// A tab's position in this array is the index used by index and currentTabIndex; the
		// control tab image is also kept in tab_selector_img05.
		tab_selector_imgs = new ImageView[]{
				(ImageView) findViewById(R.id.main_tab),
				(ImageView) findViewById(R.id.location_tab),
				(ImageView) findViewById(R.id.service_tab),
				(ImageView) findViewById(R.id.msg_tab),
				(tab_selector_img05 = (ImageView) findViewById(R.id.control_tab))};

		isopenkip=loginModel.getAcceptMsg(this);
		setTabBG(isreadmsg);
	}

	/**
	 * 底部标签点击事件，切换到对应的Fragment
	 * @param view 被点击的标签 0-主页 1-地图位置 2-服务 3-消息 4-远控
	 */
	public void onTabClick(View view) {
		// Each case sets index, then setCurrentFragment switches only if it differs from the
		// current tab; an unknown id keeps the old index.
		switch (view.getId()) {
			case R.id.main_tab:
				index = 0;
				// 获取用户隐私协议版本信息
				getAgreementVersion();
				break;
			case R.id.control_tab:
				index = 4;
				break;
			case R.id.location_tab:
				// The GPS prompt appears only when GPS is off and the prompt has not been shown
				// before in this activity.
				if ( !GPSUtils.gpsIsOpen(this) && !isShowGpsTips) {
					showGPSDialog();
					isShowGpsTips = true;
				}
				index = 1;
				break;
			case R.id.service_tab:
				index = 2;
				break;
			case R.id.msg_tab:
				index = 3;
				break;
		}
		setCurrentFragment(isreadmsg);
	}

	public void showBottomTab() {
		bottom.setVisibility(View.VISIBLE);
		layout_bottom_bg.setVisibility(View.VISIBLE);
	}

	public void hideBottomTab() {
		bottom.setVisibility(View.GONE);
		layout_bottom_bg.setVisibility(View.GONE);
	}

	private void showGPSDialog() {
		new BaseDialog(MainActivity.this, getResources().getString(R.string.open_gps)) {

			@Override
			public void onOkButton() {
				//弹到GPS 打开的界面
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				MainActivity.this.startActivity(intent);
			}
		}.createMyDialogWithShow();
	}

	/**
	 * 切换到当前选中的Fragment
	 *
	 * @param isReadMsg 是否有新消息
	 */
	private void setCurrentFragment(boolean isReadMsg) {
		// Selecting the current tab again does nothing, so the badge is not refreshed either.
		if (currentTabIndex != index) {//如果用户点击了上次不是现在的界面则替换fragment
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// Adds fragments that initData did not add. Example: going from home (0) to messages
			// (3), msgFragment is added and shown, the home fragment is hidden, and
			// currentTabIndex becomes 3.
			if (!fragments[index].isAdded()) {
				fragmentTransaction.add(R.id.tab_content, fragments[index]);
			}
			fragmentTransaction.show(fragments[index]);
			fragmentTransaction.hide(fragments[currentTabIndex]);
			fragmentTransaction.commit();
			currentTabIndex = index;
			setTabBG(isReadMsg);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it closes an open drawer, asks to exit when
		// MsgFragmentNew.msg_flag is set, and otherwise sends "typechange". Every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			} else {
				if (MsgFragmentNew.msg_flag) {
					exit();
				} else {
					Intent intent = new Intent();
					ObserverService.getInstance().sendCmd("typechange", intent);
				}
			}
			return true;
		}
		return false;
	}

	public void exit() {
		DialogSimple dialog = new DialogSimple(this);
		dialog.setTitle(R.string.exit_denza);
		dialog.setSureTitle(R.string.exit);
		dialog.setOkListener(o -> {
			// finish is followed by System.exit(0), which ends the whole process, not just this
			// screen.
			finish();
			System.exit(0);
		});
		dialog.show();
		com.neusoft.denza.utils.Tool.showDialog(dialog);
	}

	@Override
	public void onReviceObserver(String action, Intent intent) {
		// pwdexit, MsgNew and NoMsgNew return early; the later actions are tested one after
		// another, and each matches at most once.
		if (action.equals("pwdexit")) {
			ObserverService.getInstance().sendCmd("exit", intent);
			finish();
			return;
		}

		if(action.equals("MsgNew")) {
			isreadmsg = true;
			setTabBG(isreadmsg);
			return;
		}

		if(action.equals("NoMsgNew")) {
			isreadmsg = false;
			setTabBG(isreadmsg);
			return;
		}

		if(action.equals("repete")) {
			// The text is chosen by language; empty text leads to no call.
			final PushMsgInfo mPushMsgInfo = (PushMsgInfo) intent.getSerializableExtra("newmsg");
			if(AppLanguageUtils.isChinese()) {
				if(!Tool.isEmpty(mPushMsgInfo.getContent())) {
					Repetedialog(mPushMsgInfo.getContent());
					XLog.i("myLog","收到踢号推送内容中文：："+mPushMsgInfo.getContent());
				}
			} else {
				if(!Tool.isEmpty(mPushMsgInfo.getContentEn())) {
					Repetedialog(mPushMsgInfo.getContentEn());
					XLog.i("myLog","收到踢号推送内容英文：："+mPushMsgInfo.getContentEn());
				}
			}
		}

		if(action.equals("logoutsuccess")) {
			gotoLogin(intent);
		}

		if(action.equals("headphoto")) {
			try {
				String headphoto = intent.getStringExtra("photo");
				// The photo extra names a drawable field. R.drawable fields are static, so getInt
				// ignores its argument. A null or unknown name throws, and the exception is only
				// logged.
				Field field = R.drawable.class.getField(headphoto);
				int resourceId = field.getInt(field.getName());
				headphotos.setImageResource(resourceId);
			} catch (Exception e) {
				XLog.e("ERROR", "文件错误");
			}
		}

		if(action.equals("restart")) {
			gotoLogin(intent);
		}
		if (action.equals("lgfinish")){
			// Restarts the message service and refreshes the drawer name after a later login.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				startForegroundService(new Intent(this, DenzaMsgService.class));
			} else {
				startService(new Intent(this, DenzaMsgService.class));
			}
			if(ActionConst.loginData != null && ActionConst.loginData.getVin() != null)
				username.setText(ActionConst.loginData.getUser());
		}
		if(action.equals("finishlg")) {
			// Logs out fully through Exist, which also clears saved credentials.
			Exist();
		}
	}

	public void setIsreadmsg(){
		this.isreadmsg = true;
		setTabBG(isreadmsg);
	}

	public void setNoIsreadmsg() {
		this.isreadmsg = false;
		setTabBG(isreadmsg);
	}

	public void gotoLogin(Intent intent) {
		// Cancels notifications 0 and 1001 and sends the stop and exit commands before opening
		// login.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(0);
			manager.cancel(1001);
		}

		Intent intent1 = new Intent();
		ObserverService.getInstance().sendCmd("stopservice", intent1);
		intent1 = new Intent();
		ObserverService.getInstance().sendCmd("exit", intent1);

		Intent intent2 = new Intent(this, LoginActivity.class);
		intent2.putExtra("account", loginModel.getAccount(this));
		// A missing or empty toast extra passes an empty string to LoginActivity.
		String content = "";
		if (intent.getStringExtra("toast") != null && !"".equals(intent.getStringExtra("toast"))) {
			content = intent.getStringExtra("toast");
		}
		intent2.putExtra("toast", content);
		// This broadcast tells other open pages to close; the String overload below does not send
		// it.
		sendBroadcast(new Intent("denza_close_other_page"));
		startActivity(intent2);
		finish();
	}

	/**
	 * Same as the Intent version, except that the content is passed as given and no close
	 * broadcast is sent.
	 */
	public void gotoLogin(String content) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(0);
			manager.cancel(1001);
		}

		Intent intent1 = new Intent();
		ObserverService.getInstance().sendCmd("stopservice", intent1);
		intent1 = new Intent();
		ObserverService.getInstance().sendCmd("exit", intent1);

		Intent intent2 = new Intent(this, LoginActivity.class);
		intent2.putExtra("account", loginModel.getAccount(this));
		intent2.putExtra("toast", content);
		startActivity(intent2);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Static fields outlive this instance, so they are reset here for the next MainActivity.
		MainActivity.isshow = false;
		ActionConst.loginData = null;
		MsgFragmentNew.showleft = false;
		MsgFragmentNew.msgInfoList.clear();
		PersonalFragment.dialogshow = false;
		MsgFragmentNew.ischoose = false;
		MsgFragmentNew.showleft = false;
		MsgFragmentNew.msg_flag = true;
		ActionConst.islogin = false;
		XListView.isitem = false;
		XListView.mIsShown = false;
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(0);
			manager.cancel(1001);
		}
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(downReceiver);

		// Unlike logoutClear, this keeps CHARGEPERCENTAGE and the control password.
		mySP_km = getSharedPreferences("CARINFO", MODE_PRIVATE);
		editor = mySP_km.edit();
		editor.putString("CHARGEREPEATWEEK", "");
		editor.putString("CHARGESTARTTIME", "");
		editor.putString("CHARGEENDTIME", "");
		editor.apply();

		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime2", "");
		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime3", "");
		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime4", "");
		SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.acfirsttime", false);
		SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.chargefirsttime", false);
	}


	private void setTabSrc() {
		// Sets the tab art for each language; setTabBG then overrides the message icon according
		// to isreadmsg.
		if (AppLanguageUtils.isEnglish()) {
			tab_selector_imgs[0].setImageResource(R.drawable.iconen_home_pre_en);
			tab_selector_imgs[1].setImageResource(R.drawable.iconen_location_pre_en);
			tab_selector_imgs[2].setImageResource(R.drawable.iconen_service_pre_en);
			tab_selector_imgs[3].setImageResource(R.drawable.iconen_notice_pre_en);
			tab_selector_imgs[4].setImageResource(R.drawable.iconen_control_pre_en);
		} else {
			tab_selector_imgs[0].setImageResource(R.drawable.iconen_home_pre);
			tab_selector_imgs[1].setImageResource(R.drawable.iconen_location_pre);
			tab_selector_imgs[2].setImageResource(R.drawable.iconen_service_pre);
			tab_selector_imgs[3].setImageResource(R.drawable.iconen_notice_pre);
			tab_selector_imgs[4].setImageResource(R.drawable.iconen_control_pre);
		}
		// The placeholder tab art carries no words: each tab's word stands beside its icon.
		int[] words = {R.string.hub_tab_home, R.string.hub_tab_location, R.string.hub_tab_service, R.string.title_msg, R.string.hub_tab_control};
		// Each tab image must sit in a ViewGroup whose second child is a TextView, or the cast
		// fails.
		for (int i = 0; i < words.length; i++) {
			((TextView) ((ViewGroup) tab_selector_imgs[i].getParent()).getChildAt(1)).setText(words[i]);
		}
		// The plain message icon set above keeps its badge while there are unread messages.
		setTabBG(isreadmsg);
	}

	public void setTabBG(boolean isReadMsg) {
		// Backgrounds are cleared first, so only the tab at index keeps the selection background.
		tab_selector_imgs[0].setBackgroundResource(R.color.transparent);
		tab_selector_imgs[1].setBackgroundResource(R.color.transparent);
		tab_selector_imgs[2].setBackgroundResource(R.color.transparent);
		tab_selector_imgs[3].setBackgroundResource(R.color.transparent);
		tab_selector_imgs[4].setBackgroundResource(R.color.transparent);

		tab_selector_imgs[index].setBackgroundResource(R.drawable.main_tab_selected);

		// Example: with index 3, isReadMsg true and English, the message tab gets the selected
		// background and the badged English icon.
		if (isReadMsg) {
			if (AppLanguageUtils.isEnglish()) {
				tab_selector_imgs[3].setImageResource(R.drawable.iconen_notice_pre_en_new);
			} else {
				tab_selector_imgs[3].setImageResource(R.drawable.iconen_notice_pre_new);
			}

		} else {
			if (AppLanguageUtils.isEnglish()) {
				tab_selector_imgs[3].setImageResource(R.drawable.iconen_notice_pre_en);
			} else {
				tab_selector_imgs[3].setImageResource(R.drawable.iconen_notice_pre);
			}
		}
	}

	public void openSlidingMenu() {
		// The stored mileage shows at once, then getContribute fetches a fresh value that updates
		// lcTv on success.
		slidingMenu.showMenu();
		if(lcTv!=null) {
			lcTv.setText(SharedPreferencesUtil.getPrefString("default_mileage", ""));
		}
		getContribute();
		// The drawer's close listener hides frame_t again.
		frame_t.setVisibility(View.VISIBLE);
		if (AppLanguageUtils.isChinese()) {
			// The guide shows once, with art chosen by language; one preference flag covers both
			// languages.
			if (loginModel.getMineFragmentFirstTime(this)) {
				DialogInstruction dialogInstruction = new DialogInstruction(MainActivity.this);
				dialogInstruction.setImage(R.drawable.s1_point);
				dialogInstruction.show();
				loginModel.setMineFragmentFirstTime(this, false);
			}
		} else {
			if (loginModel.getMineFragmentFirstTime(this)) {
				DialogInstruction dialogInstruction = new DialogInstruction(MainActivity.this);
				dialogInstruction.setImage(R.drawable.s1_point_en);
				dialogInstruction.show();
				loginModel.setMineFragmentFirstTime(this, false);
			}
		}
	}

	private void Repetedialog(String content) {
		// MapFragment, registered for "repete" too, shows the dialog and sets the static flag,
		// which onDestroy resets.
		if (isshow == false) {
			// Only logs the content while isshow is false.
			Log.d("MainActivity",content);
		}
	}

	public void Exist() {
		// Unlike gotoLogin, this also forgets the saved password, remember flag and auto login,
		// and passes no toast.
		SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.password", "");
		SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.UserInfor.is_remember", false);
		loginModel.setAutoLogin(this, false);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(0);
			manager.cancel(1001);
		}
		Intent intent1 = new Intent();
		ObserverService.getInstance().sendCmd("stopservice", intent1);
		intent1 = new Intent();
		ObserverService.getInstance().sendCmd("exit", intent1);

		Intent intent2 = new Intent(this, LoginActivity.class);
		intent2.putExtra("account", loginModel.getAccount(this));
		sendBroadcast(new Intent("denza_close_other_page"));
		startActivity(intent2);
		finish();
	}

	protected NetControl netControl;

	@Override
	public void onFinish(final ResponseData responseData) {
		Log.d("MainActivity","请求回来的"+new Gson().toJson(responseData));
		// Only a status 200 reply with scode 1019 reaches showVersion. runOnUiThread runs it on
		// the UI thread because it shows dialogs and changes views.
		if ("200".equals(responseData.getStatus())&&"1019".equals(responseData.getScode())) {
			runOnUiThread(() -> showVersion(responseData));
		}
	}

	/**
	 * Only what 0 is acted on; the callback returns false for every message.
	 */
	Handler mHandler = new Handler(msg -> {
		if (msg.what == 0) {
			showVersion((ResponseData) msg.obj);
		}
		return false;
	});

	/**
	 * Replaces the handler that the confirm button in showDialog posts to.
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	String apkUrl;
	private boolean isgetversion = false;

	public void showVersion(ResponseData responseData) {
		// A null reply or a 500 status is ignored. The reply must be an UpdateLoadRes, because it
		// is cast without a check.
		if (responseData != null&&!responseData.getStatus().equals("500")) {
			UpdateLoadRes updateLoadRes = (UpdateLoadRes) responseData;
			apkUrl = updateLoadRes.getApkUrl();
			XLog.i("tLog",apkUrl);

			// Dots are stripped to check the server version is all digits; it is then compared
			// part by part with the installed version, so "2.0" beats "1.10". A missing or
			// non-numeric version stays "0" and never offers an update. More digits than an int
			// holds make parseInt throw.
			String serverVersion = "0";
			if(!TextUtils.isEmpty(updateLoadRes.getVersion())&&TextUtils.isDigitsOnly(updateLoadRes.getVersion().replace(".", ""))) {
				serverVersion = updateLoadRes.getVersion().replace(".", "");
			}

			// Example: server "1.2.3" becomes "123", which is above 0, so compareVersionParts
			// decides whether to offer the update.
			if (Integer.parseInt(serverVersion) > 0 && AboutActivity.compareVersionParts(updateLoadRes.getVersion(), BaseApplication.installedVersionName) > 0) {
				//有新版本时弹出更新对话框并显示new标记
				UpdateDialog updataDialog = new UpdateDialog(this, apkUrl);
				updataDialog.show();
				com.neusoft.denza.utils.Tool.showDialog(updataDialog);

				new_version_test.setVisibility(View.VISIBLE);

			} else {
				//第一次检查时不提示，之后再检查时提示已是最新版本
				if (!isgetversion) {
					isgetversion = !isgetversion;
				} else {
					new_version_test.setVisibility(View.GONE);
					Toast.makeText(this, R.string.noupdate, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sent in the update request; nothing in this class assigns it, so here it keeps 0.0f.
	 */
	float version_server;

	public void getVersion() {
		UpdateLoadReq updateReq = new UpdateLoadReq();
		updateReq.setVersion(version_server);
		// The reply comes back through onFinish.
		netControl.sendRequest(updateReq);

	}

	/**
	 * 选择里程数的view
	 */
	TextView lcTv;//里程范围
	private void showMileageDialog (String emission,String trees) {
		MileageDialog mileageDialog = new MileageDialog(this, R.style.Dialog);
		mileageDialog.show();
		mileageDialog.setValue(emission,trees);
		mileageDialog.setOnDismissListener(dialog -> mileageDialogIsShow=false);
	}
	/**
	 * Guards showMileageDialog against a second open dialog.
	 */
	private boolean mileageDialogIsShow;

	/**
	 * 获取里程数
	 */
	private void getContribute() {
		CarContributeReq req = new CarContributeReq();
		// Reads the VIN from loginData, so loginData must be set before the drawer opens.
		req.setVin(ActionConst.loginData.getVin());
		HTTPUtils.getInstance().postJsonDataByActivity(this, req, "denza/car/contribute", new HTTPUtils.HttpRequestCallBack() {
			@Override
			public void onSuccessful(String code, String save) {
				switch (code) {
					// 200 stores emission, trees and mileage for the mileage dialog and the
					// drawer. 402 sends "restart", which this activity handles by going to login
					// with the server text as the toast. Other codes and all errors are ignored.
					case "200":
						CarContributeRes carContributeRes = HTTPUtils.getGson().fromJson(save, CarContributeRes.class);
						SharedPreferencesUtil.setPrefString("default_emission",carContributeRes.getRspBody().getEmission());
						SharedPreferencesUtil.setPrefString("default_trees",carContributeRes.getRspBody().getTrees());
						SharedPreferencesUtil.setPrefString("default_mileage",carContributeRes.getRspBody().getMileage());
						if (lcTv != null) {
							lcTv.setText(carContributeRes.getRspBody().getMileage());
						}
						break;
					case "402":
						ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", save));
						ActionConst.LOGOUT = "y";
						break;
				}
			}
			@Override
			public void onError(int code, String msg) {

			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 获取用户隐私协议版本信息
	 */
	private void getAgreementVersion() {
		HTTPUtils.getInstance().getJsonDataByActivity(this, this, "denza/static/privacy/getFileVersion", new HTTPUtils.HttpRequestCallBack() {
			@Override
			public void onSuccessful(String scode, String save) {
				// Only scode 200 checks the version; a failed request passes 0.0f, which still
				// shows the dialog until the user has agreed.
				if (TextUtils.equals("200", scode)) {
					YsBean ysBean = HTTPUtils.getGson().fromJson(save, YsBean.class);
					float version = ysBean.getRspBody().getVersion();
					showDialog(version);
				}
			}
			@Override
			public void onError(int code, String msg) {
				showDialog(0.0f);
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinished() {
			}
		});

	}

	/**
	 * 判断是否弹出隐私协议
	 * @param newVersion 服务器上的隐私协议版本
	 */
	private void showDialog(float newVersion) {
		boolean isAgree = SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.UserInfor.isAgree", false);
		float oldVersion = SharedPreferencesUtil.getPrefFloat("com.neusoft.denza.consts.UserInfor.ysVersion", 0);
		// Example: with 1.0 stored and agreement given, a server 1.1 shows the dialog; confirming
		// stores 1.1, so the next 1.1 reply shows nothing.
		if(newVersion > oldVersion || !isAgree) {
			PrivacyDialog privacyDialog = new PrivacyDialog(this, new PrivacyDialog.PrivacyDialogBtnClickListener() {
				@Override
				public void confirmClick() {
					// Confirming stores the agreement and this version; declining finishes and
					// ends the process.
					SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.UserInfor.isAgree", true);
					SharedPreferencesUtil.setPrefFloat("com.neusoft.denza.consts.UserInfor.ysVersion", newVersion);
					mHandler.sendEmptyMessageDelayed(1, 500);
				}
				@Override
				public void cancelClick() {
					finish();
					System.exit(0);
				}
			});
			privacyDialog.show();
		}
	}

	@Override
	public void onError(ErrorData data) {
	}

}
