package com.example.login;

import android.app.Activity;
import android.app.ProgressDialog;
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
 * 身份认证界面：姓名和手机号提交到服务器
 */
public class authentication extends Activity {

	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	private EditText nameText, phoneText;
	private Button au_btn;
	private ProgressDialog mDialog;
	String responseMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.authentication_main);
		nameText = (EditText) findViewById(R.id.au_name);
		phoneText = (EditText) findViewById(R.id.au_phone);
		au_btn = (Button) findViewById(R.id.au_btn);

		au_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nameText.getText().length() == 0
						|| phoneText.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), "姓名和手机号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					mDialog = new ProgressDialog(authentication.this);
					mDialog.setTitle("认证");
					mDialog.setMessage("正在认证，请稍后...");
					mDialog.show();
					Thread auThread = new Thread(new AuthenticationThread(
							nameText.getText().toString(), phoneText.getText()
									.toString()));
					auThread.start();
				}
			}
		});

		// 返回
		findViewById(R.id.authenticationclose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						authentication.this.finish();
					}
				});
	}

	/**
	 * 认证线程，结果发给handler：0成功，1失败，2网络失败
	 */
	class AuthenticationThread implements Runnable {
		private String name, phone;

		AuthenticationThread(String name, String phone) {
			this.name = name;
			this.phone = phone;
		}

		@Override
		public void run() {
			boolean auValidate = authenticationServer(name, phone);
			Message msg = handler.obtainMessage();
			if (auValidate) {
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
			case 0:// 认证成功
				Toast.makeText(getApplicationContext(), "认证成功",
						Toast.LENGTH_SHORT).show();
				authentication.this.finish();
				break;
			case 1:// 认证失败
				Toast.makeText(getApplicationContext(), "认证失败，该手机号未注册",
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
	 * 向服务器提交认证的姓名和手机号
	 * 
	 * @return true/false 请求是否成功
	 */
	private boolean authenticationServer(String name, String phone) {
		boolean auValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/authenticationServlet";
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("name", name));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				auValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return auValidate;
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
