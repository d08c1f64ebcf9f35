/*
 * Shows a settings screen with the cached display name and four actions: fetch the signed-in
 * user's profile, open an about screen, close, or force offline. The profile fetch runs on a
 * worker thread. showUserThread reads the phone saved under "ipone" in the "login" preferences and
 * calls showUserServer, which POSTs it and keeps the '@'-split reply in responseMsg. The thread
 * then copies the reply into the shared user object and sends an outcome code to handler. handler
 * turns code 0 into opening UserActivity and codes 1 and 2 into toasts; showUserServer always
 * finishes before responseMsg is read, because the thread calls them one after the other.
 */
package com.example.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commom.Constant;
import com.example.entity.Users;
import com.example.login.Login;
import com.example.user.UserActivity;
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
import org.apache.http.util.EntityUtils;

public class User_SetMainActivity extends Activity {

	private RelativeLayout mshezhi1, mshezhi4;
	private ImageView mclose;
	/**
	 * Copied from Login.user once, when this class is first initialized; the profile fetch writes
	 * its fields through this reference.
	 */
	public static Users user = Login.user;
	/**
	 * Reply of showUserServer split on '@'; it is set only on an HTTP 200 and is read by
	 * showUserThread right after the call.
	 */
	String responseMsg[];
	private ProgressDialog mDialog;
	private TextView user_name;
	String showlive[];
	List<String> showlivetest=new ArrayList<String>();

	String statemsg[];

	// 超时
	private static final int REQUEST_TIMEOUT = 5000;
	private static final int SO_TIMEOUT = 10000;
	String test[];
	String testshowlive[];
	static List li = new ArrayList();
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_set_main);
		// The same file holds the cached display name read below and the phone read by
		// showUserThread; the force-offline button clears all of it.
		sp = getSharedPreferences("login", Activity.MODE_PRIVATE);
		mshezhi1 = (RelativeLayout) findViewById(R.id.shezhi1);
		user_name = (TextView) findViewById(R.id.user_name);
		mshezhi4 = (RelativeLayout) findViewById(R.id.shezhi4);
		mclose = (ImageView) findViewById(R.id.setclose);
		Button forceOffline = (Button) findViewById(R.id.force_offline);
		// 个人信息
		user_name.setText(sp.getString("name", "name"));
		mshezhi1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi1:
					// Network I/O must stay off the main thread; the result comes back through
					// handler.
					Thread showUserThread1 = new Thread(new showUserThread());
					showUserThread1.start();
					break;
				default:

				}
			}
		});

		mshezhi4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi4:
					Intent intent = new Intent(User_SetMainActivity.this,
							About_App.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:

				}
			}
		});

		mclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.setclose:
					finish();
					break;
				default:

				}
			}
		});

		// 强制下线按钮
		forceOffline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// clear then commit removes every key in "login" synchronously, before the
				// broadcast goes out, so anything reacting to it finds no saved name or phone.
				SharedPreferences.Editor e = sp.edit();
				e.clear();
				e.commit();
				Intent intent = new Intent("com.example.wanzi.FORCE_OFFLINE");
				// 将自定义广播封装在intent中，并发送出去
				sendBroadcast(intent);
			}
		});
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may start activities and show toasts. Codes: 0 profile loaded, 1 reply not
	 * "success" or unparsable, 2 no request made or no HTTP 200.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(User_SetMainActivity.this, UserActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "查询失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "URL验证失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns true only when the POST got status 200; any exception, such as a timeout, is printed
	 * and gives false, leaving responseMsg as it was.
	 */
	private boolean showUserServer(long phone) {
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/searchUserServlet";
		HttpPost request = new HttpPost(urlStr);

		String sphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", sphone));
		System.out.println("手机号是===="+sphone);

		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				// 获取服务器返回来的数据
				responseMsg = EntityUtils.toString(response.getEntity()).split(
						"@");
			}

			// Each call builds its own client, so its connections are closed here; an exception
			// before this line skips the shutdown.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	// 超时
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	class showUserThread implements Runnable {
		@Override
		public void run() {
			boolean loginValidate = false;
			System.out.println("手机号为：=====" + user.getPhone());
			// 0 is the default for a missing key; in that case no request is sent and the outcome
			// is code 2.
			long iphon=sp.getLong("ipone", 0);
			if(iphon!=0){
			loginValidate = showUserServer(iphon);
			}
			// 实例化message
			Message msg = handler.obtainMessage();

			if (loginValidate) {
				// The reply needs at least eight '@' fields in this order: status, phone,
				// username, age, sex, label, remarks, authentication, e.g. "success@123@A@20@…",
				// with phone and age numeric.
				if (responseMsg[0].equals("success")) {
					// A short reply or a non-numeric phone or age ends here with code 1; any
					// setters that already ran have changed user.
					try {
						user.setPhone(Long.parseLong(responseMsg[1]));
						user.setUsername(responseMsg[2]);
						user.setAge(Integer.parseInt(responseMsg[3]));
						user.setSex(responseMsg[4]);
						user.setLabel(responseMsg[5]);
						user.setRemarks(responseMsg[6]);
						user.setAuthentication(responseMsg[7]);
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						// 回复的字段不全或不是数字，按查询失败处理
						handler.sendEmptyMessage(1);
						return;
					}
					// Caching the name lets onCreate show it next time without a request.
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("name", user.getUsername());
					editor.commit();
					// 成功
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);

			}
		}
	}

	/**
	 * Same request pattern as showUserServer against another servlet; the body of a 200 reply is
	 * split on '~' into showlive.
	 */
	private boolean SendLiveServer(long phone) {
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/searchSendLive";
		HttpPost request = new HttpPost(urlStr);

		String iphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", iphone));

		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				// 获取服务器返回来的数据
				showlive = EntityUtils.toString(response.getEntity()).split("~");
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}
}
