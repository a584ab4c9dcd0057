/*
 * Inflates the bind-car page layout once in the constructor and exposes its root view. Clicks on
 * its next button become a doNext call on whatever listener was last set through
 * setOndoStepListener.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;

/**
 * 绑定车辆
 */
public class BindCar {
	private Context mContext;
	// 布局转换器
	private LayoutInflater layoutInflater;
	// 布局页面
	private View view;
	/**
	 * 绑定车辆
	 */
	private Button next_btn;
	// 定义回调接口对象
	private doStepListener nextListener;

	public View getView() {
		return view;
	}

	public BindCar(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		layoutInflater = LayoutInflater.from(mContext);
		view = layoutInflater.inflate(R.layout.layout_bindcar, null);
		next_btn = (Button) view.findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before any listener is set are ignored rather than failing.
				if (nextListener != null)
					nextListener.doNext();
			}
		});
	}

	public void setOndoStepListener(doStepListener listener) {
		this.nextListener = listener;
	}
}
