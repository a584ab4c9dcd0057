/*
 * Builds the registration agreement page: the constructor inflates the layout and binds the agree
 * button, and each click is forwarded to the doStepListener supplied later through
 * setOndoStepListener.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;

/**
 * 注册第一页：用户协议与隐私政策
 */
public class LiabilityStatement {
	private Context mContext;
	// 布局转换器
	private LayoutInflater layoutInflater;
	// 布局页面
	private View view;
	// 同意
	private Button agree_btn;
	// 定义回调接口对象
	private doStepListener nextListener;

	public View getView() {
		return view;
	}

	public LiabilityStatement(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		layoutInflater = LayoutInflater.from(mContext);
		// 协议内容的WebView(agree_content)由RegisterActivity设置并加载
		view = layoutInflater.inflate(R.layout.layout_liability_statement, null);
		agree_btn = (Button) view.findViewById(R.id.agree_btn);
		agree_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener can be attached after construction, so a tap before one is set does
				// nothing instead of throwing.
				if (nextListener != null)
					nextListener.doNext();
			}
		});
	}

	public void setOndoStepListener(doStepListener listener) {
		this.nextListener = listener;
	}
}
