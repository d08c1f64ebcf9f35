/*
 * Shows a pull-to-refresh list of guide users for one city and opens a detail screen for a tapped
 * row. The list starts as See_guide_map.listuser. A refresh or load-more gesture waits two seconds
 * on the main-thread handler, then starts networkTask on a new thread. That task posts the city to
 * the server, parses the reply into Users and posts a new adapter back through the same handler.
 * userli is read by both the adapter and the click listener, and after a fetch it is the same list
 * as the static lis.
 */
package com.example.list.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.commom.Constant;
import com.example.bean.XListView;
import com.example.entity.Users;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_guide_detalis;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashMap;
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

public class MainActivity_list_guide extends Activity implements
		XListView.IXListViewListener {
	// 网络返回数据
	private static String[] responseMsg;
	/**
	 * Static, so every instance and every fetch thread writes the same two arrays; fields holds
	 * the "@"-separated parts of the token being parsed.
	 */
	private static String[] fields;
	// 保存所有人
	public static List<Users> lis = new ArrayList<Users>();
	/**
	 * The list shown and read by row taps; set in onCreate and replaced after each successful
	 * fetch, so taps index into what the adapter shows.
	 */
	List<Users> userli;
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	private ImageView list_close;
	private Handler mHandler;
	private XListView mListView;
	private ArrayList<HashMap<String, Object>> dlist;

	// 异步加载数据线程
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// 服务器路径
			String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/showguide";
			// A form POST to the showguide servlet; a new client with its own timeouts is built
			// for each fetch.
			HttpPost request = new HttpPost(urlStr);
			HttpClient client = getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Read from the static field on See_guide_map each time the task runs, so the city in
			// effect at refresh time is sent.
			String city = See_guide_map.city;
			System.out.println("city==========" + city);
			params.add(new BasicNameValuePair("citys", city));
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				// 开始请求
				HttpResponse response = client.execute(request);
				// Any status other than 200 leaves userli and the adapter unchanged.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 获得响应信息
					responseMsg = EntityUtils.toString(response.getEntity())
							.split("~");
					System.out.println(responseMsg.length);
					for (int i = 0; i < responseMsg.length; i++) {
						System.out.println(responseMsg[i]);
					}
					// The reply must be "success" followed by one "~"-separated token per user:
					// "success~A~B" yields two users from A and B, while "success" alone yields an
					// empty list that replaces the current one. Any other first token changes
					// nothing.
					if (responseMsg[0].equals("success")) {
						// Filled apart from lis, so the list an adapter already holds never changes
						// off the main thread.
						List<Users> fetched = new ArrayList<Users>();
						for (int i = 1; i < responseMsg.length; i++) {
							// 取出信息
							fields = responseMsg[i].split("@");
							Users users = new Users();
							// Field order is fixed: id, phone, name, age, sex, remarks,
							// authentication, city. A token with fewer than eight parts or a
							// non-numeric id, phone or age throws, and the catch below drops the
							// rest of that token loop, leaving lis as it was.
							users.setId(Integer.parseInt(fields[0]));
							users.setPhone(Long.parseLong(fields[1]));
							users.setUsername(fields[2]);
							users.setAge(Integer.parseInt(fields[3]));
							users.setSex(fields[4]);
							users.setRemarks(fields[5]);
							users.setAuthentication(fields[6]);
							users.setCity(fields[7]);
							fetched.add(users);
						}
						// userli now points at the static lis, which each later fetch replaces.
						userli = lis = fetched;
						// 取到数据后在主线程显示
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Runs on the main thread, where views may be changed, and reads
								// userli at that moment.
								mListView.setAdapter(new MyAdaperguide(getApplicationContext(), userli,
										R.layout.scenic_item_list_guide));
							}
						});
					}
				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects window features once the content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_guide);
		list_close = (ImageView) findViewById(R.id.list_close);
		list_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_close:
					MainActivity_list_guide.this.finish();
					break;
				default:
					break;
				}

			}
		});
		dlist = new ArrayList<HashMap<String, Object>>();

		mListView = (XListView) findViewById(R.id.list_guide);
		mListView.setPullLoadEnable(true);
		// Shares the list object from See_guide_map instead of copying it, so the screen first
		// shows what the map screen last loaded.
		userli = See_guide_map.listuser;
		// 加载数据
		mListView.setAdapter(new MyAdaperguide(MainActivity_list_guide.this,
				userli, R.layout.scenic_item_list_guide));

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());

		mHandler = new Handler();

	}

	/**
	 * 停止刷新动作
	 * */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * Runs 2000 ms later on the main thread; onLoad stops the indicators right after the thread
	 * starts, before the fetch has finished.
	 */
	@Override
	public void onRefresh() {
		// 开始异步加载数据 ，恢复停止加载，获取服务器数据
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The fetch runs on its own thread; the adapter set next shows userli as it
					// is now, and the fetch shows the new data when it arrives.
					new Thread(networkTask).start();
					mListView.setAdapter(new MyAdaperguide(
							getApplicationContext(), userli,
							R.layout.scenic_item_list_guide));
				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					new Thread(networkTask).start();
					mListView.setAdapter(new MyAdaperguide(
							getApplicationContext(), userli,
							R.layout.scenic_item_list_guide));
				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad();
			}
		}, 2000);
	}

	// 连接Http客户端
	public static HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			System.out.println(position);
			Intent intent = new Intent();
			intent.setClass(MainActivity_list_guide.this,
					See_user_guide_detalis.class);
			// Positions are offset by one, so a tap at position 1 reads userli index 0. Age goes
			// out as an int and the phone as a long under the key "pone", so the detail screen
			// must read those keys and types.
			intent.putExtra("name", userli.get(position - 1).getUsername());
			intent.putExtra("sex", userli.get(position - 1).getSex());
			intent.putExtra("age", userli.get(position - 1).getAge());
			intent.putExtra("remarks", userli.get(position - 1).getRemarks());
			intent.putExtra("pone", userli.get(position - 1).getPhone());
			intent.putExtra("Authentication", userli.get(position - 1)
					.getAuthentication());
			startActivity(intent);
		}
	}

	/**
	 * 设置手机返回键退出
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the activity; repeats with a count above 0 do nothing.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		// Returns false in every case, so the key is reported as not handled.
		return false;
	}
}
