package com.example.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * 注册界面：手机号和密码提交到服务器，成功后去登录
 */
public class Register extends Activity {

	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	private EditText phoneText, passwordText;
	private Button next;
	private ProgressDialog mDialog;
	String responseMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		phoneText = (EditText) findViewById(R.id.Ledit_name_regist);
		passwordText = (EditText) findViewById(R.id.Ledit_password_regist);
		next = (Button) findViewById(R.id.next);

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneText.getText().length() == 0
						|| passwordText.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), "手机号和密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					mDialog = new ProgressDialog(Register.this);
					mDialog.setTitle("注册");
					mDialog.setMessage("正在注册，请稍后...");
					mDialog.show();
					Thread registerThread = new Thread(new RegisterThread(
							phoneText.getText().toString(), passwordText
									.getText().toString()));
					registerThread.start();
				}
			}
		});

		// 返回
		findViewById(R.id.registclose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Register.this.finish();
					}
				});
	}

	/**
	 * 注册线程，结果发给handler：0成功，1已注册，2网络失败
	 */
	class RegisterThread implements Runnable {
		private String phone, password;

		RegisterThread(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}

		@Override
		public void run() {
			boolean registerValidate = registerServer(phone, password);
			Message msg = handler.obtainMessage();
			if (registerValidate) {
				msg.what = responseMsg.equals("success") ? 0 : 1;
			} else {
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.cancel();
			switch (msg.what) {
			case 0:// 注册成功，去登录
				Toast.makeText(getApplicationContext(), "注册成功，请登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Register.this, Login.class));
				Register.this.finish();
				break;
			case 1:// 注册失败
				Toast.makeText(getApplicationContext(), "该手机号已注册",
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
	 * 向服务器提交注册的手机号和密码
	 * 
	 * @return true/false 请求是否成功
	 */
	private boolean registerServer(String phone, String password) {
		boolean registerValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/registerServlet";
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				registerValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registerValidate;
	}

	/**
	 * 初始化HTTP连接对象
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
}
