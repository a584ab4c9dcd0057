/*
 * Inflates the VIN entry page once in the constructor and exposes its root view. A click on its
 * vin_nextbtn button is forwarded as doNext to the listener set through setOndoStepListener, and
 * clicks made before a listener is set are ignored.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;

/**
 * 忘记密码的vin码输入页面
 */
public class ForgetVin {
	private Context mContext;
	// 布局转换器
	private LayoutInflater layoutInflater;
	// 布局页面
	private View view;
	// 下一步
	private Button next_btn;
	// 定义回调的接口对象
	private doStepListener nextListener;

	public View getView() {
		return view;
	}

	public ForgetVin(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		layoutInflater = LayoutInflater.from(mContext);
		view = layoutInflater.inflate(R.layout.layout_forgetvin, null);
		// ForgetActivity looks up this same button by id to enable or disable it as the VIN is
		// typed.
		next_btn = (Button) view.findViewById(R.id.vin_nextbtn);
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nextListener!= null)
					nextListener.doNext();
			}
		});
	}

	public void setOndoStepListener(doStepListener listener) {
		this.nextListener = listener;
	}
}
