/*
 * Shows the user's message list, pages it from the server, and lets the user mark messages read,
 * select several and delete them. Every request goes out through sendHttpRequest, and every reply
 * returns to doHttpResponse, which branches on status and then on scode, updates the shared static
 * list and rebuilds the adapter through setViewData. Paging is driven by the list view calling
 * toRequest, and isfinish stops a second request until the current one answers or fails. TabChange
 * switches edit mode on and off; each caller passes msg_flag and then flips it, and static fields
 * let other classes read the selection and restyle the delete button.
 */
package com.neusoft.denza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.MsgAdapters;
import com.neusoft.denza.adapter.NoMsgAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DeteleMsgReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.MsgNoticeLookReq;
import com.neusoft.denza.data.request.MsgNoticeReq;
import com.neusoft.denza.data.response.IsReadMsg;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.data.response.MsgResultRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.MsgDetailActivity;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.DialogSimpleNoNet;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgFragment extends NewBaseFragment implements
		XListView.IXListViewListener, ObserverService.ObserverListener {

	/**
	 * Tracks whether the select-all box is on. The checkbox listener flips it, and every delete
	 * reply or empty state resets it.
	 */
	public static boolean ischoose = false;
	/**
	 * True means the next TabChange call enters edit mode. Every caller flips it right after the
	 * call, so the calls alternate.
	 */
	public static boolean msg_flag = true;
	/**
	 * A non-empty value marks the next checkbox change as made in code, by ChooseAllMsg or
	 * setViewNoData. The listener then only resyncs ischoose and clears this marker instead of
	 * selecting rows.
	 */
	public static String isall = "";
	/**
	 * Set true once rows are shown and false in the empty state.
	 */
	public static boolean showleft = false;
	private XListView listview;
	// 返回数据list
	public static List<MsgInfo> list = new ArrayList<MsgInfo>();
	private int readid;
	/**
	 * Id sent by the last setRead; the 1015 reply uses it to find which row to mark read.
	 */
	private String readNoticeId;

	private RelativeLayout delete;
	private TextView chooseall;
	public static CheckBox all_check;
	public static Button allmsg_delete;
	/**
	 * Ids for the next delete request; deleteMsg empties it after sending.
	 */
	private List<String> detelelist = new ArrayList<String>();
	/**
	 * Rows that survive a pending delete. The 1013 reply swaps them into list, and any unhandled
	 * status clears them.
	 */
	private List<MsgInfo> keeplist = new ArrayList<MsgInfo>();
	private boolean ismsg = false;
	private boolean isfirst = true;		//判断是否是第一次调用接口
	private boolean isitemclick = false;
	/**
	 * False while a request started by loading is in flight; toRequest ignores pulls until a reply
	 * or an error sets it back.
	 */
	private boolean isfinish = true;
	/**
	 * setViewData lets rows swipe only while this is true; it is cleared when a delete is sent.
	 */
	private boolean isdetele = true;
	/**
	 * "up" appends the next page at the end and "down" puts newer rows in front; addList,
	 * setViewData and the reply handlers all read it.
	 */
	private String scrollflag = "down";

	public static boolean isright = false;
	/**
	 * -2 stands for no row. TabChange touches a row only when the value differs, and each delete
	 * reply resets it to -2.
	 */
	private int index = -2;
	// 消息适配器
	private MsgAdapters adapter;
	private NoMsgAdapter noadapter;

	private Loginloading loading;
	private int page = 0;
	/**
	 * Row count before the last pull-up append. setViewData scrolls to listlength - 7 so the view
	 * stays near the join.
	 */
	private int listlength;
	private int dir; // 请求接口行为：0 代表下拉 1代表上拉
	private String firstid = ""; // 第一条id
	private String endid = ""; // 最后一条id
	private LoginModel loginModel = LoginModel.getInstance();

	private MainActivity mActivity;
	TextView tv_msg_all;
	View footView;//footview 有上拉加载更多提示栏

	private boolean ishuadong = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws. Passing mHandler lets the activity
		// deliver messages to it.
		mActivity = (MainActivity) activity;
		mActivity.setHandler(mHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_msg, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		AppLanguageUtils.updateLanguage();
		// onReviceObserver has branches only for newmsg and typechange.
		ObserverService.getInstance().registerObserver("newmsg", this);
		ObserverService.getInstance().registerObserver("deletemsg", this);
		ObserverService.getInstance().registerObserver("typechange", this);

		// initview must come before toLoad, because toLoad and ChooseMsg use the views it looks
		// up.
		initview(rootView);

		toLoad();
	}

	/**
	 * Starts over from the first page. It drops the "all loaded" footer, empties the list,
	 * rebuilds an empty adapter and asks for 10 rows from the start. It does nothing before
	 * onAttach has run.
	 */
	public void toLoad() {

		if (mActivity == null)
			return;

		if (footView != null) {
			listview.removeFooterView(footView);
		}
		list.clear();
		setViewData(false, false, false);
		loading(0, 10, true, "");
		chooseall.setText(getString(R.string.chooseall));
		allmsg_delete.setText(getString(R.string.detele));
		if (tv_msg_all != null)
			tv_msg_all.setText(getString(R.string.msg_all));
	}

	/**
	 * 请求消息中心列表数据
	 * 
	 * @param isDialog
	 *            是否显示加载框
	 */
	private void loading(int page, int limit, boolean isDialog,
			String limitIndex) {
		// Marks a request in flight so toRequest will not start another.
		isfinish = false;
		if (isDialog)
			DialogLoading(R.string.loading);
		MsgNoticeReq req = new MsgNoticeReq();
		req.setUser(loginModel.getAccount(getContext()));
		req.setLimit(limit);
		req.setLimitIndex(limitIndex);
		req.setPage(page);
		sendHttpRequest(req);
	}

	/**
	 * 点击哪一条通过id将一条通知置为已读
	 * 
	 * @param id
	 */
	private void setRead(String id) {
		MsgNoticeLookReq l = new MsgNoticeLookReq();
		l.setUser(loginModel.getAccount(getContext()));
		// Saved so the 1015 reply can mark the matching row read.
		readNoticeId = id;
		l.setNoticeId(id);
		sendHttpRequest(l);
	}

	@Override
	protected void doHttpResponse(ResponseData responseData) {
		super.doHttpResponse(responseData);
		// Every reply, whatever its status, closes the dialog, ends both pull animations and
		// reopens toRequest.
		DialogLoadingClose();
		isfinish = true;
		listview.stopLoadMore();
		listview.stopRefresh();
		listview.setRefreshTime(getString(R.string.today) + " "
				+ getStringToday());
		if (responseData.getStatus().equals("200")) {

			if (responseData.getScode().equals("1002")) {// 校验通过
				LoginRes loginRes = (LoginRes) responseData;
				Intent intent = new Intent();

				ActionConst.loginData = loginRes;
				ObserverService.getInstance().sendCmd("login", intent);
				if (loginRes.getHasNewMessage() != null) {
					if (loginRes.getHasNewMessage().equals("1"))
						ObserverService.getInstance().sendCmd("MsgNew",
								intent);
				}
				// The 401 auto-login branch created loading. After a successful re-login, the list
				// is reloaded from scratch.
				loading.cancel();
				ObserverService.getInstance().sendCmd("lgfinish",
						intent);
				toLoad();
			} else if (responseData.getScode().equals("1017")) {

				ObserverService.getInstance().sendCmd(
						"logoutsuccess", new Intent());

			} else if (responseData.getScode().equals("1015")) {
				// The code treats 1015 as the reply to setRead. It clears the unread indicator if
				// the server reports none left, then marks the row whose id matches readNoticeId
				// as read.
				IsReadMsg r = (IsReadMsg) responseData;
				if (r.getHasNewMessage().equals("0")) // 没有未读消息
					ObserverService.getInstance().sendCmd(
							"NoMsgNew", new Intent());
				// readNoticeId is set by setRead, so the opened row is found by its id.
				for (int i = 0; i < list.size(); i++) {
					if (readNoticeId != null && readNoticeId.equals(list.get(i).getId())) {
						list.get(i).setIs_read("1");
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else if (responseData.getScode().equals("1013")) {
				// The code treats 1013 as the delete reply. It resets the selection, and list
				// becomes the rows kept in keeplist; for example, 5 rows with 2 checked leaves the
				// 3 unchecked ones.
				isall = "";
				ischoose = false;
				ChooseMsg(false);
				IsReadMsg r = (IsReadMsg) responseData;
				if (r.getHasNewMessage().equals("0"))
					ObserverService.getInstance().sendCmd(
							"NoMsgNew", new Intent());
				list.clear();
				detelelist.clear();
				list.addAll(keeplist);
				keeplist.clear();
				index = -2;

				if (list != null && list.size() > 0) {
					if (isright) {
						XListView.mIsShown = true;
						isright = false;
					}
					// ishuadong chooses whether the rebuilt adapter uses the normal layout (true)
					// or the edit layout (false).
					if (ishuadong) {
						ishuadong = true;
						setViewData(false, false, false);
					} else {
						setViewData(true, false, false);
					}
					listview.setIsHuaDong(true);
				} else {
					// Nothing survived the delete, so the empty view replaces the list and the end
					// footer is removed.
					noData();
					if (footView != null) {
						listview.removeFooterView(footView);
					}
				}
			} else {
				// Any other scode with status 200 is read as a page of messages.
				List<MsgInfo> result = new ArrayList<MsgInfo>();
				result = ((MsgResultRes) responseData).getResult();
				if (result != null && result.size() > 0) {
					// A non-empty pull-up page advances page. addList then merges the rows
					// according to scrollflag.
					if (scrollflag.equals("up")) {
						page++;
					}
					addList(result);
					if (list.size() > 0) {
						if (result == null || result.size() == 0) {
							if (footView != null) {
								listview.removeFooterView(footView);
							}
						}
					}

					// The first load sends no broadcast. Later loads that return rows broadcast
					// MsgNew, except pull-ups.
					if (isfirst)
						isfirst = false;
					else {
						if (!scrollflag.equals("up"))
							ObserverService.getInstance().sendCmd(
									"MsgNew", new Intent());
					}
					// These boundary ids feed the next requests: endid for pull-up, and firstid
					// for pull-down and newmsg.
					endid = list.get(list.size() - 1).getId();
					firstid = list.get(0).getId();
					adapter.notifyDataSetChanged();
					listview.setPullLoadEnable(true);

					showleft = true;

					isdetele = true;
					setViewData(false, false, false);

					// One unread row is enough to show the unread indicator, so the loop stops at
					// the first one.
					for (int i = 0; i < list.size(); i++) {
						if(!list.get(i).getIs_read().equals("1")){
							mActivity.setIsreadmsg();
							break;
						}
					}
				} else {
					// An empty page shows the empty state only when nothing is listed yet.
					if (list.size() <= 0)
						noData();
				}
			}

		} else if (responseData.status.equals("401")) {
			// getAutoLogin can return null, and then the 401 is ignored. When it is true, the
			// stored credentials are sent again, and the 1002 reply reloads the list.
			if (null == loginModel.getAutoLogin(getActivity())) {
				return;
			}
			if (loginModel.getAutoLogin(getActivity())) {

				loading = new Loginloading(getContext());
				loading.setCancelable(false);
				LoginReq req = new LoginReq();
				req.setLang(AppLanguageUtils.getLanguage());
				req.setUser(loginModel.getAccount(getActivity()));
				req.setPassword(loginModel.getPwd(getActivity()));
				XLog.i("myLog", "个推ID："+loginModel.getClientid(getActivity()));
				req.setClientId(loginModel.getClientid(getActivity()));
				
				sendHttpRequest(req);

			} else {
				// Without auto-login, the server message is shown and a restart command is
				// broadcast with it.
				BaseToast.showToast(getActivity(), responseData.getMsg());
				ObserverService.getInstance().sendCmd("restart",
						new Intent().putExtra("toast", responseData.getMsg()));
			}
		} else if (responseData.status.equals("402")) {
			// 402 broadcasts a restart and records the logout in ActionConst.LOGOUT.
			ObserverService.getInstance().sendCmd("restart",
					new Intent().putExtra("toast", responseData.getMsg()));

			ActionConst.LOGOUT = "y";
			XLog.i("myLog", "ResponseStatus:" + ActionConst.LOGOUT);
		} else if (responseData.getStatus().equals("204")) // no data
		{
			// A 204 on a pull-up means the end was reached. Pull-up is turned off, and a new "all
			// loaded" footer replaces any old one.
			if (scrollflag.equals("up")) {
				listview.setPullLoadEnable(false);
				if (footView != null) {
					listview.removeFooterView(footView);
				}
				footView = View.inflate(getActivity(), R.layout.layout_footview, null);
				tv_msg_all = (TextView)footView.findViewById(R.id.tv_msg_all);
				footView.setHorizontalFadingEdgeEnabled(false);
				// Long presses on the footer are swallowed.
				footView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				
				// A touch on the footer turns row swiping off while the finger is down or moving
				// and back on at release. A press also turns it back on after 2000 ms. Every event
				// is consumed.
				footView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						XLog.e("MotionEvent", "arg1:" + arg1); 
						switch (arg1.getAction()) {
						case MotionEvent.ACTION_UP:
							listview.setIsHuaDong(true);
							XLog.e("MotionEvent", "ACTION_UP");  
							break;
						case MotionEvent.ACTION_MOVE:
							listview.setIsHuaDong(false);
							XLog.e("MotionEvent", "ACTION_MOVE"); 
							break;
						case MotionEvent.ACTION_DOWN:
							listview.setIsHuaDong(false);
							tiaokeng(2000);
							XLog.e("MotionEvent", "ACTION_DOWN"); 
							break;
						case MotionEvent.ACTION_OUTSIDE:
							listview.setIsHuaDong(true);
							XLog.e("MotionEvent", "ACTION_OUTSIDE"); 
							break;
						default:
							break;
						}
						return true;
					}
				});
				
				footView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				listview.addFooterView(footView);
			} else if (isfirst) {
				noData();
			}
		} else {
			// Any other status shows the server message and drops pending kept rows. It falls back
			// to the empty view only if the list is empty.
			if (list.size() <= 0)
				noData();
			keeplist.clear();
			showToask(responseData.getMsg());
		}
	}

	/**
	 * 没有数据
	 */
	private void noData() {
		// Clears the unread indicator and switches to the empty adapter.
		mActivity.setNoIsreadmsg();
		setViewNoData();
	}

	@Override
	protected void doHttpError(ErrorData errorData) {
		super.doHttpError(errorData);
		isfinish = true;
		// A failed pull-up disables further pull-up; a failed pull-down leaves it on.
		if (!scrollflag.equals("down")) {
			listview.setPullLoadEnable(false);
		}
		listview.stopLoadMore();
		listview.stopRefresh();
		DialogLoadingClose();

		// The no-network dialog shows only while withoutNet is false, and showing it sets
		// withoutNet true.
		if (!BaseApplication.getInstance().withoutNet) {
			DialogSimpleNoNet dialog = new DialogSimpleNoNet(getActivity());
			dialog.setTitle(R.string.connet_net);
			dialog.setSureTitle(R.string.dialog_bt_ok);
			dialog.show();
			ShowDialog(dialog);
			BaseApplication.getInstance().withoutNet = true;
		}
	}

	private void initview(View v) {
		listview = (XListView) v.findViewById(R.id.msglistview);
		delete = (RelativeLayout) v.findViewById(R.id.detele);
		all_check = (CheckBox) v.findViewById(R.id.checkBox);
		chooseall = (TextView) v.findViewById(R.id.chooseall);
		allmsg_delete = (Button) v.findViewById(R.id.allmsg_delete);
		ChooseMsg(false);
		listview.setIsshow(false);
		listview.setDarklyScience(true);
		listview.setXListViewListener(this);
		listview.setCacheColorHint(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View arg1,
					int position, long arg3) {

				// With both footers present, position adapter.getCount() + 2 is the last footer.
				// Position 0 is the header and rows sit at 1 to getCount(), so a 10-row list puts
				// it at 12. Clicking it only turns swiping back on after 500 ms.
				if (listview.getFooterViewsCount() == 2) {
					if (position == adapter.getCount() + 2) {//当listview出现底部的view时，由于融入滑动冲突，此处加了延时方法
						tiaokeng(500);
						return;
					}
				}

				// If leejz is set, this click is consumed and leejz is cleared. Otherwise the
				// click goes through only when XListView.isitem is true.
				if (XListView.leejz) {
					XListView.leejz = false;
				} else if (XListView.isitem) {
					try {
						// isitemclick and ismsg are false in the empty state, so the placeholder
						// opens nothing. An unread row ("0") is reported read before its detail
						// opens.
						if (isitemclick && ismsg) {
							if (list.get(position - 1).getIs_read() != null) {
								if (list.get(position - 1).getIs_read().equals("0")) {
									readid = position - 1;
									setRead(list.get(position - 1).getId());
								}
							}

						}
						if (isitemclick) {
							Intent intent = new Intent(getActivity(),
									MsgDetailActivity.class);
							intent.putExtra("id", list.get(position - 1).getId());
							intent.putExtra("title", list.get(position - 1)
									.getTitle());
							intent.putExtra("content", list.get(position - 1)
									.getContent());
							intent.putExtra("time", list.get(position - 1)
									.getDateTimeDetail());
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		all_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						// An empty isall means the user changed the box: ischoose flips, every row
						// is checked or unchecked, and the adapter is rebuilt in edit layout.
						// Otherwise the change was made in code, so only ischoose is synced and
						// the marker cleared.
						if (isall.equals("")) {
							ischoose = !ischoose;
							ChooseMsg(ischoose);
							if (all_check.isChecked()) {
								SetIscheck(true);
								setViewData(true, true, false);
							} else {
								setViewData(true, false, false);
								SetIscheck(false);
							}
							listview.setIsHuaDong(false);
						} else {
							isall = "";
							ischoose = all_check.isChecked();

						}
					}
				});

		chooseall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label toggles the checkbox, which runs the listener above.
				all_check.toggle();
			}
		});
		allmsg_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Splits the rows into ids to delete and rows to keep. If nothing is checked, no
				// dialog appears.
				detelelist.clear();
				keeplist.clear();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isIscheck())
						detelelist.add(list.get(i).getId());
					else {
						keeplist.add(list.get(i));
					}
				}
				if (detelelist.size() > 0) {
					DialogSimple dialog = new DialogSimple(getActivity());
					dialog.setTitle(getString(R.string.del_info));
					dialog.setSureTitle(getString(R.string.edt_sure));
					dialog.setOkListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// On confirm, the delete is sent, TabChange is called and msg_flag is
							// flipped. When offline, only a toast appears and the split lists stay
							// as they are.
							if (detelelist.size() > 0) {
								if (ActionConst.isNetworkAvailable(getActivity())) {
									isdetele = false;
									deleteMsg();
									TabChange(msg_flag);
									msg_flag = !msg_flag;
								} else {
									showToask(R.string.connet_net);
								}
							} else {
								detelelist.clear();
								keeplist.clear();
							}

						}
					});
					dialog.show();
				}
			}
		});
	}

	/**
	 * Builds a new adapter over the shared list on every call. flag selects the edit layout,
	 * ischeck pre-checks all rows, isright goes to the adapter, and swiping follows isdetele.
	 * After a pull-up it scrolls to listlength - 7; for example, 10 old rows plus 10 new selects
	 * row 3.
	 */
	private void setViewData(boolean flag, boolean ischeck, boolean isright) {
		if (!isdetele) {
			listview.setIsHuaDong(false);
		} else {
			listview.setIsHuaDong(true);
		}
		ismsg = true;
		isitemclick = true;
		adapter = new MsgAdapters(getActivity(), ActionConst.width, list, flag,
				ischeck, isright, new MsgAdapters.IOnItemRightClickListener() {
					@Override
					public void onRightClick(View v, int position) {
						if (ActionConst.isNetworkAvailable(getActivity())) {
							ishuadong = true;
							isdetele = false;
							MsgFragment.isright = false;
							detelelist.add(list.get(position).getId());
							list.remove(position);
							keeplist.addAll(list);
							deleteMsg();
						} else {
							showToask(R.string.connet_net);
						}

					}
				});
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (scrollflag.equals("up")) {
			listview.setSelection(listlength - 7);
		}
	}

	/**
	 * Leaves edit mode if it is on, blocks item clicks and pulling, and sets isall so the next
	 * checkbox change counts as made in code.
	 */
	private void setViewNoData() {
		showleft = false;
		ischoose = false;
		ChooseMsg(false);
		isall = "sgs";
		if (!msg_flag) {
			TabChange(msg_flag);
			msg_flag = !msg_flag;
		}
		firstid = "";
		isitemclick = false;
		listview.setIsHuaDong(false);
		listview.setPullLoadEnable(false);
		noadapter = new NoMsgAdapter(getActivity());
		listview.setAdapter(noadapter);
	}

	/**
	 * Static, so initview must have run first. A colour shows that something is selected; grey
	 * shows that nothing is.
	 */
	public static void ChooseMsg(boolean falg) {
		if (falg) {
			allmsg_delete.setBackgroundColor(Color.parseColor("#0068B7"));
			allmsg_delete.setTextColor(Color.parseColor("#ffffff"));
		} else {
			allmsg_delete.setBackgroundColor(Color.parseColor("#7E7E7F"));
			allmsg_delete.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Sets isall before changing the checkbox so its listener only resyncs ischoose. It unchecks
	 * only a checked box, because setChecked with the current value fires no listener and would
	 * leave isall set.
	 */
	public static void ChooseAllMsg(boolean falg) {
		if (falg) {
			isall = "all";
			all_check.setChecked(true);
		} else {
			if (!falg) {
				if (all_check.isChecked()) {
					isall = "fall";
					all_check.setChecked(false);
				}
			}

		}
	}

	/******************************* 上下滑动刷新 ***************************/
	@Override
	public void onRefresh() {
	}

	/**
	 * true enters edit mode: pulling off, bottom tab hidden, delete bar shown and edit layout on.
	 * false leaves it: pulling back on, checkbox cleared and normal layout restored.
	 */
	public void TabChange(boolean type) {
		if (type) {
			XListView.mIsShown = true;
			listview.setLoadPullReEnable(false);
			listview.setPullRefreshEnable(false);
			mActivity.hideBottomTab();
			delete.setVisibility(View.VISIBLE);
			setViewData(true, false, true);
			isdetele = true;
			listview.setIsHuaDong(false);
			listview.setSelection(index);
		} else {
			isdetele = false;
			listview.setLoadPullReEnable(true);
			listview.setPullRefreshEnable(true);
			for (int i = 0; i < list.size(); i++) {
				if (index != -2)
					list.get(index).setIscheck(false);
			}
			delete.setVisibility(View.GONE);
			mActivity.showBottomTab();
			all_check.setChecked(false);
			setViewData(false, false, false);
			listview.setIsHuaDong(true);

		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void toRequest(String type, String size) {
		// Type "1" is a pull-up for 10 rows after endid. Type "0" is a pull-down: 10 rows from the
		// start when nothing is listed, otherwise limit 0 with firstid. Other types, and calls
		// while a request is in flight, are ignored.
		if (isfinish) {
			isfinish = false;
			if (type.equals("1")) {
				scrollflag = "up";
				dir = 1;
				loading(0, 10, false, endid);
			} else if (type.equals("0")) {
				dir = 0;
				scrollflag = "down";
				if (firstid.equals("")) {
					loading(0, 10, false, "");
				} else {
					loading(0, 0, false, firstid);
				}
			}
		}
	}

	private void addList(List<MsgInfo> l) {
		// Pull-up appends. Pull-down inserts back to front at index 0 so the page keeps its order:
		// [x,y] with page [a,b,c] becomes [a,b,c,x,y].
		if (scrollflag.equals("up")) {
			listlength = list.size();
			list.addAll(l);
		} else if (scrollflag.equals("down")) {
			for (int i = l.size() - 1; i >= 0; i--) {
				list.add(0, l.get(i));
			}
		}
	}

	@Override
	public void onReviceObserver(String key, Intent intent) {
		// Asks for rows newer than firstid, or with index "0" when nothing is listed, and shows
		// the loading dialog.
		if (key.equals("newmsg")) {
			scrollflag = "down";
			if (firstid.equals(""))
				loading(0, 0, true, "0");
			else
				loading(0, 0, true, firstid);
		}
		if (key.equals("typechange")) {
			TabChange(msg_flag);
			msg_flag = !msg_flag;
		}
	}

	private void deleteMsg() {
		DeteleMsgReq deteleMsgReq = new DeteleMsgReq();
		deteleMsgReq.setUser(loginModel.getAccount(getActivity()));
		// The ids go into the request and detelelist is then emptied.
		deteleMsgReq.setNoticeIds(detelelist);
		sendHttpRequest(deteleMsgReq);
		DialogLoading(R.string.deteleing);
		detelelist.clear();
	}

	public String getStringToday() {
		String nowTime;
		Date currentTime = new Date();
		// Hours and minutes of the current time, shown as the refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		nowTime = formatter.format(currentTime);
		return nowTime;
	}

	private void SetIscheck(boolean flag) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIscheck(flag);
		}
	}

	/**
	 * True if any row is checked; false on an empty list.
	 */
	public static boolean IsChoose() {
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isIscheck()) {
				flag = true;
				return flag;
			}
		}
		return flag;
	}

	/**
	 * True when no row is unchecked, so an empty list counts as all chosen.
	 */
	public static boolean IsAllchoose() {
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isIscheck()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 加定时器，当点击了footview时，提出后会显示滑动
	 */
	private void tiaokeng(int time){
		// new Handler() binds to the calling thread's looper; here that is the main thread running
		// the touch and click callbacks.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.setIsHuaDong(true);
			}
		}, time);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Message 3 clears XListView.leejz and redraws the rows. Returning false lets the
			// Handler's own handleMessage run too.
			switch (msg.what) {

			case 3:
				XListView.leejz = false;
				adapter.notifyDataSetChanged();
				break;
			}

			return false;
		}
	});
}
