/*
 * Shows three availability toggles (driver, cook, cat), prefilled from intent extras sent by
 * SetMainActivity. It tracks their changes in string fields as 有空 or 没空. On close, it posts all
 * states to reviseUserStateServlet on a background thread while the activity finishes. A separate
 * button clears the "login" preferences and broadcasts a force-offline action; request failures
 * reach the user as toasts through handler.
 */
package com.example.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.commom.Constant;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Set_detalis_activity extends Activity {
	private TextView setclose;
	private ToggleButton driver;
	private ToggleButton cook_btn;
	private ToggleButton cat_btn;
	public SharedPreferences sp;
	/**
	 * These two strings serve both to read incoming extras into toggle positions and as the exact
	 * values sent back to the server.
	 */
	String yes = "有空";
	String no = "没空";
	/**
	 * These fields hold the values that reviseUserStateThread sends. state and hstate have no
	 * toggle, so they are sent back exactly as received.
	 */
	String cat;
	String state;
	String driverstate;
	String cookstate;
	long pone;
	String hstate;
	/**
	 * Holds the whole response body, compared as-is against "success" and "failed".
	 */
	String responseMsg;
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_main_detalis);
		// This is the same "login" file SetMainActivity uses, so "ipone" here is the number that
		// query was made with.
		sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {

		driver = (ToggleButton) findViewById(R.id.driver);
		cook_btn = (ToggleButton) findViewById(R.id.cook_btn);
		cat_btn = (ToggleButton) findViewById(R.id.cat_btn);
		setclose = (TextView) findViewById(R.id.set_detalis_close);
		Button forceOffline = (Button) findViewById(R.id.force_offline);
		Intent intent = getIntent();

		// getStringExtra returns null when an extra is absent, and the trim calls below would then
		// throw, so SetMainActivity must put all of these extras.
		cat = intent.getStringExtra("cat");
		state = intent.getStringExtra("state");
		driverstate = intent.getStringExtra("driverstate");
		cookstate = intent.getStringExtra("cookstate");
		hstate = intent.getStringExtra("hstate");

		// A value that is neither 有空 nor 没空 leaves the toggle at its layout default. The field
		// keeps that value, and it is sent back unchanged unless the user flips the toggle.
		if (driverstate.trim().equals(yes.trim())) {
			driver.setChecked(true);
		} else if (driverstate.trim().equals(no.trim())) {
			driver.setChecked(false);
		}

		if (cookstate.trim().equals(yes.trim())) {
			cook_btn.setChecked(true);
		} else if (cookstate.trim().equals(no.trim())) {
			cook_btn.setChecked(false);
		}

		if (cat.trim().equals(yes.trim())) {
			cat_btn.setChecked(true);
		} else if (cat.trim().equals(no.trim())) {
			cat_btn.setChecked(false);
		}

		/**
		 * cat模式是否有空响应事件
		 */
		cat_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					System.out.println("isChecked:" + isChecked);
					// The stored literal must equal yes or no so the next load maps it back to a
					// toggle position.
					cat = "有空";
				} else {
					System.out.println("isChecked:" + isChecked);
					cat = "没空";
				}

			}
		});
		/**
		 * 保姆模式是否有空响应事件
		 */
		cook_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					System.out.println("isChecked:" + isChecked);

					cookstate = "有空";
				} else {
					System.out.println("isChecked:" + isChecked);
					cookstate = "没空";
				}

			}
		});
		/**
		 * 司机模式是否有空响应事件
		 */
		driver.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					System.out.println("isChecked:" + isChecked);

					driverstate = "有空";
				} else {
					System.out.println("isChecked:" + isChecked);
					driverstate = "没空";
				}

			}
		});
		/**
		 * 设置详情关闭
		 */
		setclose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The thread reads the fields when it runs, and finish() does not stop it. The
				// request therefore completes after the screen closes, and the toasts use the
				// application context so they can still appear.
				Thread reviseUserStateThread = new Thread(
						new reviseUserStateThread());
				reviseUserStateThread.start();

				Set_detalis_activity.this.finish();
			}
		});
		/**
		 * 强制下线
		 */
		forceOffline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// clear removes every key in "login", including "ipone" and "name", so later
				// queries see phone 0.
				SharedPreferences.Editor spEd=sp.edit();
	    		spEd.clear();
				spEd.commit();
				// The action string must match the intent filter of whatever receiver handles
				// going offline.
				Intent intent = new Intent("com.example.wanzi.FORCE_OFFLINE");
				sendBroadcast(intent);
			}
		});

	}

	/**
	 * 初始化HTTP连接对象
	 * 
	 * @return HTTP连接对象
	 */
	public HttpClient getHttpClient() {

		// A new client is built per request with 5000 ms connect and 10000 ms read timeouts, and
		// the caller shuts it down.
		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);

		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		HttpClient client = new DefaultHttpClient(httpParams);

		return client;

	}

	/**
	 * 通过服务器端修改用户状态
	 * 
	 * @param pone
	 *            电话号码
	 * @return true/false 请求是否成功
	 */
	private boolean reviseUserStateValidateServer(String pone, String state,
			String cook, String driverstate, String hstate, String cat) {

		// The form sends the phone as "pone" and the cook state as "cook"; the other parameter
		// names match their field names.
		boolean loginValidate = false;

		// 定义URL

		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/reviseUserStateServlet";

		// HttpPost连接对象

		HttpPost request = new HttpPost(urlStr);

		// 添加请求参数

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 添加电话号码
		params.add(new BasicNameValuePair("pone", pone));
		// 添加用户状态
		params.add(new BasicNameValuePair("state", state));
		// 添加保姆状态
		params.add(new BasicNameValuePair("cook", cook));
		// 添加司机状态
		params.add(new BasicNameValuePair("driverstate", driverstate));
		// 添加家政服务状态
		params.add(new BasicNameValuePair("hstate", hstate));
		// 添加cat状态
		params.add(new BasicNameValuePair("cat", cat));

		try {

			// 发送请求消息给服务器

			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			// HttpPost连接对象

			HttpClient client = getHttpClient();

			// 得到响应信息

			HttpResponse response = client.execute(request);

			// 判断是否得到正确的响应信息

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// True means only that the status was HTTP 200; the body is judged by the caller.
				loginValidate = true;
				// 得到服务器响应类容

				responseMsg = EntityUtils.toString(response.getEntity());

			}

			// This is skipped if execute throws, because it sits inside the try.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {

			e.printStackTrace();

		}

		return loginValidate;

	}

	class reviseUserStateThread implements Runnable {

		@Override
		public void run() {
			// With no stored number the default 0 is sent as the string "0".
			long pone = sp.getLong("ipone", 0);

			String spone = String.valueOf(pone);

			// 声明消息对象

			Message msg = handler.obtainMessage();

			// The argument order state, cookstate, driverstate, hstate, cat matches the parameters
			// state, cook, driverstate, hstate, cat.
			if (reviseUserStateValidateServer(spone, state, cookstate,
					driverstate, hstate, cat)) {

				// "success" shows nothing and "failed" shows a toast. Any other body, including
				// one with trailing whitespace, sends no message at all.
				if (responseMsg.equals("success")) {

				} else if (responseMsg.equals("failed")) {
					msg.what = 0;
					handler.sendMessage(msg);
				}

			} else {
				// 设置消息为1,代表URL验证失败

				msg.what = 1;

				handler.sendMessage(msg);

			}
		}
	}

	/**
	 * Created on the main thread during construction, so these toasts are shown from the main
	 * thread.
	 */
	Handler handler = new Handler() {
		/**
		 * 在主线程,响应消息
		 * 
		 * @param msg
		 *            消息对象
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 修改状态失败显示
				Toast.makeText(getApplicationContext(), "修改状态失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// URL验证失败显示
				Toast.makeText(getApplicationContext(), "URL验证失败", Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};

}
