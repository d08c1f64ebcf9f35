/*
 * Runs the settings screen. It shows the stored user name, opens Guide_money and About_App, and
 * for two entries queries a server on a background thread using the phone number stored in the
 * "login" preferences. showUserThread posts to searchUserServlet, fills the shared user from the
 * '@'-separated reply, saves the name, and reports to handler, which opens UserActivity or shows a
 * toast. showUserStateThread posts to searchUserStateServlet and parses a '~'-separated list of
 * '@'-separated records. It then starts Set_detalis_activity with the states as extras, straight
 * from its worker thread.
 */
package com.example.set;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 实现我的-设置界面
 * 
 */
public class SetMainActivity extends Activity {

	/**
	 * This static field is set once, when the class loads, to the object Login.user held then.
	 * Setters below therefore change that same shared object, but if Login.user is later replaced,
	 * this field keeps the old one.
	 */
	public static Users user = Login.user;
	private RelativeLayout mset;
	private RelativeLayout mshezhi1;
	private ImageView mclose;
	private RelativeLayout mshezhi5;
	private RelativeLayout mshezhi4;
	/**
	 * Connect timeout is 5000 ms and socket read timeout is 10000 ms, both applied in
	 * getHttpClient.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;
	/**
	 * Written by showUserServer on the worker thread and read by showUserThread right after. Index
	 * 0 is the status and indexes 1 to 7 are user fields.
	 */
	String[] responseMsg;
	/**
	 * Index 0 is the status; each later element is one '@'-separated state record.
	 */
	String[] statemsg;
	String[] fields;
	private TextView user_name;
	private ProgressDialog mDialog;
	String[] showlive;
	String[] testshowlive;
	/**
	 * The "login" preferences file; this class reads "name" for display and "ipone" for the phone
	 * number sent to the server.
	 */
	public SharedPreferences sp;
	static List li = new ArrayList();
	List<String> showlivetest = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_main);
		// 登录信息
		sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		// 设置界面
		mset = (RelativeLayout) findViewById(R.id.set);
		// 设置-同城小伙伴
		mshezhi1 = (RelativeLayout) findViewById(R.id.shezhi1);
		// 用户名
		user_name = (TextView) findViewById(R.id.user_name);
		
		// 设置-精准
		mshezhi5 = (RelativeLayout) findViewById(R.id.shezhi5);
		// 设置-关于app
		mshezhi4 = (RelativeLayout) findViewById(R.id.shezhi4);
		// 返回
		mclose = (ImageView) findViewById(R.id.setclose);
		// 设置返回时用户名
		user_name.setText(sp.getString("name", "name"));

			/**
			 * 监听-设置-同城小伙伴
			 */
			mshezhi1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					// This is the only case, so the missing break has no effect.
					switch (mId) {
					/**
					 * 点击设置-同城小伙伴图标响应事件
					 */
					case R.id.shezhi1:
					
							// The network call runs off the UI thread and its result returns
							// through handler. Each click starts a new thread, so repeated taps
							// send repeated requests.
							Thread showUserThread = new Thread(
									new showUserThread());
							showUserThread.start();
					
						
					}
			}           
				
			});
			
				/**
				 * 按钮事件- 设置-精准小伙伴指南
				 */
				mshezhi5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int mId = v.getId();
						switch (mId) {
						case R.id.shezhi5:
							// This opens the guide without the fade/hold transition the other
							// entries use.
							Intent intent = new Intent(
									SetMainActivity.this, Guide_money.class);
							SetMainActivity.this.startActivity(intent);
							break;
						}

					}
				});
				/**
				 * 按钮事件-关于app
				 */
				mshezhi4.setOnClickListener(new View.OnClickListener() {

					@Override
						public void onClick(View v) {
							int mId = v.getId();
							switch (mId) {
							case R.id.shezhi4:
								
								Intent intent = new Intent(
										SetMainActivity.this, About_App.class);
								SetMainActivity.this.startActivity(intent);
								// activity效果转换
								overridePendingTransition(R.anim.fade,
										R.anim.hold);
								
								break;
							}

						}
					});
		/**
		 * 设置界面转到向上滚动子界面
		 */

		mset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				/**
				 * 点击设置操作界面响应事件
				 */
				case R.id.set:
					
					
							// The state query also runs on its own thread, one per click.
							Thread showUserstateThread = new Thread(
									new showUserStateThread());
							showUserstateThread.start();
				}
			}
		});
		/**
		 * 监听返回按钮
		 */
		mclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.setclose:
					// Finishing returns to the activity that opened settings.
					SetMainActivity.this.finish();
					break;
				}
			}
		});

	}

			/**
			 * 通过服务器端按手机号查询用户信息
			 * 
			 * @param phone
			 *            电话号码
			 * @return true/false 请求是否成功
			 */
			private boolean showUserServer(long phone) {
				// The result stays false unless the server answers HTTP 200. Any exception, such
				// as a timeout or an unknown host, is printed and leaves it false, and the caller
				// then reports message 2.
				boolean loginValidate = false;
				// 定义URL
				String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/searchUserServlet";
				// HttpPost连接对象
				HttpPost request = new HttpPost(urlStr);
				// 请求消息对象
				String sphone = String.valueOf(phone);
				// 添加请求参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加电话号码
				params.add(new BasicNameValuePair("phone", sphone));
				System.out.println("手机号是===="+sphone);
				try {
					// 发送请求消息给服务器
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					// HttpPost连接对象
					HttpClient client = getHttpClient();
					// 得到响应信息
					HttpResponse response = client.execute(request);
					// 判断是否得到正确的响应信息
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						loginValidate = true;
						// 得到服务器响应类容
						String strResult = EntityUtils.toString(response.getEntity());
						// For example, "success@123@Tom@20@m@a@b@c" splits into eight parts, which
						// are indexes 0 to 7 as showUserThread expects. On a non-200 status this
						// array keeps its previous contents, but the caller does not read it
						// because the method returns false.
						responseMsg = strResult.split("@");
						
					}
					// Shutting down releases the client's connections. It sits inside the try, so
					// it is skipped when execute throws.
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return loginValidate;
			}

			/**
			 * 初始化HTTP连接对象
			 * 
			 * @return HTTP连接对象
			 */
			public HttpClient getHttpClient() {
				// Each call builds a new client. Callers use it for one request and then shut down
				// its connection manager.
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
				HttpClient client = new DefaultHttpClient(httpParams);
				return client;
			}
			
		
			
			/**
			 * 通过服务器端按手机号查询用户状态
			 * 
			 * @param phone
			 *            电话号码
			 * @return true/false 请求是否成功
			 */
			private boolean showUserStateServer(long phone) {
				boolean loginValidate = false;
				// 定义URL
				String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/searchUserStateServlet";
				// HttpPost连接对象
				HttpPost request = new HttpPost(urlStr);
				// 请求消息对象
				String sphone = String.valueOf(phone);
				// 添加请求参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加电话号码
				params.add(new BasicNameValuePair("phone", sphone));
				System.out.println("手机号是===="+sphone);
				try {
					// 发送请求消息给服务器
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					// HttpPost连接对象
					HttpClient client = getHttpClient();
					// 得到响应信息
					HttpResponse response = client.execute(request);
					// 判断是否得到正确的响应信息
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						loginValidate = true;
						// 得到服务器响应类容
						String strResult = EntityUtils.toString(response.getEntity());
						// The state reply uses '~' between records and '@' inside each record,
						// unlike the user reply's single '@' split.
						statemsg = strResult.split("~");
						
					}
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return loginValidate;
			}

			/**
			 * 通过服务器端按手机号查询发布信息
			 * 
			 * @param phone
			 *            电话号码
			 * @return true/false 请求是否成功
			 */
			private boolean SendLiveServer(long phone) {
				boolean loginValidate = false;
				// 定义URL
				String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/searchSendLive";
				// HttpPost连接对象
				HttpPost request = new HttpPost(urlStr);
				String iphone = String.valueOf(phone);
				// 添加请求参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加电话号码
				params.add(new BasicNameValuePair("phone", iphone));
				try {
					// 发送请求消息给服务器
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpClient client = getHttpClient();
					// 得到响应信息
					HttpResponse response = client.execute(request);
					// 判断是否得到正确的响应信息
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						loginValidate = true;
						// 得到服务器响应类容
						String strResult = EntityUtils.toString(response.getEntity());
						// This follows the same pattern as the other queries, against
						// searchSendLive, and keeps the '~'-separated parts in showlive.
						showlive = strResult.split("~");
					}
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return loginValidate;
			}


			
			/**
			 * 显示用户信息线程
			 * 
			 * @category Thread
			 */
			class showUserThread implements Runnable {

				@Override
				public void run() {

					boolean loginValidate = false;
					
					System.out.println("手机号为：====="+user.getPhone());
					// The phone number comes from preferences, not from user. The default 0 means
					// no number is stored, so no request is made and message 2 is sent.
					long iphon = sp.getLong("ipone", 0);

					if (iphon != 0) {
						// 手机号不为空时,向服务器端查询用户信息
						loginValidate = showUserServer(iphon);

					} 

					// 声明消息对象
					Message msg = handler.obtainMessage();

					if (loginValidate) {
						// 查询成功,保存用户信息并设置消息为0
						if (responseMsg[0].equals("success")) {
							// The parsing is guarded: a reply with fewer than eight parts, or a
							// non-numeric phone or age, sends message 1 instead of crashing the
							// worker thread.
							try {
								// Phone is parsed as a long and age as an int; every other field
								// is stored as text.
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
							// commit writes synchronously on this worker thread. The saved name is
							// what onCreate shows the next time settings opens.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("name", user.getUsername());
							editor.commit();
							// Message 0 makes handler open UserActivity and close this screen.
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							// 查询失败,设置消息为1
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} else {
						// 设置消息为2,代表URL验证失败
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			}

			/**
			 * Handler() binds to the looper of the thread that creates it. This field is
			 * initialised while the activity is constructed on the main thread, so handleMessage
			 * runs where starting activities and showing toasts are allowed.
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
					// Success opens the user page and then finishes settings, so Back from there
					// does not return here.
					case 0:

						Intent intent = new Intent();

						intent.setClass(SetMainActivity.this,
								UserActivity.class);

						SetMainActivity.this.startActivity(intent);
						// 设置界面转换效果
						overridePendingTransition(R.anim.fade, R.anim.hold);
						// 跳转后关闭本界面
						SetMainActivity.this.finish();
						break;
					// This is sent when the server status is not "success" or the reply fields do
					// not parse.
					case 1:
						// 查询失败显示
						Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT)
								.show();
						break;
					// This is sent when no phone number is stored, on a non-200 status, or on any
					// request exception.
					case 2:
						// URL验证失败
						Toast.makeText(getApplicationContext(), "URL验证失败", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				};
			};
			
			class showUserStateThread implements Runnable {

				@Override
				public void run() {

					boolean loginValidate = false;
					
					System.out.println("手机号为：====="+user.getPhone());
					// The same "ipone" preference as showUserThread; 0 skips the request and leads
					// to message 2.
					long iphon = sp.getLong("ipone", 0);

					if (iphon != 0) {
						// 手机号不为空时,向服务器端查询用户状态
						loginValidate = showUserStateServer(iphon);

					} 

					// 声明消息对象
					Message msg = handler.obtainMessage();

					if (loginValidate) {
						// 查询成功时保存用户状态并跳转到设置详情界面
						
						if (statemsg[0].equals("success")) {
							// Each record after index 0 overwrites the same five fields, in the
							// order state, driverstate, hosekeepstate, cookstate, cat. With
							// several records only the last survives; with none, user keeps its
							// earlier states. A record with fewer than five parts throws here, and
							// it is not caught.
							for (int i = 1; i < statemsg.length; i++) {

								fields = statemsg[i].split("@");
								user.setState(fields[0]);
								user.setDriverstate(fields[1]);
								user.setHosekeepstate(fields[2]);
								user.setCookstate(fields[3]);
								user.setCat(fields[4]);

							}

						
								// The next screen is started directly from this worker thread, not
								// through handler. Extra keys must match what Set_detalis_activity
								// reads, and "hstate" carries the housekeeping state.
								Intent intent = new Intent(
										SetMainActivity.this, Set_detalis_activity.class);
								
								intent.putExtra("state", user.getState());
								intent.putExtra("driverstate", user.getDriverstate());
								intent.putExtra("cookstate", user.getCookstate());
								intent.putExtra("hstate", user.getHosekeepstate());
								intent.putExtra("cat", user.getCat());
								
								SetMainActivity.this.startActivity(intent);
								// activity效果转换
								overridePendingTransition(R.anim.fade,
										R.anim.hold);
								
								// Settings closes once the detail screen is started, so the detail
								// screen does not return here on Back.
								SetMainActivity.this.finish();
								
								overridePendingTransition(R.anim.fade, R.anim.hold);
								
								
							
						} else {
							// 查询失败,设置消息为1
							msg.what = 1;
							// A non-"success" status gives the same "查询失败" toast as the user
							// query.
							handler.sendMessage(msg);
						}
					} else {
						// 设置消息为2,代表URL验证失败
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			}
			

	
}
