package com.neusoft.denza.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.net.cachemanager.Interactive;
import com.neusoft.denza.net.cachemanager.MobileService;
import com.neusoft.denza.net.cachemanager.RequestDataManager;
import com.neusoft.denza.ui.dialog.DialogResult;
import com.neusoft.denza.ui.dialog.LoadingDialog;
import com.neusoft.denza.utils.NetworkTools;
import com.neusoft.denza.utils.XLog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends RxFragment implements HttpListener{
	private View view;
	private FrameLayout fragment_content;
	private FrameLayout fragment_content_filltitle;
	protected NetControl netControl;
	private LoadingDialog loadingDialog;
	private WindowManager windowManager;
	// 存储屏幕信息，获取屏幕宽度
	private static Display display;
	DialogResult dialogResult;
	Timer timer;
	// 处理 收到HTTP回应的业务逻辑
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				ResponseData ret = (ResponseData) msg.obj;
				doHttpResponse(ret);
			}
			if (msg.what == 1) {
				ErrorData error = (ErrorData) msg.obj;
				doHttpError(error);
			}
			return false;
		}
	});
	// 延时关闭结果提示框
		Handler sHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					if (dialogResult.isShowing()) {
						dialogResult.dismiss();
					}
				}
				return false;
			}
		});
	/**
     * 使Dialog宽度与屏幕一致
     */
    public static void ShowDialog(Dialog dialog) {
        android.view.WindowManager.LayoutParams params = dialog
                .getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindToLifecycle();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup vg = (ViewGroup)view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.layout_tabcontent, null);
        }
        initview();
        netControl = new NetControl(getActivity(), false);
        netControl.setHttpListener(this);

        //得到 WindowManager 的对象
		windowManager = getActivity().getWindowManager();
		// 获取屏幕信息
		display = windowManager.getDefaultDisplay();

		return view;
	}

	private void initview() {
		fragment_content = (FrameLayout) view.findViewById(R.id.fragment_content);
		fragment_content_filltitle = (FrameLayout) view.findViewById(R.id.fragment_content_filltitle);
	}
	/**
	 * 消除边距，填满标题栏
	 */
	public void setTopZero() {
		FrameLayout.LayoutParams frParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frParams.setMargins(0, 0, 0, 0);
		fragment_content.setLayoutParams(frParams);
	}
	/**
	 * 设置当前视图
	 */
	public void setCurrentView(int currentView) {
		fragment_content.removeAllViews();
		View view = LayoutInflater.from(getActivity()).inflate(currentView,
				null);
		fragment_content.addView(view);
	}
	/**
	 * 设置当前视图
	 */
	public void setCurrentViewFillTitle(int currentView) {
		fragment_content_filltitle.removeAllViews();
		View view = LayoutInflater.from(getActivity()).inflate(currentView,
				null);
		fragment_content_filltitle.addView(view);
	}
	@Override
	public void onFinish(ResponseData responseData) {
		Message message = new Message();
		message.what = 0;
		message.obj = responseData;
		mHandler.sendMessage(message);
	}

	@Override
	public void onError(ErrorData error) {
		Message message = new Message();
		message.what = 1;
		message.obj = error;
		mHandler.sendMessage(message);
	}
	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}
	protected void doHttpError(ErrorData error) {

	}

	// 处理返回函数
		protected void doHttpResponse(ResponseData responseData) {
			Gson gson = new Gson();
			String s = gson.toJson(responseData);
			XLog.d("BaseFragment", "请求返回"+s);
			if(MobileService.getInstance()!=null){
				MobileService.getInstance().exeRequest(1, s, interactive);
			}
			
		}

		public void showToask(String names) {
			if (timer != null) {
				timer.cancel();
			}
			if (dialogResult != null && dialogResult.isShowing()) {
				dialogResult.dismiss();
			}
			if (getActivity() != null) {
				dialogResult = new DialogResult(getActivity());
				dialogResult.setLoadText(names);
				dialogResult.show();
				sHandler.removeMessages(1);
				sHandler.sendEmptyMessageDelayed(1, 5000);
			}
		}

		public void showToask(int msgId) {
			if (timer != null) {
				timer.cancel();
			}
			final Timer newTimer = new Timer();
			timer = newTimer;
			if (dialogResult != null && dialogResult.isShowing()) {
				dialogResult.dismiss();
			}
			if (getActivity() != null) {
				dialogResult = new DialogResult(getActivity());
				dialogResult.setLoadText(msgId);
				dialogResult.show();
				sHandler.removeMessages(1);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (dialogResult.isShowing()) {
							dialogResult.dismiss();
						}
						newTimer.cancel();
						timer = null;
					}
				}, 5000);
			}
		}
		
		/**
		 * 显示加载中提示框
		 * 
		 */
		protected void DialogLoading(String info) {
			if (getActivity() != null) {
				DialogLoadingClose();
				loadingDialog = new LoadingDialog(getActivity());
				loadingDialog.setLoadText(info);
				loadingDialog.show();
			}
		}
		/**
		 * 显示加载中提示框
		 * 
		 */
		protected void DialogLoading(int info) {
			if (getActivity() != null) {
				DialogLoadingClose();
				loadingDialog = new LoadingDialog(getActivity());
				loadingDialog.setLoadText(info);
				loadingDialog.show();
			}
		}
		/**
		 * 关闭加载中提示框
		 */
		protected void DialogLoadingClose() {
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}
		
		/**
		 * 用于BaseFragment中发送请求
		 */
		public void sendHttpRequest(RequestData requestData) {
			if (ActionConst.isNetworkAvailable(getActivity())) {
				url = NetControl.getUrl(requestData);
				netControl.sendRequest(requestData);
				Gson gson=new Gson();
				String requestjson=gson.toJson(requestData);

				if (MobileService.getInstance()!=null) {
					MobileService.getInstance().exeRequest(0,requestjson,interactive);
				}
			}
		}
		private String url = "";

		protected boolean hasInternet() {
			return NetworkTools.isNetworkAvailable(getActivity());
		}

		Interactive interactive = new Interactive() {
			@Override
			public void onPreExecute(int tag) {

			}

			@Override
			public Object doInBackground(Object paramT, int tag) {
				if (tag == 0) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("systim", "1");
					param.put("token", NetControl.getSessionId());
					param.put("type", "DenzaApp");
					param.put("request", String.valueOf(paramT));
					param.put("response", "");
					param.put("method", url);
					param.put("devicename", RequestDataManager.deviceName);
					String reString = RequestDataManager.submitPostData("/APPInterface/Api/data", param,
							"UTF-8");
					XLog.i("http:", "Frg抓包请求参数url:" + url);
					XLog.i("http:", "Frg抓包请求参数reString:" + reString);
					return reString;
				} else if (tag == 1) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("systim", "1");
					param.put("token", NetControl.getSessionId());
					param.put("type", "DenzaApp");
					param.put("request", "");
					param.put("response", String.valueOf(paramT));
					param.put("method", url);
					param.put("devicename", RequestDataManager.deviceName);
					String reString = RequestDataManager.submitPostData("/APPInterface/Api/data", param,
							"UTF-8");
					XLog.i("myLog", "Frg抓包回应参数::" + reString);
					return reString;
				}
				return null;
			}

			@Override
			public void onPostExecute(Object result, int tag) {

			}

			@Override
			public void onCancelled(int tag) {

			}
		};
}
