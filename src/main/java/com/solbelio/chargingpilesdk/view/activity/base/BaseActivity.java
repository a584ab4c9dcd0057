/*
 * Base activity that runs a fixed setup order in onCreate and undoes it in onDestroy. Setup
 * records the saved state, pushes this activity onto the shared stack, calls the subclass layout
 * hook, colours the status bar, and then runs the view, data and event hooks. PAUSE, STOP and
 * DESTROY are pushed into a PublishSubject, so controlLife can end Rx streams at a chosen
 * lifecycle point. EventBus delivery is opt-in through isRegisterEventBus and is forwarded to the
 * receiveEvent and receiveStickyEvent hooks, and subclasses share the loading dialog, keyboard,
 * resource and status bar helpers.
 */
package com.solbelio.chargingpilesdk.view.activity.base;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.util.ActivityStack;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;
import com.solbelio.chargingpilesdk.util.StatusBarUtils;
import com.solbelio.chargingpilesdk.widget.LoadingDialog2;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.zackratos.ultimatebar.UltimateBar;

/**
 *  BaseActivity
 */

public abstract class BaseActivity extends AbstractActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * loading dialog
     */
    private LoadingDialog2 mLoadingDialog;
    /**
     * Hot subject: a subscriber only sees lifecycle events emitted after it subscribes, and
     * nothing here ever completes it.
     */
    public PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();// 生命监听器
    /**
     * 状态栏
     */
    private UltimateBar ultimateBar;
    /**
     * Saved instance state of this Activity
     */
    private Bundle savedInstanceState;

    /**
     * Assigned in initActivity during onCreate and dereferenced in onDestroy, so it is non-null
     * only once onCreate has run.
     */
    private ActivityStack mStackManager;// push and pop stack type activity

    /**
     * 初始化Activity
     */
    private void initActivity() {
        mStackManager = ActivityStack.getInstance();
        mStackManager.pushActivity(this);// 将当前Activity 放入栈中
    }

    /**
     * 初始化状态栏颜色
     */
    private void initStatusBarColor() {
        // setStatusBarMode(true) reports whether light status bar mode was applied; true selects
        // the white colour, false selects evsdk_color_62.
        if (setStatusBarMode(true)) {
            setStatusBarColor(getResourceColor(R.color.evsdk_color_white), 1);
        } else {
            setStatusBarColor(getResourceColor(R.color.evsdk_color_62), 1);
        }
    }

    /**
     * 初始化ViewPump
     *
     * @param base Context
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Treats the TabLayout's first child as the strip of tab views and, inside each tab, gives
     * every AppCompatTextView the asset font fonts/lthj.TTF and turns off all-caps. Only tabs that
     * already exist are changed, so call it after the tabs are added; a new Typeface is loaded for
     * each text view.
     */
    protected void changeTabsFont(TabLayout tabLayout) {
        ViewGroup linearLayout = (ViewGroup) tabLayout.getChildAt(0);
        int GroupCount = linearLayout.getChildCount();
        for (int i = 0; i < GroupCount; i++) {
            ViewGroup tabView = (ViewGroup) linearLayout.getChildAt(i);//tablayout里每个tab
            int tabChildCount = tabView.getChildCount();
            for (int j = 0; j < tabChildCount; j++) {
                View view = tabView.getChildAt(j);
                if (view instanceof AppCompatTextView) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lthj.TTF");
                    ((TextView) view).setTypeface(typeface);
                    ((TextView) view).setAllCaps(false);
                }
            }
        }

    }

    /**
     * 控制 Observable 的生命周期
     *
     * @return Observable 的生命周期
     */
    public <T> ObservableTransformer<T, T> controlLife(LifeCycleEvent lifeEvent) {
        // Wraps the source in takeUntil on lifecycleSubject filtered to lifeEvent, so
        // controlLife(LifeCycleEvent.DESTROY) disposes the upstream when onDestroy emits DESTROY.
        // This class emits only PAUSE, STOP and DESTROY, so any other event ends the stream only
        // if other code emits it.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // 将 ObservableSource 的生命周期持续至观察者生命周期结束
                return observable.takeUntil(lifecycleSubject.filter(
                        new Predicate<LifeCycleEvent>() {
                            @Override
                            public boolean test(LifeCycleEvent event) throws Exception {
                                return event.equals(lifeEvent);
                            }
                        }) // 过滤掉除 lifeEvent 外的生命周期
                        .take(1)); // 保证只接收一次过滤后的生命周期
            }
        };

    }

    /**
     * 关闭loading progressBar
     */
    public void dismissLoadingDialog() {
        // The isFinishing guard skips dismissal while the activity is finishing; onDestroy still
        // dismisses the dialog without that check.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 获取栈管理器
     *
     * @return ActivityStack
     */
    public ActivityStack getActivityStackManager() {
        return mStackManager;
    }

    /**
     * 取出 PublishSubject 对象
     *
     * @return PublishSubject
     */
    public PublishSubject<LifeCycleEvent> getLifeSubject() {
        return lifecycleSubject;
    }

    /**
     * 获取资源颜色
     *
     * @param color color
     * @return int
     */
    public int getResourceColor(int color) {
        return ResourcesCompat.getColor(getResources(), color, null);
    }

    /**
     * 获取 Drawable
     *
     * @param drawable int
     * @return Drawable
     */
    public Drawable getResourceDrawable(int drawable) {
        return ResourcesCompat.getDrawable(getResources(), drawable, null);
    }

    /**
     * 获取 String
     *
     * @param string int
     * @return String
     */
    public String getResourceString(int string) {
        return getResources().getString(string);
    }

    /**
     * 取出savedInstanceState对象
     *
     * @return Bundle
     */
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * 获取 UltimateBar，首次调用时创建
     */
    public UltimateBar getUltimateBar() {
        // Created on first use, so all the status bar helpers below share one instance per
        // activity.
        if (null == ultimateBar) {
            ultimateBar = new UltimateBar(this);
        }
        return ultimateBar;
    }

    public void hideInput() {
        // peekDecorView returns null while the window has no decor view; then there is no window
        // token and the keyboard is left alone.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Order matters: savedInstanceState is stored before the hooks so getSavedInstanceState works
     * inside them, setContentLayout runs before initView so the views exist to be found, and
     * EventBus registration comes after all hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保存状态
        this.savedInstanceState = savedInstanceState;
        //将当前Activity放入栈中
        initActivity();
        //设置layout
        setContentLayout();
        //设置状态条颜色
        initStatusBarColor();
        //初始化控件
        initView();
        //获取数据
        obtainData();
        //初始化事件
        initEvent();

        //是否注册 EventBus
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        //是否注销 EventBus
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // Pops the entry pushed in onCreate, then dismisses any loading dialog so it does not
        // outlive the window.
        mStackManager.popActivity(this);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
        // DESTROY is emitted after super.onDestroy, so streams bound with controlLife(DESTROY) are
        // disposed at the very end of teardown.
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY);
    }

    /**
     * 接受到分发的非粘性事件（需要接受的话必须重写）
     *
     * @param event 事件实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BaseEvent event) {
        // Runs on the main thread for non-sticky BaseEvent posts once registered; null events are
        // dropped before receiveEvent.
        if (event != null) {
            receiveEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: a listener set through setOnKeyListener replaces the default
        // finish(), and all other keys go to the framework.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mOnKeyClickListener) {
                mOnKeyClickListener.onKeyClick();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    OnKeyClickListener mOnKeyClickListener;

    @Override
    protected void onPause() {
        // PAUSE is emitted before super.onPause, so streams bound with controlLife(PAUSE) stop
        // before the framework pauses the activity.
        lifecycleSubject.onNext(LifeCycleEvent.PAUSE);
        super.onPause();
    }

    /**
     * 接受到分发的粘性事件
     *
     * @param event 事件实体
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(BaseEvent event) {
        // The sticky subscription also receives the latest sticky BaseEvent at registration time,
        // not only later posts.
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    @Override
    protected void onStop() {
        // STOP is likewise emitted before the framework's onStop runs.
        lifecycleSubject.onNext(LifeCycleEvent.STOP);
        super.onStop();
    }

    /**
     * 通过 UltimateBar 设置颜色栏。
     */
    public void setBarColor(int resColorId, int resBarColorId, int colorId, int barColorId) {
        getUltimateBar().setColorBar(resColorId, resBarColorId, colorId, barColorId);
    }

    /**
     * 通过 UltimateBar 设置透明栏。
     */
    public void setBarTranslucent(int resColorId, int resBarColorId, int colorId, int barColorId) {
        getUltimateBar().setTransparentBar(resColorId, resBarColorId, colorId, barColorId);
    }

    /**
     * The same field is read by ToolbarBaseActivity's navigation click, so one listener overrides
     * both the back key and the toolbar back button.
     */
    public void setOnKeyListener(OnKeyClickListener listener) {
        this.mOnKeyClickListener = listener;
    }

    /**
     * Set the color of the status bar for this activity.
     */
    public void setStatusBarColor(int colorId, int statusFlag) {
        getUltimateBar().setColorStatusBar(colorId, statusFlag);
    }

    /**
     * Set the status bar light mode
     * @return boolean
     */
    public boolean setStatusBarMode(boolean dark) {
        // Returns whatever StatusBarUtils reports; initStatusBarColor picks the bar colour from
        // this result.
        return StatusBarUtils.setStatusBarLightMode(getWindow(), dark);
    }

    public void showInput(final View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Show the loading progressBar
     *
     * @param loadMessage Message to be displayed
     */
    public void showLoadingDialog(String loadMessage) {
        // The dialog is built once with the first message; later calls reuse it and do not apply a
        // new loadMessage.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog2(getContext(), loadMessage);
        }
        mLoadingDialog.show();
    }

    /**
     * Show the loading progressBar, not cancelable
     *
     * @param loadMessage Message to be displayed
     */
    public void showNoCancelLoadingDialog(String loadMessage) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog2(getContext(), loadMessage);
        }
        mLoadingDialog.show();
        // Non-cancelable is set on the shared instance after show, and nothing here sets it back,
        // so later showLoadingDialog calls also show a non-cancelable dialog.
        mLoadingDialog.setCancelable(false);
    }

    /**
     * 获取 String
     *
     * @param string int
     * @return String
     */
    public String getResourceString(int string, Object... objects) {
        // Formats the string resource with the given arguments; for example, a resource "%1$d min"
        // with 5 gives "5 min".
        return getResources().getString(string, objects);
    }

    public Context getContext() {
        return BaseActivity.this;
    }

    /**
     * 是否注册事件分发
     *
     * @return true注册；false不注册，默认不注册
     */
    protected boolean isRegisterEventBus() {
        // Defaults to false; a subclass that overrides receiveEvent or receiveStickyEvent must
        // also return true here, or no events arrive.
        return false;
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件实体
     */
    protected void receiveEvent(BaseEvent event){};

    /**
     * 接受到分发的粘性事件
     *
     * @param event 事件实体
     */
    protected void receiveStickyEvent(BaseEvent event){};

    /**
     * Callback that runs in place of finish() when back is pressed or the toolbar navigation
     * button is clicked.
     */
    public interface  OnKeyClickListener{
        void onKeyClick();
    }
}
