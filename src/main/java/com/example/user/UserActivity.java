/*
 * Shows the profile held in SetMainActivity.user in editable fields and saves edits back to the
 * server. Pressing the save button shows a progress dialog and starts AlterThread. AlterThread
 * builds a new Users from the fields and the original phone, posts it through AlterServer and
 * sends an outcome code to handler. handler runs on the thread that created the activity; it
 * cancels the dialog, shows a toast with the result and closes the screen on success. The dialog
 * is created before the thread starts, so it already exists when any code arrives.
 */
package com.example.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commom.Constant;
import com.example.entity.Users;
import com.example.set.SetMainActivity;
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

public class UserActivity extends Activity implements OnClickListener {

	EditText name_text, age_text, sex_text, remarks_text;
	TextView phone_text, au_btn_user;
	private ImageView mUserClose;
	Button alter;
	/**
	 * Source of the shown values and of the phone sent on save; the phone is never read back from
	 * the screen.
	 */
	Users users = SetMainActivity.user;
	Dialog dlg;
	private ProgressDialog mDialog;
	/**
	 * The authentication value that counts as verified.
	 */
	int authenticated = 1;

	List<String> mTagList = new ArrayList<String>();
	int screenWidth = 0;
	List<String> mtag = new ArrayList<String>();
	/**
	 * Whole body of the last HTTP 200 reply to AlterServer.
	 */
	String responseMsg;

	// 超时
	private static final int REQUEST_TIMEOUT = 5000;
	private static final int SO_TIMEOUT = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_main);
		dlg = new Dialog(UserActivity.this, R.style.dialog);
		initView();
		showinformation();
	}

	private void showinformation() {

		name_text.setText(users.getUsername());
		sex_text.setText(users.getSex());
		age_text.setText(String.valueOf(users.getAge()));
		phone_text.setText(String.valueOf(users.getPhone()));
		// Remarks must be non-null for toString, and authentication must be decimal integer text;
		// only the value 1 replaces the label text, any other number leaves the layout's text.
		remarks_text.setText(users.getRemarks().toString());
		System.out.println("Authentication" + users.getAuthentication());
		int authentication = Integer.parseInt(users.getAuthentication());
		if (authentication == authenticated) {
			au_btn_user.setText("已认证");
		}
	}

	// 初始化控件
	private void initView() {

		name_text = (EditText) findViewById(R.id.user_name);
		sex_text = (EditText) findViewById(R.id.gender_btn);
		age_text = (EditText) findViewById(R.id.user_age);
		phone_text = (TextView) findViewById(R.id.user_phone);
		remarks_text = (EditText) findViewById(R.id.user_remarks);
		alter = (Button) findViewById(R.id.storage);
		au_btn_user = (TextView) findViewById(R.id.au_btn_user);
		mUserClose = (ImageView) findViewById(R.id.userclose);
		mUserClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserActivity.this.finish();
			}
		});
		alter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A new dialog is made on each press; handler cancels whichever one mDialog holds
				// at that moment.
				mDialog = new ProgressDialog(UserActivity.this);
				mDialog.setTitle("保存");
				mDialog.setMessage("正在链接服务器，请稍后...");
				mDialog.show();

				Thread AlterThread1 = new Thread(
						new AlterThread());
				AlterThread1.start();

			}
		});

	}

	class AlterThread implements Runnable {
		@Override
		public void run() {

			Users u = new Users();
			u.setPhone(users.getPhone());
			u.setUsername(name_text.getText().toString());
			int age;
			try {
				// An empty or non-integer age, e.g. "" or "2a", stops before any request and
				// reports code 1.
				age = Integer.parseInt(age_text.getText().toString());
			} catch (NumberFormatException e) {
				handler.sendEmptyMessage(1);// 年龄为空或不是整数，修改失败
				return;
			}
			u.setAge(age);
			u.setSex(sex_text.getText().toString());
			// 标签以逗号拼接
			String label = "";
			for (int i = 0; i < mtag.size(); i++) {
				if (label.equals("")) {
					label = mtag.get(i);
				} else {
					label = label + "," + mtag.get(i);
				}
			}
			u.setLabel(label);

			u.setRemarks(remarks_text.getText().toString());
			// Blocks this worker until the POST completes or times out.
			boolean AlterValidate = AlterServer(u);
			// 实例化message
			Message msg = handler.obtainMessage();

			if (AlterValidate) {
				// The body must equal "success" exactly; any other text, including trailing
				// whitespace, gives code 1.
				if (responseMsg.equals("success")) {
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

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only success closes the screen; on codes 1 and 2 the edits stay for another try.
			case 0:// 成功
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "修改成功！",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:// 失败
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "服务器连接失败失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	// 发送请求
	private boolean AlterServer(Users u) {
		// True only on status 200, which also stores the body in responseMsg; exceptions are
		// printed and return false.
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/reviseUserServlet";
		HttpPost request = new HttpPost(urlStr);

		String pone = String.valueOf(u.getPhone());
		String age = String.valueOf(u.getAge());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server receives the phone under the key "iphone".
		params.add(new BasicNameValuePair("iphone", pone));
		params.add(new BasicNameValuePair("name", u.getUsername()));
		params.add(new BasicNameValuePair("sex", u.getSex()));
		params.add(new BasicNameValuePair("label", u.getLabel()));
		params.add(new BasicNameValuePair("age", age));
		params.add(new BasicNameValuePair("remarks", u.getRemarks()));

		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取服务器返回来的数据
				responseMsg = EntityUtils.toString(response.getEntity());
				loginValidate = true;
			}

			// The client is made per call, so its connections are closed here on the normal path.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	// 超时
	public HttpClient getHttpClient() {
		// 5 s to connect and 10 s of read inactivity, the same values as in User_SetMainActivity.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
}
