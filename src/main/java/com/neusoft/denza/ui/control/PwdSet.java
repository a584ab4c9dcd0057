/*
 * Builds the security-question step view: it inflates a layout, lets the user pick a question from
 * a drop-down list, and forwards presses of the next button to a step listener. Tapping the
 * question text shows a popup list under rel_00 and flips the arrow icon up. Choosing a row writes
 * the question text and a numeric tag, and dismissing the popup flips the arrow back down. init
 * must call initPopupWindow before any tap can happen, since the click handler uses popupWindow,
 * upDraw and the list.
 */
package com.neusoft.denza.ui.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.ui.register.doStepListener;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置安全问题视图
 */
public class PwdSet {

	private Context mContext;
	private View view;

	private TextView txt_safety_question;// 安全问题
	private RelativeLayout rel_00;

	private PopupWindow popupWindow;
	private View popupView;
	private ListView listView;
	private Drawable upDraw;
	private Drawable downDraw;

	/**
	 * Holds entries 1 to 10 of the safety_problem array, so list position p maps to array index
	 * p+1.
	 */
	List<String> question_list1;

	private Button btn_next;

	/**
	 * Receives doNext when the next button is pressed; it may stay null, and then the press does
	 * nothing.
	 */
	private doStepListener nextListener;

	public PwdSet(Context c) {
		mContext = c;
		init();
	}

	public View getView() {
		return view;
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_ctrl_pwdset, null);
		txt_safety_question = (TextView) view
				.findViewById(R.id.txt_safety_question);
		rel_00 = (RelativeLayout) view.findViewById(R.id.rel_00);
		txt_safety_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anchors the popup below the whole row, not below the text itself. The up arrow
				// is set here and is reset to down only by the dismiss listener.
				popupWindow.showAsDropDown(rel_00);
				txt_safety_question.setCompoundDrawablesWithIntrinsicBounds(
						null, null, upDraw, null);
			}
		});
		initPopupWindow();

		btn_next=(Button)view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (nextListener != null) {
					nextListener.doNext();
				}
			}
		});

		// Picks the font for every view under control_pwd_set1 by app language: Roboto-Regular for
		// Chinese, tahoma otherwise.
		if (AppLanguageUtils.isChinese()){
			FontHelper.applyFont(mContext, view.findViewById(R.id.control_pwd_set1), "Roboto-Regular.ttf");
		}else{
			FontHelper.applyFont(mContext, view.findViewById(R.id.control_pwd_set1), "tahoma.ttf");

		}
	}

	/**
	 * A later call replaces the earlier listener; only the latest one receives doNext.
	 */
	public void setOndoStepListener(doStepListener stepListener) {
		nextListener = stepListener;
	}

	private void initPopupWindow() {
		upDraw = mContext.getResources()
				.getDrawable(R.drawable.icon_up_new);
		downDraw = mContext.getResources().getDrawable(
				R.drawable.icon_down_new);
		popupView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_layout, null);
		listView = (ListView) popupView.findViewById(R.id.listView);

		question_list1 = new ArrayList<String>();
		// Entry 0 of the array is skipped, so the array needs at least 11 items or the adds below
		// throw ArrayIndexOutOfBoundsException.
		String[] question = mContext.getResources().getStringArray(
				R.array.safety_problem);
		question_list1.add(question[1]);
		question_list1.add(question[2]);
		question_list1.add(question[3]);
		question_list1.add(question[4]);
		question_list1.add(question[5]);
		question_list1.add(question[6]);
		question_list1.add(question[7]);
		question_list1.add(question[8]);
		question_list1.add(question[9]);
		question_list1.add(question[10]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.simple_list_item_security_ques, question_list1);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				txt_safety_question
						.setText(question_list1.get(position));
				// The tag is the question's index in safety_problem: tapping row 0 shows
				// question[1] and stores "1". Until a row is picked, this class sets no tag.
				txt_safety_question.setTag(String
						.valueOf((position + 1)));
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, with a background drawable set, lets a tap outside the
		// popup dismiss it, and that dismissal restores the down arrow.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
				.getResources(), (Bitmap) null));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				txt_safety_question
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								downDraw, null);
			}
		});
	}
}
