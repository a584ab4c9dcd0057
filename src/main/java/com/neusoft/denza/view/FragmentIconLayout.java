/*
 * A compound widget with one icon and two text labels, inflated from a layout into itself, with
 * two looks. State 1 shows the pressed icon and green text; any other value shows the default icon
 * and red text. The three-argument constructor reads the icon resources, the starting state and
 * the title from XML attributes, then applies the state. The shorter constructors delegate to it.
 * setTxtNum writes a count into the second label and lights the icon only when the count is zero.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 通用一个字和一个图标控件
 */

public class FragmentIconLayout extends LinearLayout {
    /**
     * Set in the three-argument constructor and again by each delegating constructor after the
     * chain returns.
     */
    private Context mContext;
    private ImageView img_icon;
    /**
     * layout_txt shows the title attribute; layout_txt2 shows the number from setTxtNum.
     */
    private TextView layout_txt, layout_txt2;
    //图标默认的背景图ID
    private int icon_default_res;
    //图标按下的背景图ID
    private int icon_press_res;
    //默认图标的状态
    private int switchState;

    public FragmentIconLayout(Context context) {
        this(context,null);
        mContext = context;
    }

    public FragmentIconLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        mContext = context;
    }

    public FragmentIconLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflating with this as the root attaches the children to this LinearLayout, so view
        // refers to this widget.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_save_icon, this);

        img_icon = (ImageView) view.findViewById(R.id.img_icon);
        layout_txt = (TextView) view.findViewById(R.id.layout_txt);
        layout_txt2 = (TextView) view.findViewById(R.id.layout_txt2);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FragmentIconLayout);
        // Only attributes that are actually set are visited. Missing ones leave the resource ids
        // and the state at 0, which gives the default look.
        int indexCount = typedArray.getIndexCount();
        for(int i = 0;i<indexCount;i++){
            int index = typedArray.getIndex(i);
            switch(index){
                case R.styleable.FragmentIconLayout_icon_default_res:
                    icon_default_res = typedArray.getResourceId(index,0);
                    break;
                case R.styleable.FragmentIconLayout_icon_press_res:
                    icon_press_res = typedArray.getResourceId(index,0);
                    break;
                case R.styleable.FragmentIconLayout_icon_state:
                    switchState = typedArray.getInt(index,0);
                    break;
                case R.styleable.FragmentIconLayout_icon_title:
                    // The title can be a resource reference, which gives an id above 0 and is
                    // resolved as text, or a literal string, which is read directly.
                    int resourceId = typedArray.getResourceId(R.styleable.FragmentIconLayout_icon_title, 0);
                    layout_txt.setText(resourceId > 0 ? typedArray.getResources().getText(resourceId) : typedArray.getString(index));
                    break;
            }
        }

        typedArray.recycle();
        // Applied after the loop so both icon resource ids are known before choosing one.
        setIconState(switchState);
    }

    public void setTxtNum(int num){
        layout_txt2.setText(String.valueOf(num));
        // A count of zero lights the icon (state 1, green). setTxtNum(3) shows "3" with the
        // default icon and red text.
        if(num==0){
            setIconState(1);
        }else {
            setIconState(0);
        }
    }

    /**
     * @param _switch 1是点亮"on",0是默认"off";
     */
    public void setIconState(int _switch) {
        // The value is stored as given, so getIconState can return, for example, 2, which is drawn
        // as the default state.
        switchState = _switch;
        if (switchState == 1) {
            setPressState();
        } else {
            setDefaultState();
        }
    }

    public int getIconState() {
        return switchState;
    }

    private void setDefaultState() {
        img_icon.setImageResource(icon_default_res);
        // Red text marks the default look; setPressState uses green.
        layout_txt.setTextColor(mContext.getResources().getColor(R.color.red_bg));
        layout_txt2.setTextColor(mContext.getResources().getColor(R.color.red_bg));
    }

    private void setPressState() {
        img_icon.setImageResource(icon_press_res);
        layout_txt.setTextColor(mContext.getResources().getColor(R.color.green_bg));
        layout_txt2.setTextColor(mContext.getResources().getColor(R.color.green_bg));
    }
}
