/*
 * Overlay layout for a page, holding a description and one button. It starts hidden, and show and
 * close just switch visibility. While visible it is clickable, so it swallows touches meant for
 * the page underneath; the button calls an optional listener.
 */
package com.neusoft.denza.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 页面内的提示遮罩（如未设置安全密码），一段说明和一个按钮；默认隐藏
 */

public class FragmentSetSPLayout extends FrameLayout {

    private TextView describe_txt;
    private Button set_btn;
    //按钮点击监听
    private OnViewItemClickListener mOnItemClickListener = null;

    /**
     * Two-argument constructor, the one used when the view is inflated from XML.
     */
    public FragmentSetSPLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated straight into this frame, so the layout's views become its children.
        LayoutInflater.from(context).inflate(R.layout.layout_fragment_set_sp, this);
        describe_txt = (TextView) findViewById(R.id.set_sp_describe);
        set_btn = (Button) findViewById(R.id.set_sp_btn);
        // 遮罩挡住下面页面的点击
        setBackgroundResource(R.color.dialog_overlay);
        // Without this, touches on the overlay would fall through to the page below.
        setClickable(true);
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });
        // 需要时由show()显示
        setVisibility(View.GONE);
    }

    /**
     * 设置说明文字
     */
    public void showDescribe(int resId) {
        // Takes a string resource id, not text.
        describe_txt.setText(resId);
    }

    /**
     * 设置按钮文字
     */
    public void showBtn(int resId) {
        set_btn.setText(resId);
    }

    /**
     * Only visibility changes; text set earlier stays.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * No-argument callback, since the overlay has only one button.
     */
    public interface OnViewItemClickListener {
        void onItemClick();
    }
}
