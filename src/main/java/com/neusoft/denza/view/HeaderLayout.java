/*
 * Builds a reusable title bar by inflating a title layout into this FrameLayout and wiring its
 * four image buttons and its right-hand text to optional callbacks. Each clickable view gets one
 * fixed OnClickListener at construction. That listener reads its callback field at tap time, so
 * callers can set or replace the callback later through the setters, and a tap does nothing while
 * the field is null. The show and hide methods switch single buttons between VISIBLE and GONE, and
 * the text setters fill the middle and right labels.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;

public class HeaderLayout extends FrameLayout {

	private LayoutInflater mInflater;

	private View mView;

	private ImageView title_right_btn,title_left_btn, title_msg_btn, title_right_second_btn;

	private TextView title_middle_txt, title_right_txt;

	private OnRightBtnClickLisener rightBtnClickLisener;

	private OnLeftBtnClickLisener leftBtnClickLisener;
	
	private OnLeftMsgBtnClickLisener leftMsgBtnClickLisener;
	
	private OnRightSecondBtnClickLisener rightSecondBtnClickLisener;
	
	private OnRightTxtClickLisener mOnRightTxtClickLisener;

	public HeaderLayout(Context context) {
		this(context, null);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		// Inflating with no parent ignores the layout root's own layout_ attributes, so addView
		// gives it the container's default layout params.
		mView = mInflater.inflate(R.layout.layout_title, null);
		addView(mView);

		// Must run after addView, because the lookups search this layout's children and would
		// return null before the inflated view is attached.
		initview();
	}

	private void initview() {

		title_middle_txt = (TextView) (findViewById(R.id.title_middle_txt));
		title_right_txt = (TextView) (findViewById(R.id.title_right_txt));
		title_right_btn = (ImageView) (findViewById(R.id.title_right_btn));
		title_left_btn = (ImageView) (findViewById(R.id.title_left_btn));
		title_msg_btn = (ImageView) (findViewById(R.id.title_msg_btn));
		title_right_second_btn = (ImageView) (findViewById(R.id.title_right_second_btn));

		// The callback field is checked on every click rather than captured here, so
		// setOnRightBtnClickListener works whether it is called before or after construction.
		title_right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rightBtnClickLisener != null) {
					rightBtnClickLisener.OnClick();
				}

			}
		});
		title_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (leftBtnClickLisener != null) {
					leftBtnClickLisener.OnClick();
				}

			}
		});
		title_msg_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (leftMsgBtnClickLisener != null) {
					leftMsgBtnClickLisener.OnClick();
				}

			}
		});
		
		title_right_second_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rightSecondBtnClickLisener != null) {
					rightSecondBtnClickLisener.OnClick();
				}

			}
		});
		
		title_right_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnRightTxtClickLisener != null) {
					mOnRightTxtClickLisener.OnClick();
				}

			}
		});

	}
	
	/**
	 * Replaces the image of the message button (title_msg_btn), not of title_left_btn.
	 */
	public void setBack(int drawable) {
		title_msg_btn.setImageResource(drawable);
	}
	/**
	 * 不显示左侧消息按钮
	 */
	public void NoDisplayMsgBtnLeft(){
		title_msg_btn.setVisibility(View.GONE);
	}
	/**
	 * 显示左侧消息按钮
	 */
	public void DisplayMsgBtnLeft(){
		title_msg_btn.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示右侧按钮
	 */
	public void DisplayBtnRight() {
		title_right_btn.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示右侧第二个按钮
	 */
	public void DisplaySecnondBtnRight(){
		title_right_second_btn.setVisibility(View.VISIBLE);
	}
	/**
	 * 不显示右侧按钮
	 */
	public void DisplayNoBtnRight() {
		title_right_btn.setVisibility(View.GONE);
	}
	/**
	 * 不显示左侧按钮
	 */
	public void NoDisplayBtnLeft() {
		title_left_btn.setVisibility(View.GONE);
	}
	/**
	 * 显示左侧按钮
	 */
	public void DisplayBtnLeft() {
		title_left_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧按钮点击
	 */
	public void setOnRightBtnClickListener(
			OnRightBtnClickLisener rightBtnClickLisener) {
		this.rightBtnClickLisener = rightBtnClickLisener;
	}

	/**
	 * 设置左侧按钮点击
	 */
	public void setOnLeftBtnClickListener(
			OnLeftBtnClickLisener leftBtnClickLisener) {
		this.leftBtnClickLisener = leftBtnClickLisener;
	}
	/**
	 * 设置左侧MSG按钮点击
	 */
	public void setOnMsgLeftBtnClickListener(
			OnLeftMsgBtnClickLisener leftBtnClickLisener) {
		this.leftMsgBtnClickLisener = leftBtnClickLisener;
	}
	/**
	 * 设置右侧第二个按钮点击
	 */
	public void setOnRightSecondBtnClickListener(
			OnRightSecondBtnClickLisener rightSecondBtnClickLisener) {
		this.rightSecondBtnClickLisener = rightSecondBtnClickLisener;
	}

	/**
	 * The int overload is treated by TextView as a string resource id, not as a number to display.
	 */
	public void setMiddleText(int text) {
		title_middle_txt.setText(text);
	}

	public void setMiddleText(CharSequence text) {
		title_middle_txt.setText(text);
	}

	/**
	 * Setting the right text also makes the label visible, and no method in this class hides it
	 * again.
	 */
	public void setRightText(int text) {
		title_right_txt.setText(text);
		title_right_txt.setVisibility(View.VISIBLE);
	}

	public void setRightText(CharSequence text) {
		title_right_txt.setText(text);
		title_right_txt.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call replaces the previous right-text callback, and passing null turns right-text taps
	 * into no-ops.
	 */
	public void setOnRightTxtClickLisener(
			OnRightTxtClickLisener mOnRightTxtClickLisener) {
		this.mOnRightTxtClickLisener = mOnRightTxtClickLisener;
	}
	/**
	 * 右侧点击接口
	 *
	 */
	public interface OnRightBtnClickLisener {
		/**
		 * Called with no arguments from the button's click handler, so an implementation cannot
		 * tell which view was tapped.
		 */
		public void OnClick();
	}
	/**
	 * 左侧点击接口
	 *
	 */
	public interface OnLeftBtnClickLisener {
		public void OnClick();
	}
	/**
	 * 左侧消息按钮点击接口
	 *
	 */
	public interface OnLeftMsgBtnClickLisener {
		public void OnClick();
	}
	/**
	 * 右侧第二个按钮点击接口
	 *
	 */
	public interface OnRightSecondBtnClickLisener {
		public void OnClick();
	}
	
	public interface OnRightTxtClickLisener {
		public void OnClick();
	}

	/**
	 * Searches only inside the inflated title view and returns null when the id is not part of it.
	 */
	public View findViewByHeaderId(int viewId) {

		return mView.findViewById(viewId);
	}
}
