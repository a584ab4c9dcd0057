/*
 * Builds a search-style title bar: it inflates a layout whose middle field is editable and wires a
 * left button, a second right button and a search icon to optional callbacks. The click listeners
 * are installed once and read their callback fields at tap time, so a setter call at any point
 * takes effect, and a null field makes the tap a no-op. getMiddleText exposes what the user has
 * typed.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.neusoft.denza.R;

public class HeaderLayoutService extends FrameLayout {

	private LayoutInflater mInflater;

	private View mView;

	private ImageView title_left_btn,title_right_second_btn,service_search_icon;

	private EditText title_middle_txt;

	private OnLeftBtnClickLisener leftBtnClickLisener;
	
	private OnRightSecondBtnClickLisener rightSecondBtnClickLisener;
	
	private OnRightSearchBtnClickLisener rightSearchBtnClickLisener;

	public HeaderLayoutService(Context context) {
		this(context, null);
	}

	public HeaderLayoutService(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		// With a null parent, the layout root's layout_ attributes are dropped and addView applies
		// the container's default params.
		mView = mInflater.inflate(R.layout.layout_title_service, null);
		addView(mView);

		// Runs after addView, because findViewById on this layout only finds views that are
		// already attached.
		initview();
	}

	private void initview() {

		title_middle_txt = (EditText) (findViewById(R.id.title_middle_txt));
		title_left_btn = (ImageView) (findViewById(R.id.title_left_btn));
		title_right_second_btn = (ImageView) (findViewById(R.id.title_right_second_btn));
		service_search_icon = (ImageView) (findViewById(R.id.service_search_icon));

		// Looks up the current callback on each tap, so a listener set after construction is still
		// used.
		title_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (leftBtnClickLisener != null) {
					leftBtnClickLisener.OnClick();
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
		
		// The search callback gets no arguments, so a handler that needs the query reads it
		// through getMiddleText.
		service_search_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rightSearchBtnClickLisener != null) {
					rightSearchBtnClickLisener.OnClick();
				}
			}
		});
	}

	/**
	 * Only shows the second right button; this class has no matching method that hides it.
	 */
	public void DisplaySecnondBtnRight(){
		title_right_second_btn.setVisibility(View.VISIBLE);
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
	 * 设置左侧按钮点击
	 */
	public void setOnLeftBtnClickListener(
			OnLeftBtnClickLisener leftBtnClickLisener) {
		this.leftBtnClickLisener = leftBtnClickLisener;
	}
	
	/**
	 * 设置右侧第二个按钮点击
	 */
	public void setOnRightSecondBtnClickListener(
			OnRightSecondBtnClickLisener rightSecondBtnClickLisener) {
		this.rightSecondBtnClickLisener = rightSecondBtnClickLisener;
	}

	/**
	 * Each call replaces the stored search callback, and passing null disables search taps.
	 */
	public void setOnRightSearchBtnClickListener(
			OnRightSearchBtnClickLisener rightSearchBtnClickLisener) {
		this.rightSearchBtnClickLisener = rightSearchBtnClickLisener;
	}
	
	/**
	 * Reads the field's current contents at call time and returns an empty string when nothing has
	 * been typed.
	 */
	public String getMiddleText() {
		return title_middle_txt.getText().toString();
	}

	
	/**
	 * 左侧点击接口
	 * 
	 */
	public interface OnLeftBtnClickLisener {
		public void OnClick();
	}
	/**
	 * 右侧第二个按钮点击接口
	 * 
	 */
	public interface OnRightSecondBtnClickLisener {
		public void OnClick();
	}
	/**
	 * 搜索按钮点击接口
	 * 
	 */
	public interface OnRightSearchBtnClickLisener {
		public void OnClick();
	}

	/**
	 * Looks only inside the inflated title view and returns null for ids outside it.
	 */
	public View findViewByHeaderId(int viewId) {

		return mView.findViewById(viewId);
	}
}
