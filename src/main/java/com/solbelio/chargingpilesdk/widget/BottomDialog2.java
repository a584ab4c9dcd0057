/*
 * Bottom-sheet style DialogFragment configured through chained setters before show. The layout
 * resource is inflated in onCreateView and passed to an optional listener. onStart stretches the
 * window to full width, wraps its height, pins it to the bottom and applies the dim amount. Setter
 * values live only in fields, so they must be set on the instance before it is shown.
 */
package com.solbelio.chargingpilesdk.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 底部弹出的对话框：setLayoutRes 的布局填充后交给 BottomDialogViewListener 绑定
 */
public class BottomDialog2 extends DialogFragment {

    private int layoutRes;
    private float dimAmount = 0.2f;
    private String tag = "BottomDialog2";
    private BottomDialogViewListener viewListener;

    /** 布局填充后回调：bindView 与 onInflate 都会被调用，实现其一即可 */
    public interface BottomDialogViewListener {
        default void bindView(View view) {
        }

        default void onInflate(View view) {
        }
    }

    public BottomDialog2 setViewListener(BottomDialogViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    public BottomDialog2 setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog2 setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialog2 show(FragmentManager fragmentManager) {
        // Shows under the tag field, which stays the default class-name string unless setTag
        // changed it.
        show(fragmentManager, tag);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it comes
        // ahead of inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layoutRes starts at 0, which is not a layout, so setLayoutRes has to be called before
        // show.
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            // Both callbacks run on the same view, bindView first and then onInflate.
            viewListener.bindView(view);
            viewListener.onInflate(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The attributes are written after super.onStart, so these values are the ones the shown
        // window keeps.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
