/*
 * Runs a two-page password recovery flow: the first page takes a VIN, and the second shows the
 * masked phone number, an optional email choice and a send button that opens a confirm dialog. The
 * pages are built by ForgetVin and ForgetPhone and shown in a NoScrollViewPager through the inner
 * adapter, while the activity looks up and wires their child views itself. Both server calls use
 * ResetPwdReq and differ by openid, "reset" for the lookup and "send" for the send. Both replies
 * arrive in doHttpResponse, which branches on status and scode. CurrentIndex mirrors the visible
 * page and drives back navigation.
 */
package com.neusoft.denza.ui.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ResetPwdReq;
import com.neusoft.denza.data.response.VcodeRes;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogForget;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *  忘记密码
 */
public class ForgetActivity extends BaseActivity {
	// 页面标题
	private TextView title_middle_txt;
	// 返回按钮、
	private Button title_left_btn;
	//发送
	private TextView title_right_txt;
	// Vin码
	private EditText numvin;
	// 手机号
	private TextView phone_num;
	//下一步
	private Button vin_nextbtn;
	// 输入Vin码页面
	private ForgetVin forgetvin;
	// 展示手机号页面
	private ForgetPhone forgetphone;
	// 分页视图
	private ArrayList<View> views;
	/**
	 * Page 0 holds the VIN entry and page 1 the phone page, in the order their views are added in
	 * initView.
	 */
	private NoScrollViewPager viewpager;
	// 记录当前点击页面
	private int CurrentIndex = 0;
	// 匹配的手机号
	private String mobile;
	// 邮箱地址
	private String email;
	private TextView tv_email;
	// 选择邮箱地址
	private CheckBox select_email;
	private RelativeLayout rel_01;
	/**
	 * Mirrors the checkbox state. It is read when the confirm dialog title is built and when the
	 * send request sets its mail flag to "1" or "0".
	 */
	private boolean isSelect_email = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLanguageUtils.updateLanguage();
		setContentView(R.layout.layout_forget);
		initView();
		// Non-Chinese locales get a different typeface and a fixed 18sp size for the send label.
		if (AppLanguageUtils.isChinese()) {

			FontHelper.applyFont(this,
					findViewById(R.id.forget_pwd_layout), "Roboto-Regular.ttf");
		} else {

			FontHelper.applyFont(this,
					findViewById(R.id.forget_pwd_layout), "tahoma.ttf");

			title_right_txt.setTextSize(18f);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any pending toast so it does not stay over whatever screen comes next.
		BaseToast.cancelToast(getApplicationContext());
	}

	@Override
	public void onStop() {
		super.onStop();
		BaseToast.cancelToast(getApplicationContext());
	}
	

	private void initView() {
		views = new ArrayList<View>();
		viewpager = (NoScrollViewPager) this.findViewById(R.id.viewpager);
		title_middle_txt = (TextView) findViewById(R.id.title_middle_txt);
		title_middle_txt.setText(R.string.forget_pwds);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);

		// 初始化页面
		forgetvin = new ForgetVin(this);
		forgetphone = new ForgetPhone(this);

		views.add(forgetvin.getView());
		views.add(forgetphone.getView());

		viewpager.setAdapter(new mPagerAdapter(views));


		
		// The send button belongs to the phone page's layout, not the activity's, so it is found
		// on that page's root view.
		title_right_txt = (TextView) forgetphone.getView().findViewById(R.id.sure_btn);
		rel_01 = (RelativeLayout) forgetphone.getView().findViewById(R.id.rel_01);
		// email is still null here, so the email row always starts hidden; doHttpResponse shows it
		// once a lookup returns an address.
		if (email == null || "".equals(email)) {
			rel_01.setVisibility(View.GONE);
		}else {
			rel_01.setVisibility(View.VISIBLE);
		}
		numvin = (EditText) forgetvin.getView().findViewById(R.id.numvin);
		select_email = (CheckBox) forgetphone.getView().findViewById(R.id.select_email);
		tv_email = (TextView) forgetphone.getView().findViewById(R.id.tv_email);
		select_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelect_email = isChecked;	
			}
		});
		vin_nextbtn = (Button) forgetvin.getView().findViewById(
				R.id.vin_nextbtn);

		phone_num = (TextView) forgetphone.getView().findViewById(R.id.phone_num);


		// 添加控件监听
		numvin.addTextChangedListener(new OwnTextWatcher(numvin));
		// 头部左按钮监听
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On page 1 this returns to the VIN page instead of closing the screen.
				switch (CurrentIndex) {
				case 0:
					finish();
					break;
				case 1:
					selectPage(0);
					break;
				}
			}
		});
		// 右按钮 发送监听
		title_right_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent until the user confirms the dialog; cancelling does nothing.
				DialogForget forget = new DialogForget(ForgetActivity.this,
						new DialogForget.SureClickListener() {

							@Override
							public void onSureClick() {
								if (ActionConst.isNetworkAvailable(ForgetActivity.this)) {
									DialogLoading(R.string.sending);

									ResetPwdReq req = new ResetPwdReq();
									// Reads the VIN from page 0's field again, since no copy is
									// kept after the lookup.
									req.setVin(numvin.getText().toString());
									if (isSelect_email) {
										req.setMail("1");
									} else {
										req.setMail("0");
									}
									// openid "send" marks this as the send step, whose reply goes
									// through the same doHttpResponse branches as the lookup.
									req.setOpenid("send");
									sendHttpRequest(req);
								} else {
									BaseToast.showToast(ForgetActivity.this, R.string.no_network);
								}

							}

							@Override
							public void onCancleClick() {

							}
						});

				// 手机的格式改变
				if (isSelect_email) {
					// With email chosen, the title is the formatted string with "+86 " and the
					// mobile inserted, followed by the email. The first span starts at the first
					// '+' in the formatted text and covers head, so an 11-digit mobile gives a
					// 15-character span.
					String head = "+86 " + mobile;
					String dialong_title_txt = getResources().getString(R.string.dialog_title_txt01);
					dialong_title_txt = String.format(dialong_title_txt, head);
					String title = dialong_title_txt + email;
					SpannableStringBuilder ss = new SpannableStringBuilder(title);
					ForegroundColorSpan colorspan = new ForegroundColorSpan(
							ContextCompat.getColor(ForgetActivity.this, R.color.text_color));
					ss.setSpan(colorspan, dialong_title_txt.indexOf("+"), dialong_title_txt.indexOf("+") + head.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ForegroundColorSpan colorspan2 = new ForegroundColorSpan(
							ContextCompat.getColor(ForgetActivity.this, R.color.text_color));
					// Runs from the end of the formatted part to the end of the title, covering
					// exactly the appended email.
					ss.setSpan(colorspan2, dialong_title_txt.length(), title.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					forget.setTitle(ss);
				}else{
					// Without email, the title is the plain string followed by "+86 " and the
					// mobile, and only that appended number is colored.
					String dialong_title_txt = getResources().getString(R.string.dialog_title_txt);
					String head = "+86 " + mobile;
					head = dialong_title_txt + head;
					SpannableStringBuilder ss = new SpannableStringBuilder(head);
					ForegroundColorSpan colorspan = new ForegroundColorSpan(ContextCompat.getColor(ForgetActivity.this,
							R.color.text_color));
					ss.setSpan(colorspan, dialong_title_txt.length(), head.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					forget.setTitle(ss);
				}

				ShowDialog(forget);
				forget.show();
			}

		});
		// 输入Vin码页面下一步操作
		forgetvin.setOndoStepListener(new doStepListener() {

			@Override
			public void doNext() {
				// An empty VIN only shows a toast and sends nothing.
				String num = numvin.getText().toString();
				if (num.isEmpty()) {
					showToask(R.string.edt_vin_isnull);
					return;
				}
				if (ActionConst.isNetworkAvailable(ForgetActivity.this)) {
					DialogLoading(R.string.verifying);
					ResetPwdReq req = new ResetPwdReq();
					req.setVin(numvin.getText().toString());
					// openid "reset" requests the lookup whose reply supplies the mobile and mail
					// that page 1 shows.
					req.setOpenid("reset");
					sendHttpRequest(req);
				} else {
					BaseToast.showToast(ForgetActivity.this, R.string.no_network);
				}
			}

			@Override
			public void complete() {
			}


		});
	
	}

	@Override
	protected void doHttpResponse(ResponseData response) {
		super.doHttpResponse(response);
		// Closes the loading dialog opened by either request before the result is examined.
		DialogLoadingClose();
		VcodeRes data = new VcodeRes();
		// Only status "200" counts as success; any other status shows the server message and keeps
		// the current page.
		if (response.getStatus().equals("200")) {
			// scode "1016" shows the message and closes the activity. Any other success is treated
			// as a lookup reply, cast to VcodeRes, and moves to page 1.
			if (response.getScode().equals("1016")) {
				BaseToast.showToast(this, response.getMsg());
				finish();
			} else {
				data = (VcodeRes) response;
				// 获取返回的手机号，匹配然后进入下一页
				mobile = data.getMobile();
				// 手机号前面3位，中间4*4,尾号后四位
				String num = data.getMobile();
				// Numbers longer than 4 characters keep the first three and last four with ****
				// between, so 13812345678 becomes 138****5678. Shorter numbers are shown whole,
				// and an empty one leaves the previous text unchanged.
				if (!TextUtils.isEmpty(num)) {
					if (num.length() > 4) {
						String str = num.substring(0, 3) + "****"
								+ num.substring(num.length() - 4, num.length());
						phone_num.setText(str);
					} else {
						phone_num.setText(num);
					}

				}
				tv_email.setText(data.getMail());
				email = data.getMail();
				// With no email, the row is hidden and the checkbox cleared. The checkbox listener
				// then resets isSelect_email, so a later send carries mail "0".
				if (email == null || "".equals(email)) {
					rel_01.setVisibility(View.GONE);
					select_email.setChecked(false);
				}else {
					rel_01.setVisibility(View.VISIBLE);
				}
				selectPage(1);
			}

		} else {
			BaseToast.showToast(this, response.getMsg());
		}
	}

	@Override
	protected void doHttpError(ErrorData error) {
		super.doHttpError(error);
		DialogLoadingClose();
		BaseToast.showToast(this, R.string.connet_net);
	}

	/**
	 * Keeps CurrentIndex in step with the pager. Pages must be switched here rather than on the
	 * pager directly, or both back handlers would read a stale index.
	 */
	private void selectPage(int current) {
		viewpager.setCurrentItem(current);
		CurrentIndex = current;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps from page 1 to page 0 or finishes on page 0, consuming the event either way;
		// every other key returns false without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CurrentIndex == 0) {
				finish();
			} else {
				selectPage(CurrentIndex - 1);
			}
			return true;
		}
		return false;
	}

	/**
	 * Enables or disables the button and swaps its background between blue and gray to match.
	 */
	private void changeColor(Button btn, boolean state) {
		btn.setEnabled(state);
		if (state) {
			btn.setBackgroundResource(R.drawable.bg_btn_blue);
		} else {
			btn.setBackgroundResource(R.drawable.bg_btn_gray);
		}
	}

	/**
	 * Only the VIN field is acted on: the next button is enabled once the text exceeds 7
	 * characters, so typing an 8th character enables it and deleting back to 7 disables it.
	 */
	public class OwnTextWatcher implements TextWatcher {

		private EditText edit;

		public OwnTextWatcher(EditText edit) {
			super();
			this.edit = edit;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (edit == numvin) {// Vin号码
				if (s.length() > 7) {
					changeColor(vin_nextbtn, true);
				} else {
					changeColor(vin_nextbtn, false);
				}
			}
		}

	}

	/**
	 * Serves the two prebuilt page views directly. A view is added on instantiate and removed on
	 * destroy, and isViewFromObject matches by identity because instantiateItem returns the view
	 * itself.
	 */
	private class mPagerAdapter extends PagerAdapter {
		private List<View> mViews;

		public mPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((NoScrollViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((NoScrollViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

	}
}
