/*
 * Base fragment that inflates getLayoutId, hands the root view to initViews and, once the view
 * exists, runs setListeners, initListeners and initData in that order. When isEventBusEnabled
 * allows it, the fragment is registered with EventBus from onCreate to onDestroy. Each BaseEvent
 * is delivered on the main thread to handleEvent and then to onEventReceived. A PublishSubject
 * announces PAUSE, STOP and DESTROY to whoever holds getLifeSubject. Helpers show a single loading
 * dialog and toggle the soft keyboard against the attached activity.
 */
package com.solbelio.chargingpilesdk.view.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;
import com.solbelio.chargingpilesdk.widget.LoadingDialog2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.subjects.PublishSubject;

/**
 * Fragment 基类：onCreateView 填充 getLayoutId 并 initViews；视图建好后（子类的 onCreateView
 * 已读完参数）依次 setListeners、initListeners、initData
 */
public abstract class BaseFragment2 extends Fragment implements LifeSubjectHolder {

    protected Activity mActivity;
    private final PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private LoadingDialog2 loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected void setListeners() {
    }

    protected void initListeners() {
    }

    /** 返回 true 时接收 BaseEvent，交给 handleEvent 与 onEventReceived */
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void handleEvent(BaseEvent event) {
    }

    protected void onEventReceived(BaseEvent event) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to a context that is not an Activity. The
        // dialog and keyboard helpers depend on mActivity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEventBusEnabled must give the same answer here and in onDestroy, or registration and
        // unregistration will not pair up.
        if (isEventBusEnabled()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        initListeners();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BaseEvent event) {
        // Null events are dropped; otherwise both hooks run back to back on the main thread.
        if (event != null) {
            handleEvent(event);
            onEventReceived(event);
        }
    }

    @Override
    public void onPause() {
        // PAUSE and STOP are emitted before the superclass call. DESTROY is emitted only after
        // unregistering and after the superclass call.
        lifecycleSubject.onNext(LifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(LifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (isEventBusEnabled()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
        // This is emitted last, once EventBus is released and super.onDestroy has run.
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY);
    }

    @Override
    public PublishSubject<LifeCycleEvent> getLifeSubject() {
        return lifecycleSubject;
    }

    public void showLoading(String message) {
        // The dialog is built once, with the first message. Later calls reuse it and ignore their
        // message argument.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(mActivity, message);
        }
        loadingDialog.show();
    }

    public void dismissLoading(Activity activity) {
        // Dismissal is skipped when the given activity is null or finishing, so the dialog is left
        // as it is in those cases.
        if (loadingDialog != null && activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void showKeyboard(View view) {
        // Focus is requested first, because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is nothing
        // to hide the keyboard from.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
