/*
 * Collects a tour-guide request, copies it into a lives record on a background thread and posts it
 * as a UTF-8 form to the server's addCookServlet. onCreate reads the map position, start address
 * and city from the launching Intent, then calls initView, which fills the views from them and
 * from the "login" preferences. The send button checks the required fields, shows a progress
 * dialog and starts sendThread. sendThread calls addlivesServer and reports code 0, 1 or 3 to
 * handler, which closes the dialog and shows the result. Unlike the driver form, this one adds a
 * title, an end time and the city, and sends no driver type.
 */
package com.example.send;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commom.Constant;
import com.example.bean.GetTime;
import com.example.entity.Users;
import com.example.entity.lives;
import com.example.login.Login;
import com.example.set.Guide_money;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Send_Guide extends Activity implements OnClickListener {
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	EditText tileText,moneyText, contactnameText,endtimetext,sarttimeText,substanceText;
	TextView poneText,addressText;
	public SharedPreferences sp;
	String pone;
	private ProgressDialog mDialog;
	/**
	 * Set by addlivesServer only on a 200 status and read by the worker thread right afterwards.
	 */
	String responseMsg;
	private Button mfasong1;
	
	public static final int TAKE_PHOTO = 1;
	public static final int CROP_PHOTO = 2;
	double Longitude,Latitude;
	private Button money_int;
	String address,city;
	private Uri imageUri;
	Users user = SetMainActivity.user;
	Users users = Login.user;
	GetTime time = new GetTime();

	private String initStartDateTime = time.getTime();// 当天时间
	/**
	 * Seeds the end-time picker with the current time from when the activity was built; the end
	 * field itself starts empty.
	 */
	private String initEndDateTime =time.getTime();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_guide_main);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		// initView later sets its own listener on the same button. That replaces this one, so the
		// activity's empty onClick does not handle sends.
		findViewById(R.id.send_guide).setOnClickListener(this);
		Intent inte = this.getIntent();
		// A missing extra keeps the field's current value, 0.0 on a fresh activity.
		Latitude = inte.getDoubleExtra("Latitude", Latitude);
		Longitude = inte.getDoubleExtra("Longitude", Longitude);
		address = inte.getStringExtra("address");
		// The city arrives under the key "citys" and may be null if the sender omits it.
		city=inte.getStringExtra("citys");
		System.out.println("city======="+city);
		
		initView();
	}

	private void initView() {
		sarttimeText = (EditText) findViewById(R.id.start_guide_time);
		mfasong1 = (Button) findViewById(R.id.send_guide);
		tileText=(EditText) findViewById(R.id.send_guide_title);
		moneyText = (EditText) findViewById(R.id.send_guide_money);
		contactnameText = (EditText) findViewById(R.id.send_guide_name);
		poneText = (TextView) findViewById(R.id.send_guide_phone);
		addressText = (TextView) findViewById(R.id.send_guide_address);
		substanceText=(EditText) findViewById(R.id.send_guide_content);
		endtimetext=(EditText)findViewById(R.id.end_guide_time);
		money_int=(Button)findViewById(R.id.money_int);
		
		// A missing "ipone" entry gives 0, which shows as "0", so the phone view always holds at
		// least one character.
		long ipone = sp.getLong("ipone", 0);
		String phone = String.valueOf(ipone);
		poneText.setText(phone);
		// pone is read once here, and sendThread parses this string instead of the view's text.
		pone = poneText.getText().toString();
		addressText.setText(address);
		contactnameText.setText(sp.getString("name", "name"));

		mfasong1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Title, phone, money and content are required. End time, contact name and start
				// time can be sent empty.
				if (tileText.getText().length() == 0 || poneText.getText().length() == 0
						|| moneyText.getText().length() == 0
						|| substanceText.getText().length() == 0
						) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					// The dialog is created before the thread starts, so handler cases 0, 1 and 3
					// always have one to cancel.
					mDialog = new ProgressDialog(Send_Guide.this);
					mDialog.setTitle("发布");
					mDialog.setMessage("正在发布导游信息，请稍后...");
					mDialog.show();
					Thread sendThread1 = new Thread(new sendThread());
					sendThread1.start();
				}

			}
		});
		// Opens Guide_money and finishes this activity, so the form contents are dropped.
		money_int.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Send_Guide.this,Guide_money.class);
				startActivity(intent);
				Send_Guide.this.overridePendingTransition(R.anim.fade,R.anim.hold);
				Send_Guide.this.finish();
			}
		});

		// Only the start time is prefilled. The end time stays empty unless the user picks one.
		sarttimeText.setText(initStartDateTime);
		sarttimeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Send_Guide.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(sarttimeText);

			}
		});
		
		// The picker is always seeded with initEndDateTime, never with a time picked earlier.
		endtimetext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Send_Guide.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(endtimetext);
	
				
			}
		});
	}
	
	/**
	 * Runs off the UI thread, reads the views' text directly and reports only through handler
	 * messages.
	 */
	class sendThread implements Runnable {

		@Override
		public void run() {
			lives live = new lives();
			live.setTitle(tileText.getText().toString());			
			// A non-integer or out-of-range money value is reported as failed.
			try {
				live.setMoney(Integer.parseInt(moneyText.getText().toString()));
			} catch (NumberFormatException e) {
				// Code 1 cancels the dialog and shows the failure toast. For example "abc" or
				// "3000000000", which is above 2147483647, both end here.
				handler.sendEmptyMessage(1);
				return;
			}
			live.setStarttime(sarttimeText.getText().toString());
			live.setContactname(contactnameText.getText().toString());
			live.setContactphone(Long.parseLong(pone));
			live.setAddress(addressText.getText().toString());
			live.setDescribe(substanceText.getText().toString());
			live.setLongitude(Longitude);
			live.setLatitude(Latitude);
			live.setEndtime(endtimetext.getText().toString());
			// The city goes into the record as received and is sent as the "city" field.
			live.setCity(city);

			// False means a non-200 status or an exception, and it becomes code 3.
			boolean addlivesValidate = addlivesServer(live);
			Message msg = handler.obtainMessage();
			if (addlivesValidate) {
				// Exact, case-sensitive match. Any other reply counts as failed.
				if (responseMsg.equals("success")) {// 发表成功
					msg.what = 0;
					handler.sendMessage(msg);
				} else { // 发表失败
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created during construction on the main thread, so the dialog, the toasts and finish are
	 * touched only there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:// 发布成功
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "发布成功！",
						Toast.LENGTH_SHORT).show();
				// The form closes only after success; on failure it stays open for another try.
				Send_Guide.this.finish();
				break;
			case 1:// 发布失败
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "发布失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "您需要什么样的导游!!内容和酬劳不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:// 与服务器链接失败
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "与服务器链接失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Sends eleven form fields, with the start time under the key "satetime". Returns true only
	 * when the status is 200 and the body has been read into responseMsg. Exceptions are printed
	 * and yield false.
	 */
	private boolean addlivesServer(lives live) {

		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/addCookServlet";
		HttpPost request = new HttpPost(urlStr);
		String money=String.valueOf(live.getMoney());
		String contactphone=String.valueOf(live.getContactphone());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title",live.getTitle()));
		params.add(new BasicNameValuePair("money",money));
		params.add(new BasicNameValuePair("satetime", live.getStarttime()));
		params.add(new BasicNameValuePair("endtime", live.getEndtime()));
		params.add(new BasicNameValuePair("contactname", live.getContactname()));
		params.add(new BasicNameValuePair("contactphone", contactphone));
		params.add(new BasicNameValuePair("address", live.getAddress()));
		params.add(new BasicNameValuePair("Longitude",String.valueOf(live.getLongitude())));
		params.add(new BasicNameValuePair("Latitude", String.valueOf(live.getLatitude())));
		params.add(new BasicNameValuePair("describe", live.getDescribe()));
		params.add(new BasicNameValuePair("city",live.getCity()));

		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity());
			}
			// Each call owns a fresh client, so its connections are released here once the body
			// has been read.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * Builds a new client for every request, with a 5000 ms connect timeout and a 10000 ms read
	 * timeout.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}


	@Override
	public void onClick(View v) {}
}
