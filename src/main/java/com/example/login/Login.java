/*
 * Sends the entered phone and password to loginServlet on a worker thread and handles the answer
 * on the UI thread through handler. A success answer fills the shared static user and writes a
 * login flag, phone and name into the login preferences before moving to user_choice. The static
 * post and getHttpClient helpers do the blocking HTTP form POST, and Register and authentication
 * call them too.
 */
package com.example.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.commom.Constant;
import com.example.entity.Users;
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

/**
 * 登录界面：手机号和密码由服务器验证，成功后保存登录信息并进入身份选择
 */
public class Login extends Activity {

	// 当前用户，其他界面都引用这个对象，只修改其字段，不重新赋值
	public static Users user = new Users();
	/**
	 * Connect timeout in milliseconds. SO_TIMEOUT bounds each wait for response data, so an
	 * unreachable or silent server ends in the network-failure message after about these delays.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	private EditText phoneText, passwordText;
	private Button login;
	private ProgressDialog mDialog;
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// The same login preferences file is opened by name in user_choice, which stores the guide
		// and driver flags there.
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		phoneText = (EditText) findViewById(R.id.Ledit_name);
		passwordText = (EditText) findViewById(R.id.Ledit_password);
		login = (Button) findViewById(R.id.login);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneText.getText().length() == 0
						|| passwordText.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), "手机号和密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is created before the thread starts, so handler has a dialog to
					// cancel when the result arrives.
					mDialog = new ProgressDialog(Login.this);
					mDialog.setTitle("登录");
					mDialog.setMessage("正在登录，请稍后...");
					mDialog.show();
					Thread loginThread = new Thread(new LoginThread(phoneText
							.getText().toString(), passwordText.getText()
							.toString()));
					loginThread.start();
				}
			}
		});

		// 没有帐号，去注册
		findViewById(R.id.regiset_int).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Login.this, Register.class));
						Login.this.finish();
					}
				});
	}

	/**
	 * 登录线程，结果发给handler：0成功，1失败，2网络失败
	 */
	class LoginThread implements Runnable {
		private String phone, password;

		LoginThread(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}

		@Override
		public void run() {
			// Runs on the worker thread because post blocks on network I/O, which Android forbids
			// on the main thread.
			String answer = post("loginServlet", "phone", phone, "password",
					password);
			Message msg = handler.obtainMessage();
			if (answer != null) {
				// 登录成功：success@手机号@姓名@年龄@性别@标签@备注@认证
				String[] responseMsg = answer.split("@");
				// Any answer whose first @ part is not exactly success counts as a wrong phone or
				// password. On success, parts 1 to 7 must exist, and parts 1 and 3 must parse as
				// long and int.
				if (responseMsg[0].equals("success")) {
					user.setPhone(Long.parseLong(responseMsg[1]));
					user.setUsername(responseMsg[2]);
					user.setAge(Integer.parseInt(responseMsg[3]));
					user.setSex(responseMsg[4]);
					user.setLabel(responseMsg[5]);
					user.setRemarks(responseMsg[6]);
					user.setAuthentication(responseMsg[7]);
					// commit writes synchronously on this worker thread before the success message
					// is sent. The phone is stored as a long under ipone.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isSave", true);
					editor.putLong("ipone", user.getPhone());
					editor.putString("name", user.getUsername());
					editor.commit();
					msg.what = 0;
				} else {
					msg.what = 1;
				}
			} else {
				msg.what = 2;
			}
			// handler was created with the Activity on the main thread, so handleMessage runs
			// there and may touch views.
			handler.sendMessage(msg);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every result code before acting on it.
			mDialog.cancel();
			switch (msg.what) {
			case 0:// 登录成功，选择身份
				Toast.makeText(getApplicationContext(), "登录成功",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Login.this, user_choice.class));
				// Finishing removes the login screen, so back from user_choice does not return to
				// it.
				Login.this.finish();
				break;
			case 1:// 登录失败
				Toast.makeText(getApplicationContext(), "手机号或密码错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:// 与服务器链接失败
				Toast.makeText(getApplicationContext(), "与服务器链接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 以表单方式提交到服务器的servlet（登录、注册和认证界面共用）
	 * 
	 * @param fields
	 *            表单字段名和值，依次成对
	 * @return 服务器的回答，与服务器链接失败时为null
	 */
	static String post(String servlet, String... fields) {
		// The servlet name is appended to a fixed path under Constant.SERVER_ADDRESS over plain
		// http.
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/" + servlet;
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// fields come in name and value pairs: post("x", "phone", "1", "password", "2") sends
		// phone=1 and password=2. An odd count throws ArrayIndexOutOfBoundsException here, outside
		// the try.
		for (int i = 0; i < fields.length; i += 2) {
			params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		try {
			// The form body is UTF-8 encoded, so non-ASCII text such as Chinese names is sent as
			// UTF-8 bytes.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = getHttpClient().execute(request);
			// Only status 200 returns the body. Any other status, or any exception including a
			// timeout, returns null, which callers report as a network failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 初始化HTTP连接对象
	 */
	public static HttpClient getHttpClient() {
		// A new client with a 5 s connect timeout and a 10 s read timeout is built for each
		// request, so calls share no connection state.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
}
