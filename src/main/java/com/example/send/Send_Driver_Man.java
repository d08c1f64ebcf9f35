/*
 * Collects a travel-driver offer, copies it into a lives record on a background thread and posts
 * it as a UTF-8 form to the server's addDriverServlet. onCreate reads the map position and start
 * address from the launching Intent before calling initView, because initView copies address into
 * its view. The send button checks the required fields on the UI thread, shows a progress dialog
 * and starts sendThread. sendThread calls addlivesServer and reports code 0, 1 or 3 to handler,
 * which closes the dialog and shows a toast; the click listener posts code 2 itself when fields
 * are missing, without any dialog.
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

public class Send_Driver_Man extends Activity implements OnClickListener {
	/**
	 * Both timeouts are applied only in getHttpClient: 5000 ms to connect and 10000 ms to wait for
	 * data.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	EditText moneyText, contactnameText,sarttimeText,substanceText,addressTextend;
	TextView poneText,addressText;
	public SharedPreferences sp;
	String pone;
	private ProgressDialog mDialog;
	/**
	 * Written by addlivesServer only when the status is 200, then read by the same worker thread
	 * right after it returns.
	 */
	String responseMsg;
	private Button mfasong1;
	
	public static final int TAKE_PHOTO = 1;
	public static final int CROP_PHOTO = 2;
	double Longitude,Latitude;
	private Button money_int;
	String address;
	private Uri imageUri;
	Users user=SetMainActivity.user;
	Users users=Login.user;
		
	GetTime time=new GetTime();
	private String initStartDateTime =time.getTime();//当天时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_driver_man_main);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		
		Intent inte=this.getIntent();
		// getDoubleExtra falls back to the field's current value, which is 0.0 on a fresh
		// activity, so a missing extra sends 0.0 as the coordinate.
		Latitude=inte.getDoubleExtra("Latitude", Latitude);
		Longitude=inte.getDoubleExtra("Longitude", Longitude);
		address=inte.getStringExtra("address");
		initView();
	}


	private void initView() {
		sarttimeText=(EditText) findViewById(R.id.start_driver_time);
		mfasong1=(Button)findViewById(R.id.send_driver);
		moneyText=(EditText) findViewById(R.id.send_driver_money);
		
		contactnameText=(EditText) findViewById(R.id.send_driver_name);
		poneText=(TextView) findViewById(R.id.send_dirver_phone);
		substanceText=(EditText) findViewById(R.id.send_driver_content);
		addressText=(TextView) findViewById(R.id.send_start_driver_address);
		addressTextend=(EditText) findViewById(R.id.send_end_driver_address);
		money_int=(Button)findViewById(R.id.money_int);
		
		// The phone is stored as a long under "ipone". A missing entry gives 0, shown as "0", so
		// the phone view always holds at least one character.
		long ipone = sp.getLong("ipone", 0);
		String phone = String.valueOf(ipone);		
		poneText.setText(phone);
		contactnameText.setText(sp.getString("name", "name"));
		addressText.setText(address);
		// pone is read once here. sendThread parses this string, not the view's text at send time.
		pone=poneText.getText().toString();
		
		mfasong1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only phone, destination, money and content are checked. Contact name and start
				// time can be sent empty.
				if(poneText.getText().length()==0||addressTextend.getText().length()==0
				||moneyText.getText().length()==0||substanceText.getText().length()==0)
						{
					Message msg=handler.obtainMessage();
					msg.what=2;
					handler.sendMessage(msg);
						}
				else {
					// The dialog exists before the thread starts, so handler cases 0, 1 and 3
					// always have one to cancel.
					mDialog=new ProgressDialog(Send_Driver_Man.this);
					mDialog.setTitle("发布");
					mDialog.setMessage("正在发布旅游司机信息...请稍后");
					mDialog.show();
					Thread sendThread1=new Thread(new sendThread());
					sendThread1.start();
				}
					
			}
		});
		// Opens Guide_money and finishes this activity, so the form contents are dropped.
		money_int.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Send_Driver_Man.this,Guide_money.class);
				startActivity(intent);
				Send_Driver_Man.this.overridePendingTransition(R.anim.fade,R.anim.hold);
				Send_Driver_Man.this.finish();
			}
		});

		// The start time is prefilled with the current time from GetTime. The picker is always
		// seeded with this initial string, not with a time the user picked earlier.
		sarttimeText.setText(initStartDateTime);
		
		sarttimeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(
								Send_Driver_Man.this,initStartDateTime);
								dateTimePicKDialog.dateTimePicKDialog(sarttimeText);

			}
		});
		
		
	}
	
	/**
	 * Runs off the UI thread and reads the views' text directly. Results leave only through
	 * handler messages.
	 */
	class sendThread implements Runnable
	{
		@Override
		public void run() {
			lives live=new lives();
			// The money field must hold an int-range integer, or the send is reported as failed.
			try {
				live.setMoney(Integer.parseInt(moneyText.getText().toString()));
			} catch (NumberFormatException e) {
				// Code 1 cancels the dialog and shows the failure toast. For example "12.5" fails
				// to parse, and so does "3000000000", which is above 2147483647.
				handler.sendEmptyMessage(1);
				return;
			}
			live.setStarttime(sarttimeText.getText().toString());
			live.setContactname(contactnameText.getText().toString());
			live.setContactphone(Long.parseLong(pone));
			live.setAddress(addressText.getText().toString());
			live.setLongitude(Longitude);
			live.setLatitude(Latitude);
			live.setDescribe(substanceText.getText().toString());
			// The destination is stored in the title field; addlivesServer sends it as
			// "endaddress".
			live.setTitle(addressTextend.getText().toString());
			live.setDrivertype("人");
			
			// False means a non-200 status or an exception, and it maps to code 3.
			boolean addlivesValidate = addlivesServer(live);
			Message msg=handler.obtainMessage();
			if(addlivesValidate)
			{
				// Any body other than "success" counts as failed.
				if(responseMsg.equals("success"))
				{//发表成功
					msg.what=0;
					handler.sendMessage(msg);
				}
				else
				{ //发表失败
					msg.what=1;
					handler.sendMessage(msg);
				}
			}
			else
			{
				msg.what=3;
				handler.sendMessage(msg);
			}
		}	
	}
	
	 
		/**
		 * Created while the activity is constructed on the main thread, so handleMessage runs
		 * there. It is the only code that touches the dialog, the toasts or finish.
		 */
		Handler handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case 0://发布成功
					mDialog.cancel();
					Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();
					// Closes the form only after a successful publish; on failure it stays open
					// for another try.
					Send_Driver_Man.this.finish();
					break;
				case 1://发布失败
					mDialog.cancel();
					Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "您想去哪里？酬劳和地点不能为空!!", Toast.LENGTH_SHORT).show();
					break;
					
				case 3://与服务器链接失败
					mDialog.cancel();
					Toast.makeText(getApplicationContext(), "与服务器链接失败失败", Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
				}
				
				
			}
		};




	/**
	 * Sends ten form fields, with the start time under the key "satetime". Returns true only when
	 * the status is 200 and the body has been read into responseMsg. Any exception is printed and
	 * yields false.
	 */
	private boolean addlivesServer(lives live) {
		
		boolean loginValidate = false;
		String urlStr = "http://"+Constant.SERVER_ADDRESS+"/Ball_Servets/servlet/addDriverServlet";
		HttpPost request = new HttpPost(urlStr);
		String money=String.valueOf(live.getMoney());
		String contactphone=String.valueOf(live.getContactphone());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("money",money));
		params.add(new BasicNameValuePair("satetime", live.getStarttime()));
		params.add(new BasicNameValuePair("contactname", live.getContactname()));
		params.add(new BasicNameValuePair("contactphone", contactphone));
		params.add(new BasicNameValuePair("address", live.getAddress()));
		params.add(new BasicNameValuePair("Longitude",String.valueOf(live.getLongitude())));
		params.add(new BasicNameValuePair("Latitude", String.valueOf(live.getLatitude())));
		params.add(new BasicNameValuePair("endaddress", live.getTitle()));
		params.add(new BasicNameValuePair("describe", live.getDescribe()));
		params.add(new BasicNameValuePair("Drivertype", live.getDrivertype()));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsg= EntityUtils.toString(response.getEntity());
			}
			// Each call builds its own client, so its connections are released here once the body
			// has been read.
			client.getConnectionManager().shutdown();
	} catch (Exception e) {
		e.printStackTrace();
	}
		return loginValidate;
	}



	
	
	
	/**
	 * Returns a new client for every call, with the connect and read timeouts set from the two
	 * constants.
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
