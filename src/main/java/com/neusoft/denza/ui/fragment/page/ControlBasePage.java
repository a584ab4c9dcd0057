/*
 * Abstract base for control pages, laid out as a LinearLayout and built on the context that the
 * sender listener supplies. Subclasses call sendControl or sendTimeControl. These stamp the
 * request with an open id and the logged-in VIN, then hand it to the listener, which does the
 * actual sending. Results return through controlResult and timeControlResult. Because the class is
 * abstract, subclasses must supply the onClick required by View.OnClickListener.
 */
package com.neusoft.denza.ui.fragment.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.PushMsgInfo;

public abstract class ControlBasePage extends LinearLayout implements View.OnClickListener {

    /**
     * Set once in the constructor; both send paths forward through it, so it must not be replaced
     * with null.
     */
    OnControlSenderListener mSender;

    public ControlBasePage(OnControlSenderListener sender) {
        this(sender, null);
    }

    public ControlBasePage(OnControlSenderListener sender, AttributeSet attrs) {
        this(sender, attrs, 0);
    }

    public ControlBasePage(OnControlSenderListener sender, AttributeSet attrs, int defStyle) {
        // The view's context comes from the sender, so a null sender fails here with a
        // NullPointerException before any field is set.
        super(sender.getContext(), attrs, defStyle);
        mSender = sender;
    }

    public void sendControl(ControlReq request) {
        // A plain control request goes out with no guid.
        sendControl(request, null);
    }

    public void sendControl(ControlReq request, String guid) {
        // The open id string is what separates an immediate request ("control") from a timed one
        // ("timedcontrol"). The VIN is read from ActionConst.loginData at send time, not cached.
        request.SetOpenId("control");
        request.SetVin(ActionConst.loginData.getVin());
        mSender.sendControl(request, guid);
    }

    public void sendTimeControl(TimeControlReq request) {
        // The default form sends no guid and a control flag of 0.
        sendTimeControl(request, null, 0);
    }

    public void sendTimeControl(TimeControlReq request, String guid, int controlFlag) {
        request.SetOpenId("timedcontrol");
        request.SetVin(ActionConst.loginData.getVin());
        mSender.sendTimeControl(request, guid, controlFlag);
    }

    public abstract void init(ControlRes res);

    /**
     * 加载缓存
     */
    public abstract void initCache();

    public abstract void controlResult(PushMsgInfo msg);

    public abstract void timeControlResult(PushMsgInfo msg);

    /**
     * Implemented by whatever hosts the pages; it owns the transport and supplies the Context the
     * page views are created with.
     */
    public interface OnControlSenderListener {
        void sendControl(ControlReq request, String guid);

        void sendTimeControl(TimeControlReq request, String guid, int controlFlag);

        Context getContext();
    }
}
