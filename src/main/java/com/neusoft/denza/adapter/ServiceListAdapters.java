/*
 * Shows a list of ServiceList maintenance records, each row with dealer, mileage, a service type
 * label and an optional annex line. getView reuses rows through a ViewHolder kept as the view tag.
 * It picks a font from the current app language and turns the numeric basis code into a Chinese or
 * English label. The record-view link is wired to IOnItemRightClickListener only when the record
 * has a basis.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.data.response.ServiceList;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;

import java.util.List;

public class ServiceListAdapters extends BaseAdapter {


    private static final String TAG = "ServiceListAdapters";
    private Context mContext = null;
    private List<ServiceList> list;
    private LoginModel loginModel = LoginModel.getInstance();
    /**
     * May be null; the click handler checks it before calling.
     */
    private IOnItemRightClickListener mListener = null;

    public ServiceListAdapters(Context context, List<ServiceList> list,IOnItemRightClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.mListener = listener;


    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because the adapter reads it
        // directly for count, items and every row.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int thisPosition, View convertView, ViewGroup parent) {
        // The language is read on every bind, so a language change shows up the next time a row is
        // bound.
        String language = AppLanguageUtils.getLanguage();
        ViewHolder holder = null;
        // A new row creates its holder and stores it as the tag; a recycled row gets that same
        // holder back, so holder is never null below.
        if (convertView == null) {
            // 获得容器
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_service_list_items, parent, false);
            // 初始化组件
            holder = new ViewHolder(convertView);
            // 给converHolder附加一个对象
            convertView.setTag(holder);
        } else {
            // 取得holder
            holder = (ViewHolder) convertView.getTag();
        }


          // Only the Chinese code gets Roboto-Regular; every other language, English included,
          // gets tahoma. The font is applied on each bind, recycled rows included.
          if(language.equals(ApplicationLanguage.CHINESE.getValue())){
              FontHelper.applyFont(mContext, convertView.findViewById(R.id.service_list_adp_layout),"Roboto-Regular.ttf");

          }  else {
              FontHelper.applyFont(mContext, convertView.findViewById(R.id.service_list_adp_layout),"tahoma.ttf");

          }
        Log.i(TAG, "" + language);





            //받은 데이터를 셋팅한다.

        holder.check_service_content.setText(mContext.getText(R.string.record_view));



        //销售店名称
        holder.dealer_name_service_list.setText(list.get(thisPosition).getDealer());
        //里程
        holder.service_milage.setText(list.get(thisPosition).getMileage());

        //作业内容存在
        if(!Tool.isEmpty(list.get(thisPosition).getBasis())){
            //作业内容
            if(language.equals(ApplicationLanguage.CHINESE.getValue())){
                // basis must parse as an integer. Codes 1 to 3 map to labels; for example "3"
                // gives "服务A+B" in Chinese or "Service A+B" in English, and any other number gives
                // an empty label.
                holder.service_content.setText(getTypeName(Integer.parseInt(list.get(thisPosition).getBasis())));
            }else{
                holder.service_content.setText(getTypeNameEn(Integer.parseInt(list.get(thisPosition).getBasis())));
            }
            //作业内容维修记录录
            holder.check_service_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null)
                        mListener.onRightClick(view, thisPosition);
                }
            });
        }else{
            holder.service_content.setText("");
            // The listener is cleared because a recycled row may still hold the listener from an
            // earlier record that had a basis.
            holder.check_service_content.setOnClickListener(null);
        }

        //外装新内容
        if(list.get(thisPosition).getAnnex() != null && !"".equals(list.get(thisPosition).getAnnex())){
            // Both branches set visibility, because a recycled row keeps whatever visibility it
            // was last given. GONE also frees the space the annex line takes up.
            holder.additional_service_ll.setVisibility(View.VISIBLE);
            holder.additional_service.setText(list.get(thisPosition).getAnnex());
        }else{
            holder.additional_service_ll.setVisibility(View.GONE);

        }


        return convertView;
    }

    //服务类型名称
    private String getTypeName(int type) {
        // Returns the Chinese label for service codes 1, 2 and 3, and an empty string for any
        // other code.
        switch (type) {
            case 1:
                return "服务A";
            case 2:
                return "服务B";
            case 3:
                return "服务A+B";
            default:
                return "";
        }
    }
    //服务类型名称（英文）
    private String getTypeNameEn(int type) {
        // English counterpart of getTypeName with the same codes and the same empty fallback.
        switch (type) {
            case 1:
                return "Service A";
            case 2:
                return "Service B";
            case 3:
                return "Service A+B";
            default:
                return "";
        }
    }


    /**
     * Caches the row's view lookups once per inflated row, so binding a recycled row needs no
     * findViewById calls.
     */
    public final class ViewHolder {
        //销售店名称
        TextView dealer_name_service_list;
        //里程
        TextView service_milage;
        //作业内容
        TextView service_content;
        //外装新内容
        TextView additional_service;
        //详情
        TextView check_service_content;
        //누적주행거리
        TextView service_list_milage_tv;

        TextView service_content_tv;

        TextView additional_service_tv;

        LinearLayout additional_service_ll;

        public ViewHolder(View view){
            //初始化销售店名称
            dealer_name_service_list = (TextView) view.findViewById(R.id.dealer_name_service_list);
            //初始化里程
            service_milage = (TextView) view.findViewById(R.id.service_milage);
            //初始化作业内容
            service_content = (TextView) view.findViewById(R.id.service_content);
            //初始化外装新内容
            additional_service = (TextView) view.findViewById(R.id.additional_service);
            //初始化详情
            check_service_content = (TextView) view.findViewById(R.id.check_service_content);

            additional_service_ll = (LinearLayout) view.findViewById(R.id.additional_service_ll);

            service_list_milage_tv = (TextView) view.findViewById(R.id.service_list_milage_tv);

        }
    }


    /**
     * Receives the tapped view and the adapter position of its row; it is only attached to rows
     * whose record has a basis.
     */
    public interface IOnItemRightClickListener {
        public void onRightClick(View v, int position);
    }

}
