/*
 * Shows a full-screen guide image as a separate overlay window. initGuide stores the activity's
 * window manager and builds the image view, then posts message 1 to a main-thread handler. The
 * handler adds the view one second later, sized to the screen, and tapping the image removes it.
 * All state lives in one shared instance, so each initGuide call replaces the context, window
 * manager and view it holds.
 */
package com.neusoft.denza.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;

public class GuideUtil{

	 private static GuideUtil instance=null;
	 private ImageView imgView;
	 private WindowManager windowManager;
	 private Context context;
	 
	 private GuideUtil(){
		
	}
	/** 得到该对象的惟一实例 */
	public static GuideUtil getInstance()
	{
	    // Locking on the class keeps concurrent first calls from creating two instances.
	    synchronized (GuideUtil.class) {
		       if (instance == null)
		    	   instance = new GuideUtil();
		    return instance;
	    }      
  }
	/**
	 * 初始化引导图片
	 */
	public void initGuide(Context context,int drawableRourcesId){
		this.context=context;
		// The context must be an Activity, or this cast throws.
		windowManager=((Activity) context).getWindowManager();
		imgView = new ImageView(context);
		imgView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT));
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setImageResource(drawableRourcesId);
		// After 1000 ms, message 1 reaches handleMessage, which adds the overlay.
		handler.sendEmptyMessageDelayed(1, 1000);
		imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				windowManager.removeView(imgView);
			}
		});
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				
				// TYPE_PHONE makes the image its own window rather than a child of the activity
				// layout.
				params.type = WindowManager.LayoutParams.TYPE_PHONE;
				params.format = PixelFormat.RGBA_8888;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.width = ScreenUtils.getScreenWidth(context);
				params.height = ScreenUtils.getScreenHeight(context);
				windowManager.addView(imgView, params);
				
				
				
				break;

			// Any other message code is ignored.
			default:
				break;
			}
		};
	};
}
