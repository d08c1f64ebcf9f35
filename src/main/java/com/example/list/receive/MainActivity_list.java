/*
 * Shows a pull-to-refresh list of lives entries and opens send_receive with the tapped entry's
 * details. The list starts as See_send_guide_map.listli. A refresh or load-more gesture waits two
 * seconds on the main-thread handler and starts networkTask on a new thread. That task fetches
 * every entry from the server, parses each into a lives object and posts a new MyAdaper back
 * through the handler. li is read by both the adapter and the click listener, and after a fetch it
 * is the same list as the static lis.
 */
package com.example.list.receive;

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
import com.example.entity.lives;
import com.example.map.See_send_guide_map;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class MainActivity_list extends Activity implements
		XListView.IXListViewListener {
	// 网络返回数据
	private static String[] responseMsg;
	/**
	 * Static, so all instances and fetch threads share these arrays; fields holds the "@" parts of
	 * the token being parsed.
	 */
	private static String[] fields;
	// 保存所有信息
	public static List<lives> lis = new ArrayList<lives>();
	/**
	 * The list on screen and the one row taps index into; replaced after each successful fetch.
	 */
	List<lives> li;
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	private ImageView list_close;
	/**
	 * Created on the main thread at the end of onCreate; networkTask posts its adapter update
	 * through it.
	 */
	private Handler mHandler;
	private XListView mListView;
	private ArrayList<HashMap<String, Object>> dlist;

	// 异步加载数据线程
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// 服务器路径
			String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/showliveslist";
			// A POST with no form body to the showliveslist servlet, so no city or other filter is
			// sent.
			HttpPost request = new HttpPost(urlStr);
			HttpClient client = getHttpClient();

			try {
				// 开始请求
				HttpResponse response = client.execute(request);
				// The status is logged before the 200 check, so a failed request still shows its
				// code; any other status leaves li unchanged.
				System.out.println("反映信息：+"+response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					System.out.println("进入：+"+response.getStatusLine().getStatusCode());
					// 获得响应信息
					responseMsg = EntityUtils.toString(response.getEntity())
							.split("~");
					System.out.println(responseMsg.length);
					for (int i = 0; i < responseMsg.length; i++) {
						System.out.println(responseMsg[i]);
					}
					// Expected reply: "success", then one "~"-separated token per entry, each with
					// 13 "@"-separated fields. "success" alone gives an empty list, which replaces
					// the current one.
					if (responseMsg[0].equals("success")) {
						// Filled apart from lis, so the list a live adapter is showing never
						// changes off the main thread.
						List<lives> fetched = new ArrayList<lives>();
						System.out.println("进入中：+"+response.getStatusLine().getStatusCode());
						for (int i = 1; i < responseMsg.length; i++) {
							System.out.println("进入后：+"+response.getStatusLine().getStatusCode());
							System.out.println("循环几次："+i);
							// 取出信息
							fields = responseMsg[i].split("@");
							lives live = new lives();
							// There are 13 fields in fixed order: id, title, start time, contact
							// name, phone, money, description, address, latitude, longitude, end
							// time, industry, city. A short token or a bad number throws and ends
							// the loop through the catch, leaving lis as it was.
							live.setId(Integer.parseInt(fields[0]));
							live.setTitle(fields[1]);
							live.setStarttime(fields[2]);
							live.setContactname(fields[3]);
							live.setContactphone(Long.parseLong(fields[4]));
							live.setMoney(Integer.parseInt(fields[5]));
							live.setDescribe(fields[6]);
							live.setAddress(fields[7]);
							// Latitude and longitude must be decimal text such as "30.5";
							// Double.parseDouble throws on an empty or non-numeric field.
							live.setLatitude(Double.parseDouble(fields[8]));
							live.setLongitude(Double.parseDouble(fields[9]));
							live.setEndtime(fields[10]);
							live.setIndustry(fields[11]);
							live.setCity(fields[12]);
							System.out.println(live.getId());
							System.out.println(live.getEndtime());
							fetched.add(live);
						}
						// li now refers to the static lis, which each later fetch replaces.
						li = lis = fetched;
						// 取到数据后在主线程显示
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Runs on the main thread, where views may be changed, and reads
								// li at that moment.
								mListView.setAdapter(new MyAdaper(getApplicationContext(), li,
										R.layout.scenic_item_list));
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

		// Must precede setContentView; Android rejects window features once the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list);
		list_close = (ImageView) findViewById(R.id.list_close);
		list_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_close:
					MainActivity_list.this.finish();
					break;
				default:
					break;
				}

			}
		});
		dlist = new ArrayList<HashMap<String, Object>>();

		mListView = (XListView) findViewById(R.id.list);
		mListView.setPullLoadEnable(true);
		// Shares the list object from See_send_guide_map instead of copying it, so the screen
		// first shows what that screen last loaded.
		li = See_send_guide_map.listli;
		// 加载数据
		mListView.setAdapter(new MyAdaper(MainActivity_list.this,
				li, R.layout.scenic_item_list));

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
	 * Runs after 2000 ms on the main thread; onLoad ends the indicators as soon as the thread
	 * starts, not when the data arrives.
	 */
	@Override
	public void onRefresh() {
		// 开始异步加载数据 ，恢复停止加载，获取服务器数据
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The fetch runs on its own thread; the adapter set next shows li as it is
					// now, and the fetch shows the new data when it arrives.
					new Thread(networkTask).start();
					mListView.setAdapter(new MyAdaper(
							getApplicationContext(), li,
							R.layout.scenic_item_list));
				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Same as onRefresh: the whole list is fetched again rather than a further page.
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					new Thread(networkTask).start();
					mListView.setAdapter(new MyAdaper(
							getApplicationContext(), li,
							R.layout.scenic_item_list));
				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad();
			}
		}, 2000);
	}

	// 连接Http客户端
	public static HttpClient getHttpClient() {
		// Connect timeout 5 s and read timeout 10 s, both in milliseconds, applied to a fresh
		// client on every call.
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
			intent.setClass(MainActivity_list.this,
					send_receive.class);
			// Positions are offset by one, so a tap at position 1 reads li index 0. Money goes out
			// as an int and the phone as a long under "ipone", matching getIntExtra and
			// getLongExtra in send_receive.
			intent.putExtra("name", li.get(position - 1).getContactname());
			intent.putExtra("des", li.get(position - 1).getDescribe());
			intent.putExtra("money", li.get(position - 1).getMoney());
			intent.putExtra("time", li.get(position - 1).getStarttime());
			intent.putExtra("title", li.get(position - 1)
					.getTitle());
			intent.putExtra("address", li.get(position - 1).getAddress());
			intent.putExtra("ipone", li.get(position - 1).getContactphone());
			System.out.println("tile:++++++++++++"+li.get(position - 1).getContactphone());
			startActivity(intent);
		}
	}

	/**
	 * 设置手机返回键退出
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the activity; a held key's repeats do nothing.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		// Returns false in every case, so the key is reported as not handled.
		return false;
	}
}
