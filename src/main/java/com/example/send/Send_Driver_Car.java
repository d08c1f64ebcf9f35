/*
 * Builds a form for publishing a driving-tour car offer and posts it to a server over HTTP.
 * onCreate reads the login SharedPreferences and the caller's coordinates, address and city, then
 * initView fills phone, nickname, current address and start time and wires the buttons. Submitting
 * checks required fields, shows a progress dialog and runs sendThread, which builds a lives
 * object, calls addlivesServer and reports the outcome to handler as a message code. handler
 * cancels the dialog, shows a toast and on success closes the screen.
 */
package com.example.send;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/*发布驾游专车界面*/
public class Send_Driver_Car extends Activity {
	public static final int TAKE_PHOTO = 1;//拍照
	public static final int CROP_PHOTO = 2;//裁切
	private ImageView driver_man;//跳转至发布驾伴界面
	private Uri imageUri;
	private ProgressDialog mDialog;
	private static final int REQUEST_TIMEOUT = 5*1000;//设置请求超时5秒钟 
    private static final int SO_TIMEOUT = 10*1000;  //设置等待数据超时时间10秒钟
    private Button mfasong1,money_int;//提交Button
    double Latitude;
    double Longitude;
    String address;
    String city;
    public SharedPreferences sp;//另外创建一个配置器
	/**
	 * Body of the last HTTP 200 reply, written in addlivesServer and read in sendThread, both on
	 * the worker thread.
	 */
	String responseMsg;
	Users user = SetMainActivity.user;//实体类
	Users users = Login.user;//实体类
	GetTime time = new GetTime();
	/**
	 * Taken once when the activity object is created; it is both the first text of the start-time
	 * field and the seed for every picker dialog.
	 */
	private String initStartDateTime =time.getTime() ;//开始日期时间初始值 
    String pone;//电话
	TextView addressText;//详细位置
	EditText addressTextend;//目的地
	EditText moneyText;//车费
	EditText sarttimeText;//出发时间
	EditText contactnameText;//联系人姓名
	TextView poneText;//联系人电话
    /**
     * Created without a Looper on the thread that builds the activity, the main thread, so toasts,
     * dialog cancel and finish here run on the UI thread even when sendThread posts. Codes: 0
     * server said success, 1 other reply or a non-integer fare, 2 a required field was empty, 3 no
     * HTTP 200 or the request threw.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();
				//发布成功后关闭界面
				Send_Driver_Car.this.finish();
				break;
			case 1:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
				break;
			// Posted before any dialog is created, so on a first submit mDialog is still null and
			// this case leaves it alone.
			case 2:
				Toast.makeText(getApplicationContext(), "您想去哪里？酬劳和地点不能为空!!",Toast.LENGTH_SHORT).show();
				break;
			case 3:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "与服务器链接失败失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_driver_car_main);
		sp = getSharedPreferences("login", MODE_PRIVATE);//取得登录配置
		//取得传入的位置信息
		Intent inte = getIntent();
		// With no extra the default is the field's own value, 0.0 for a fresh double, so the
		// coordinates become 0.0.
		Latitude = inte.getDoubleExtra("Latitude", Latitude);//Latitude
		Longitude = inte.getDoubleExtra("Longitude", Longitude);//Longitude
		address = inte.getStringExtra("address");//详细地址
		city = inte.getStringExtra("citys");//城市名称
		initView();
	}

	private void initView() {
		sarttimeText = (EditText) findViewById(R.id.start_driver_time);//出发时间
		mfasong1 = (Button) findViewById(R.id.send_driver_car);//提交
		moneyText = (EditText) findViewById(R.id.send_driver_car_money);//车费
		sarttimeText = (EditText) findViewById(R.id.start_driver_car_time);//出发时间
		contactnameText = (EditText) findViewById(R.id.send_driver_car_name);//姓名
		poneText = (TextView) findViewById(R.id.send_dirver_car_phone);//联系方式
		driver_man = (ImageView) findViewById(R.id.driver_man);//跳转至发布驾伴界面
		addressText = (TextView) findViewById(R.id.send_start_driver_address_car);//详细位置
		addressTextend = (EditText) findViewById(R.id.send_end_driver_address_car);//目的地
		money_int = (Button)findViewById(R.id.money_int);//money
		//获取sp里面的数据
		long iphon =  sp.getLong("ipone", 0);
		String phone = String.valueOf(iphon);
		//显示玩家手机号
		poneText.setText(phone);
		//显示玩家昵称
		contactnameText.setText(sp.getString("name", "name"));
		addressText.setText(address);//显示当前地址
		// Snapshot of the shown number at setup; it came from String.valueOf of a long, so
		// Long.parseLong in sendThread reads it back, e.g. "0" becomes 0.
		pone = poneText.getText().toString();//获取联系方式
		//我要当驾伴，发布驾伴信息
		driver_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转至发布驾伴，赋值给intent
				Intent intent = new Intent(Send_Driver_Car.this,Send_Driver_Man.class);
				intent.putExtra("Latitude", Latitude);//Latitude
				intent.putExtra("Longitude", Longitude);//Longitude
				intent.putExtra("address", address);//详细地址
				//启动跳转
				Send_Driver_Car.this.startActivity(intent);
				//切换动画
				Send_Driver_Car.this.overridePendingTransition(R.anim.fade, R.anim.hold);
				// Finished after the switch, so Back from Send_Driver_Man does not return to this
				// form.
				Send_Driver_Car.this.finish();
			}
		});
		//现金select
		money_int.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
							Intent intent = new Intent(Send_Driver_Car.this, Guide_money.class);
							Send_Driver_Car.this.startActivity(intent);
							//切換動畫
							Send_Driver_Car.this.overridePendingTransition(R.anim.fade, R.anim.hold);
							Send_Driver_Car.this.finish();
					}
		});
		//發佈驾游专车
		mfasong1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
					Message msg = handler.obtainMessage();//handler发送消息
					// Fare, destination and phone must be non-empty; a failing check posts code 2
					// through handler, and no dialog or thread is started.
					if (poneText.getText().length() == 0||addressTextend.getText().length()==0 ||moneyText.getText().length()==0) {//判断为空！
						msg.what = 2;
						handler.sendMessage(msg);
					}else{
						mDialog = new ProgressDialog(Send_Driver_Car.this);
						mDialog.setTitle("发布");
						mDialog.setMessage("正在发布旅游专车信息...请稍后");
						mDialog.show();
						// The request runs off the main thread because Android does not allow
						// network calls on the UI thread.
						Thread sendThread1 = new Thread(new sendThread());
						sendThread1.start();
					}
				}
		});
		sarttimeText.setText(initStartDateTime);
		sarttimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // A new picker is built on each click, always seeded with the creation-time value
			    // rather than the field's current text.
			    DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(Send_Driver_Car.this,initStartDateTime);
			    dateTimePicKDialog.dateTimePicKDialog(sarttimeText);}
		});
	}
	//http_封裝
	private boolean addlivesServer(lives live) {
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/addDriverServlet";
		HttpPost request = new HttpPost(urlStr);
		// Every field is sent as text in a UTF-8 URL-encoded form; numbers go through
		// String.valueOf, e.g. fare 50 becomes "50".
		String money = String.valueOf(live.getMoney());
		String contactphone = String.valueOf(live.getContactphone());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 封裝提交信息的實體到請求中;

		params.add(new BasicNameValuePair("money", money));// 設置車費
		// The start time is sent under the key "satetime", and the destination, kept in the title,
		// under "endaddress".
		params.add(new BasicNameValuePair("satetime", live.getStarttime()));// 設置出發時間
		params.add(new BasicNameValuePair("contactname", live.getContactname()));// 設置聯繫人姓名
		params.add(new BasicNameValuePair("contactphone", contactphone));// 設置電話
		params.add(new BasicNameValuePair("address", live.getAddress()));// 設置地址
		params.add(new BasicNameValuePair("Longitude", String.valueOf(live.getLongitude())));// 設置经度
		params.add(new BasicNameValuePair("Latitude", String.valueOf(live.getLatitude())));// 设置纬度
		params.add(new BasicNameValuePair("endaddress", live.getTitle()));// 设置目的地
		params.add(new BasicNameValuePair("describe", live.getDescribe()));// 设置备注
		params.add(new BasicNameValuePair("Drivertype", live.getDrivertype()));// 设置驾驶类型
		params.add(new BasicNameValuePair("city", live.getCity()));// 设置city
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 发送请求实体对象并获取反馈结果
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			// 判断是否请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				// 获取服务器响应字符串
				responseMsg = EntityUtils.toString(response.getEntity());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}
	//創建帶超時設置的HttpClient
	public HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// A connection attempt gives up after 5 s and a stalled read after 10 s; either throws
		// inside addlivesServer and yields false.
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;

	}
	//多線程
	class sendThread implements Runnable {
		@Override
		public void run() {
			lives live = new lives();
			try {
				// The click check already rejected an empty fare, but text such as "12.5" or a
				// value above Integer.MAX_VALUE throws and is reported as code 1, which also
				// cancels the dialog.
				live.setMoney(Integer.parseInt(moneyText.getText().toString()));
			} catch (NumberFormatException e) {
				handler.sendEmptyMessage(1);// 车费不是整数，按发布失败处理
				return;
			}
			live.setStarttime(sarttimeText.getText().toString());
			live.setContactname(contactnameText.getText().toString());
			live.setContactphone(Long.parseLong(pone));//联系电话
			live.setAddress(addressText.getText().toString());//当前位置
			live.setLongitude(Longitude);//Longitude
			live.setLatitude(Latitude);//Latitude
			// The remark and driving type are fixed values, not taken from the form.
			live.setDescribe("空");//设置备注
			live.setTitle(addressTextend.getText().toString());//目的地
			live.setDrivertype("车");//设置驾驶类型
			live.setCity(city);// 设置city
			boolean addlivesValidate = addlivesServer(live);
			Message msg = handler.obtainMessage();
			if (addlivesValidate) {
				// The body must equal "success" exactly; any other reply, even with status 200, is
				// code 1.
				if (responseMsg.equals("success")) {
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
	}
}
