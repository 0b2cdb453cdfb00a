/*
 * Shows a student's system messages. On creation it reads the token, school id and student id from
 * shared preferences, lets a tapped push notification override the school and student ids, then
 * posts them with OkGo. The reply is parsed with Gson into NewsBean: status "0" fills the ListView
 * through NewsListAdapter and makes taps open MyNewsShowActivity, "2009" clears stored data and
 * returns to LogingActivity, and other outcomes put the LoadingLayout into its empty or failure
 * state. The LoadingLayout retry callback re-reads preferences and repeats the request.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.NewsListAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.NewsBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class MyNewsActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {
	private static final String KEY_MSGID = "msg_id";
	private static final String KEY_WHICH_PUSH_SDK = "rom_type";
	private static final String KEY_TITLE = "title";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_EXTRAS = "n_extras";
	/**
	 * The "type" value from a notification's n_extras. When it is non-empty, the back control
	 * opens Man before closing.
	 */
	private String myValue;
	/**
	 * School and student ids taken from notification extras. A non-empty stunoo makes both replace
	 * sid and cid for the request.
	 */
	private String school_id;
	private String stunoo;
	private RelativeLayout setting;
	private ListView lv;
	private String userId;
	private String sid;
	private String cid;
	private String App_token;
	private List<NewsBean.InfoBean> cateList;
	private NewsListAdapter adapter;
	/**
	 * Copy of the response list that both the adapter and the item click listener read, so a
	 * clicked position maps to the same entry.
	 */
	private List<NewsBean.InfoBean> footlist;
	private LoadingLayout mLoadingLayout;
	private Gson gson;
	private SharedPreferencesUtil perferncesUtils;

	@Override
	public int bindLayout() {
		return R.layout.activity_show_news;
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public void initParms(Bundle parms) {

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.setting:
                // Opened without a notification type (a normal launch, or extras lacking "type"):
                // just close. Otherwise open Man first, then close.
                if (TextUtils.isEmpty(myValue)) {
                    this.finish();
                } else {
                    startActivity(new Intent(MyNewsActivity.this, Man.class));
                    this.finish();
                }
				break;
			default:
				break;
		}
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		gson = new Gson();
		cateList = new ArrayList<>();
		footlist = new ArrayList<>();
		perferncesUtils = new SharedPreferencesUtil(MyNewsActivity.this);
		App_token = perferncesUtils.getValue("App_token", "");
		userId = perferncesUtils.getValue("userId", "");
		sid = perferncesUtils.getValue("schoolid", "");
		cid = perferncesUtils.getValue("studentid", "");
		setting = (RelativeLayout) findViewById(R.id.setting);
		lv = (ListView) findViewById(R.id.lv);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		//接收用户打开推送前台消息
		handleOpenClick();
		Login();
	}

	@Override
	public void setListener() {
		setting.setOnClickListener(this);
		mLoadingLayout.setOnRetryLoadListener(this);
	}

	private void Login() {
		Map<String, String> params = new HashMap<>();
		params.put("token", App_token);
		params.put("school_id", sid);
		params.put("stunoo", cid);
		OkGo.post("https://api.example/api/systemmessage")//
				.tag(this)
				.params(params)
				.isMultipart(true)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String body, Call call, Response response) {
						try {
							NewsBean newsBean = gson.fromJson(body, NewsBean.class);
							// Only a non-empty body reaches status handling; an empty body changes
							// nothing on screen.
							if (!TextUtils.equals("", body) || !TextUtils.isEmpty(body)) {
								if (TextUtils.equals("0", newsBean.getStatus())) {
									cateList.clear();
									footlist.clear();
									// The reference is replaced by the parsed list, so the clear
									// above only empties the previous list.
									cateList = newsBean.getInfo();
									if (cateList != null) {
										if (cateList.size() > 0) {
											lv.setVisibility(View.VISIBLE);
											// Copies entries one by one into footlist, which the
											// new adapter and the click listener share.
											for (int i = 0; i < cateList.size(); i++) {
												footlist.add(cateList.get(i));
											}
											adapter = new NewsListAdapter(MyNewsActivity.this, footlist);
											lv.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											mLoadingLayout.loadComplete();
											lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
													Intent intent = new Intent(MyNewsActivity.this, MyNewsShowActivity.class);
													Bundle bundle = new Bundle();
													// Passes the message id as a string with type "3" to
													// the detail screen.
													bundle.putString("orderId", "" + footlist.get(position).getId());
													bundle.putString("type", "3");
													intent.putExtras(bundle);
													startActivity(intent);
												}
											});
										} else {
											mLoadingLayout.showEmpty();
										}
									} else {
										mLoadingLayout.showEmpty();
									}
								} else if (TextUtils.equals("1001", newsBean.getStatus())) {
									mLoadingLayout.loadFailure();
								} else if (TextUtils.equals("2009", newsBean.getStatus())) {
									Toast.makeText(MyNewsActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
									perferncesUtils.clearData();
									startActivity(new Intent(MyNewsActivity.this, LogingActivity.class));
									finish();
								} else {
									mLoadingLayout.showEmpty();
								}
							}
						} catch (Exception e) {
							// A parse error or a missing field in the reply also ends in the
							// failure view, so retry stays available.
							e.printStackTrace();
							mLoadingLayout.loadFailure();
							Log.v("GZM_Exception", e + "");
						}
					}

					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// Network or HTTP errors show the failure view, from which the user can
						// retry.
						mLoadingLayout.loadFailure();
					}
				});

	}

	@Override
	protected void HuaWeiVirtualButton() {

	}

	private void handleOpenClick() {
		Log.d("JP______", "用户点击打开了通知");
		// 获取点击通知栏的内容
		String rawMsg = null;
		// The notification text comes first from the intent's data URI. It falls back to the
		// "JMessageExtra" extra only when that is empty.
		if (getIntent().getData() != null) {
			String data = getIntent().getData().toString();
			rawMsg = data;
		}
		if (TextUtils.isEmpty(rawMsg) && getIntent().getExtras() != null) {
			String data = getIntent().getExtras().getString("JMessageExtra");
			rawMsg = data;
		}
		Log.w("GZM_Log", "msg content is " + rawMsg);
		if (TextUtils.isEmpty(rawMsg)) {
			return;
		}
		try {
			// Expects a JSON object whose "n_extras" string holds a second JSON object with
			// "type", "school_id" and "stunoo". A missing n_extras yields "" from optString, so
			// the inner parse throws and is caught below.
			JSONObject jSONObject = new JSONObject(rawMsg);
			String s = jSONObject.optString("n_extras");
			Log.w("GZM_Log", s.toString());
			JSONObject SONOBJECT = new JSONObject(s);
			myValue= SONOBJECT.optString("type");
			school_id = SONOBJECT.optString("school_id");
			stunoo = SONOBJECT.optString("stunoo");
			// Ids are overridden only when stunoo is present. With stunoo "123" and school_id "7",
			// the request uses cid "123" and sid "7".
			if (TextUtils.isEmpty(stunoo)){
			}else {
				cid=stunoo;
				sid=school_id;
			}
			Log.w("GZM_Log",cid);
		} catch (Exception e) {
			Log.w("GZM_Log", "parse notification error");
		}
	}

	@Override
	public void onReLoad() {
		// Re-reads the token, user id and school id, but not cid, so cid keeps the value set in
		// initView or by the notification.
		App_token = perferncesUtils.getValue("App_token", "");
		userId = perferncesUtils.getValue("userId", "");
		sid = perferncesUtils.getValue("schoolid", "");
		// Restores the notification's school id when the notification supplied a student id,
		// matching what handleOpenClick set.
		if (!TextUtils.isEmpty(stunoo)) {
			sid = school_id;
		}
		Login();
	}
}
