/*
 * Binds dealer records into rows that show a name, phone number and address and offer three
 * actions. Tapping the phone area opens a PersonalDialog with the dealer's number. Tapping
 * navigate hands the row position to the listener registered through setOnItemNaviClickListener.
 * Tapping book starts BookServiceActivity with the dealer's details. The navigation listener must
 * be set before any navigate tap, because the click calls it directly.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.ui.dialog.PersonalDialog;
import com.neusoft.denza.ui.map.BookServiceActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;

import java.util.List;

public class DealerListAdapter extends BaseListAdapter<DealerData> {
    /**
     * Shadows the base class field of the same name; both are set from the constructor argument.
     */
    private Context mContext;
    private onItemNaviListener mOnItemNaviListener;

    public DealerListAdapter(Context context, List<DealerData> list) {
        super(context, list);
        mContext = context;

    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final DealerData mDealerData = getList().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_dealer, null);
        }

        LinearLayout mContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
        // Visibility is set on every bind, so the content and the bottom action area show even in
        // a recycled row.
        mContentLayout.setVisibility(View.VISIBLE);

        LinearLayout mCallPhonesLayout = (LinearLayout) convertView.findViewById(R.id.ll_call_phone);

        //经销商名称
        TextView mDealerName = (TextView) convertView.findViewById(R.id.tv_dealerName);


        //经销商第二名称
        TextView mDealerSecondName = (TextView) convertView.findViewById(R.id.tv_dealerSecondName);


        //电话号码标题
        TextView mPhoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
        mPhoneTv.setVisibility(View.VISIBLE);
        //电话号码
        TextView mPhoneNumTv = (TextView) convertView.findViewById(R.id.tv_phone_num);


        //经销商地址
        TextView mDealerAddress = (TextView) convertView.findViewById(R.id.tv_address);


        //导航按钮
        LinearLayout mNavBtn = (LinearLayout) convertView.findViewById(R.id.ll_navBtn);


        //预订按钮
        LinearLayout mBookNow = (LinearLayout) convertView.findViewById(R.id.ll_booking);

        LinearLayout mFourScreen = (LinearLayout) convertView.findViewById(R.id.dealer_bottom_ll);
        mFourScreen.setVisibility(View.VISIBLE);

        // Each bind overwrites these texts, so a recycled row shows the current dealer.
        mDealerSecondName.setText(mDealerData.getDealerName());
        mPhoneNumTv.setText(mDealerData.getTel());
        mDealerAddress.setText(mDealerData.getBusinessAddress());

        /**
         * 给打电话布局添加点击事件
         */
        mCallPhonesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, titled with the phone string and holding
                // this dealer's number.
                PersonalDialog cellPhonesDialog = new PersonalDialog(mContext);
                cellPhonesDialog.setTitle(R.string.phone_en);
                cellPhonesDialog.setNum(mDealerData.getTel());
                Tool.showDialog(cellPhonesDialog);
                cellPhonesDialog.show();

            }
        });

        /**
         * 给导航按钮添加点击事件
         */
        mNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the row index; the receiver has to map it back to a dealer itself.
                mOnItemNaviListener.onNaviClick(position);
            }
        });


        /**
         * 给预订按钮添加点击事件
         */
        mBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the booking screen from the adapter's context, passing the dealer's name,
                // address, id and recommend value, plus a fixed type of "2", as string-keyed
                // extras.
                Intent intent = new Intent();
                intent.setClass(mContext, BookServiceActivity.class);
                intent.putExtra("dealerName", mDealerData.getDealerName());
                intent.putExtra("dealerAddress", mDealerData.getBusinessAddress());
                intent.putExtra("dealerId", mDealerData.getId());
                intent.putExtra("type", "2");
                intent.putExtra("recommend", mDealerData.getRecommend());
                mContext.startActivity(intent);
            }
        });

        TextView mReservationTv = (TextView) convertView.findViewById(R.id.reservation_tv);
        // Only non-Chinese languages change the booking label, to 14 sp; in Chinese the size comes
        // from the layout.
        if (!AppLanguageUtils.isChinese()) {
            mReservationTv.setTextSize(14);
        }
        return convertView;
    }


    /**
     * Must be called before the user can tap navigate; the adapter keeps one listener, and a later
     * call replaces it.
     */
    public void setOnItemNaviClickListener(onItemNaviListener onItemNaviListener) {
        this.mOnItemNaviListener = onItemNaviListener;
    }

    public interface onItemNaviListener {
        void onNaviClick(int position);
    }

}
