/*
 * Shows a list of service booking records, one per row, with dealer, date, time, service type,
 * phone, remark, an expandable detail section and a grid of the record's images. For each row,
 * getView splits the record's comma-separated picture ids and builds one image URL per id into the
 * shared picUrlStr array. It then creates an ImageAdapter, which copies that array, so these two
 * steps must stay in that order. The expand button flips the record's open flag and refreshes the
 * list; the delete button only reports the position to the listener given to the constructor.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.BookServiceRecord;
import com.neusoft.denza.model.GlideApp;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.AllGridView;

import java.util.List;

/**
 * 预约服务记录
 */
public class BookServiceRecordAdapters extends BaseAdapter {
    private Context mContext = null;
    private List<BookServiceRecord> list;
    private LoginModel loginModel = LoginModel.getInstance();
    private IOnItemRightClickListener mListener = null;

    /**
     * Scratch arrays that getView rewrites for each row with pictures; they hold the values of the
     * last such row bound.
     */
    private String[] picUrlStr = new String[0];
    private String[] picUrlID;
    /**
     * 图片服务器地址：可由系统属性 denza.imageUrl 指定（测试与本机运行指向本机的服务器替身）
     */
    private static final String IMAGE_URL = System.getProperty("denza.imageUrl", "http://app.image-server.example:80");

    //字体类型
    private final Typeface mFont;

    public BookServiceRecordAdapters(Context context, List<BookServiceRecord> list, IOnItemRightClickListener listener) {
        mContext = context;
        this.list = list;
        this.mListener = listener;
        // Chosen once per adapter, so a language change after construction does not switch the
        // date font until a new adapter is made.
        if (AppLanguageUtils.getLanguage() != null && AppLanguageUtils.isChinese()) {
            mFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            mFont = Typeface.createFromAsset(mContext.getAssets(), "tahoma.ttf");
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout, caches its views in a ViewHolder stored as the tag and
        // sets the date font once; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_book_service_record_items, parent, false);
            holder = new ViewHolder();
            holder.record_dealer_name = (TextView) convertView.findViewById(R.id.record_dealer_name);
            holder.record_book_date = (TextView) convertView.findViewById(R.id.record_book_date);
            holder.record_book_time = (TextView) convertView.findViewById(R.id.record_book_time);
            holder.record_service_type = (TextView) convertView.findViewById(R.id.record_service_type);
            holder.record_phone_num = (TextView) convertView.findViewById(R.id.record_phone_num);
            holder.record_remark = (TextView) convertView.findViewById(R.id.record_remark);
            holder.extend_btn = (TextView) convertView.findViewById(R.id.extend_btn);
            holder.record_delete_btn = (ImageView) convertView.findViewById(R.id.record_delete_btn);
            holder.other_content = (LinearLayout) convertView.findViewById(R.id.other_content);
            holder.record_gridview = (AllGridView) convertView.findViewById(R.id.record_gridview);
            holder.record_date_tv = (TextView) convertView.findViewById(R.id.record_date_tv);
            holder.record_date_tv.setTypeface(mFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: picId "12,34" gives two ids and two URLs, each made of the base, the
        // obtainImage path and id=12 or id=34; an empty picId hides the grid.
        if (!Tool.isEmpty(list.get(position).getPicId())) {
            picUrlID = convertStrToArray(list.get(position).getPicId());
            XLog.i("myLog", "图片id数量：" + picUrlID.length);
            picUrlStr = new String[picUrlID.length];
            for (int i = 0; i < picUrlID.length; i++) {
                picUrlStr[i] = IMAGE_URL + "/denza/app/obtainImage?id=" + picUrlID[i];
                XLog.i("myLog", "图片地址：" + i + "  " + picUrlStr[i]);
            }
            holder.record_gridview.setVisibility(View.VISIBLE);
            // The ImageAdapter takes the current picUrlStr when it is created, so it must be built
            // after the loop; the next row's getView assigns a fresh array and leaves this grid's
            // images as they are.
            holder.record_gridview.setAdapter(new ImageAdapter(mContext));
        } else {
            holder.record_gridview.setVisibility(View.GONE);
        }

        holder.record_dealer_name.setText(list.get(position).getDealer());
        holder.record_book_date.setText(list.get(position).getDate());
        holder.record_book_time.setText(list.get(position).getTime());
        if (AppLanguageUtils.isChinese()) {
            // The type string must parse as an integer, or Integer.parseInt throws
            // NumberFormatException; values other than 1 to 3 show as an empty label.
            holder.record_service_type.setText(getTypeName(Integer.parseInt(list.get(position).getType())));
        } else {
            holder.record_service_type.setText(getTypeNameEn(Integer.parseInt(list.get(position).getType())));
        }
        holder.record_phone_num.setText(list.get(position).getTel());
        holder.record_remark.setText(list.get(position).getRemark());

        // The open state is kept on the record itself, so it survives scrolling and view
        // recycling.
        if (!list.get(position).isOpen()) {
            holder.other_content.setVisibility(View.GONE);
            holder.extend_btn.setText(R.string.down);
        } else {
            holder.other_content.setVisibility(View.VISIBLE);
            holder.extend_btn.setText(R.string.up);
        }
        // Listeners are replaced on every bind, so a recycled row acts on its current position and
        // not on the one it was first built for.
        holder.extend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.get(position).setIsOpen(!list.get(position).isOpen());
                // Rebinds every visible row so the detail section and the up/down label follow the
                // flipped flag.
                notifyDataSetChanged();
            }
        });
        holder.record_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRightClick(view, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 将从后台获取的图片id组成的字符串，转换成数组 进行存储
     */
    public static String[] convertStrToArray(String picId) {
        // String.split drops trailing empty strings, so "12,34," yields two ids, but an empty
        // middle entry, as in "12,,34", stays in the array and becomes a URL with an empty id.
        String[] strArray = null;
        strArray = picId.split(",");
        return strArray;
    }


    /**
     * Maps the numeric service type to its Chinese label: 1 is repair, 2 is maintenance and 3 is
     * both; any other number gives an empty string.
     */
    private String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "维修";
                break;
            case 2:
                typeName = "保养";
                break;
            case 3:
                typeName = "维修和保养";
                break;
        }

        return typeName;
    }


    /**
     * English counterpart of getTypeName, with the same numbering and the same empty result for
     * unknown types.
     */
    private String getTypeNameEn(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "Repair";
                break;
            case 2:
                typeName = "Service";
                break;
            case 3:
                typeName = "Service and Repair";
                break;
        }

        return typeName;
    }

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder {
        TextView record_dealer_name;//经销商名称
        TextView record_book_date;//预约日期
        TextView record_book_time;//预约时间
        TextView record_service_type;//服务类型
        TextView record_phone_num;//联系电话
        TextView record_remark;//备注

        TextView extend_btn;//展开按钮
        LinearLayout other_content;//除预约日期、预约图片根据业务逻辑，设置是否显示外，其他区域均可通过该布局来设置。
        AllGridView record_gridview;//带有图片view
        ImageView record_delete_btn;//删除按钮


        TextView record_date_tv;//预约日期
        TextView record_service_type_tv;//服务类型
        TextView record_phone_num_tv;//联系电话
        TextView record_remark_tv;//备注
    }


    /**
     * Supplies the picture grid for one record row; its URL array is fixed when it is constructed,
     * which is why a new instance is set on each bind.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * A field initializer runs during construction, so this captures whatever the outer
         * picUrlStr holds at that moment.
         */
        private final String[] picUrlStr = BookServiceRecordAdapters.this.picUrlStr;//本行的图片地址

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return picUrlStr.length;
        }

        @Override
        public Object getItem(int position) {
            return picUrlStr[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // create an ImageView for each picture referenced by the Adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // New image cells are fixed at 190 by 190 pixels, centre-cropped, and show a loading
            // image for the current language until Glide delivers the picture.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(190, 190));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (AppLanguageUtils.getLanguage() != null && AppLanguageUtils.isChinese()) {
                    imageView.setImageResource(R.drawable.image_loading_cn);
                } else {
                    imageView.setImageResource(R.drawable.image_loading_en);
                }
            } else {
                imageView = (ImageView) convertView;
            }
            XLog.i("myLog", "图片url数量：" + picUrlID.length);
            XLog.i("myLog", "设置图片：" + position + "  " + picUrlStr[position]);
            if (picUrlStr.length > 0 && picUrlStr != null) {
                // Glide loads the URL into the cell with a centre crop and the same
                // language-specific placeholder while it loads.
                if (AppLanguageUtils.getLanguage() != null && AppLanguageUtils.isChinese()) {
                    GlideApp.with(mContext)
                            .load(picUrlStr[position])
                            .centerCrop()
                            .placeholder(R.drawable.image_loading_cn)
                            .into(imageView);
                } else {
                    GlideApp.with(mContext)
                            .load(picUrlStr[position])
                            .centerCrop()
                            .placeholder(R.drawable.image_loading_en)
                            .into(imageView);
                }
            }

            return imageView;
        }

    }


    /**
     * Callback for the delete button; position is the row index in the list passed to the
     * constructor.
     */
    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }
}
