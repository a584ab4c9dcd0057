/*
 * Bottom sheet with a text list: a click dismisses the sheet, then passes the chosen string to a
 * NavSelectListener. The view is built in the constructor; the listener may be set afterward.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.denza.R;
import com.neusoft.denza.listener.NavSelectListener;

import java.util.List;

/**
 * 底部弹出的选择列表（如导航方式），点击一项回调该项文字并关闭
 */

public class BottomDialog extends Dialog {

    /**
     * The caller's list itself, not a copy, backs both the adapter and the click lookup.
     */
    private List<String> mList;
    //选中监听
    private NavSelectListener mListener = null;

    public BottomDialog(Context context, int themeResId, List<String> list) {
        super(context, themeResId);
        mList = list;
        setCustomDialog();
    }

    private void setCustomDialog() {
        // Inflated without a parent, so the root's layout params are dropped and the window size
        // is set just below.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom, null);
        // Full width and content height, pinned to the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ListView listView = (ListView) mView.findViewById(R.id.bottom_dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_dialog_bottom, mList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 先关闭，再把选中项的文字交给调用方
                dismiss();
                if (mListener != null) {
                    // position is the adapter index, so it maps straight into mList.
                    mListener.onNavItemSelectListener(mList.get(position));
                }
            }
        });
        super.setContentView(mView);
    }

    /**
     * Null is allowed: clicks then just dismiss.
     */
    public void setListViewItemListener(NavSelectListener l) {
        mListener = l;
    }

}
