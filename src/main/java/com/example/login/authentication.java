/*
 * Sends a name and phone to authenticationServlet through Login.post on a worker thread, and
 * handler shows the result on the UI thread. An answer of exactly success means verified and
 * closes the screen. Any other text means the phone is not registered, and null means the server
 * was not reached. Nothing in this screen updates Login.user, so its authentication field keeps
 * the value from the login answer.
 */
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

import com.example.zhuzhu.R;


/**
 * 身份认证界面：姓名和手机号提交到服务器
 */
public class authentication extends Activity {

	private EditText nameText, phoneText;
	private Button au_btn;
	private ProgressDialog mDialog;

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
				// Both fields must be non-empty before any dialog or request is created.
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
			// Sent as form parameters phone and name, which Login.post takes in pairs.
			String responseMsg = Login.post("authenticationServlet", "phone",
					phone, "name", name);
			Message msg = handler.obtainMessage();
			if (responseMsg != null) {
				// Only an exact success answer counts as verified.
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
				// On success the screen closes itself and returns to whichever screen opened it.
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
}
