/*
 * Shows a single button that sends a seek-car control request to the vehicle. initView inflates
 * the layout once and wires the button; onClick turns a tap into a ControlReq of control type "6",
 * which goes to the base class's sendControl. toLoad refreshes the button label. The status
 * callbacks are empty, so the page keeps no state beyond its views.
 */
package com.neusoft.denza.ui.fragment.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

/**
 * 寻车
 */
public class SeekCarPage extends ControlBasePage {
    private View container;
    private Button seekCarButton;
    private Context mContext;
    private TextView tv_look_for_car;

    public SeekCarPage(OnControlSenderListener sender) {
        this(sender, null);
    }

    public SeekCarPage(OnControlSenderListener sender, AttributeSet attrs) {
        this(sender, attrs, 0);
    }

    public SeekCarPage(OnControlSenderListener sender, AttributeSet attrs, int defStyleAttr) {
        super(sender, attrs, defStyleAttr);
        // The context comes from the sender and is used for inflation, strings and fonts.
        mContext = sender.getContext();
    }

    @Override
    public void initCache() {

    }

    @Override
    public void controlResult(PushMsgInfo pushSendMsgInfo) {

    }

    public void initView() {
        // Inflates only once; later calls do nothing.
        if (container == null) {
            container = LayoutInflater.from(mContext).inflate(R.layout.fragment_seekcar, this);
            Log.d("SeekCarPage", "寻车页面加载了");
            seekCarButton = (Button) container.findViewById(R.id.btn_seekcar);

            seekCarButton.setOnClickListener(this);
            if (AppLanguageUtils.isChinese()) {
                FontHelper.applyFont(mContext, container.findViewById(R.id.seekcar_layout), "Roboto-Regular.ttf");
            } else {
                FontHelper.applyFont(mContext, container.findViewById(R.id.seekcar_layout), "tahoma.ttf");
            }
            tv_look_for_car = (TextView) container.findViewById(R.id.tv_look_for_car);
        }

    }

    @Override
    public void timeControlResult(PushMsgInfo pushSendMsgInfo) {

    }

    @Override
    public void init(ControlRes controlRes) {

    }

    public void toLoad() {
        // Skipped until initView has found the button; re-reads the label from resources so it
        // follows the current language.
        if (seekCarButton != null) {
            seekCarButton.setText(getResources().getString(R.string.look_for_car));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the seek-car button is wired to this listener in initView.
        if (view.equals(seekCarButton)) {
            open();
        }
    }

    private void open() {
        // Control type "6" with isOpen "1" and no seat or level fields; seek_car_open_loading is
        // passed as the prompt.
        ControlReq controlReq = new ControlReq();
        controlReq.SetControlType("6");
        controlReq.SetIsOpen("1");
        controlReq.SetCheckElectricity(false);
        sendControl(controlReq, mContext.getString(R.string.seek_car_open_loading));
    }
}
