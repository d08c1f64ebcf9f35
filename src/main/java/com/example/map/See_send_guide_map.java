/*
 * Shows a Baidu map of guide requests fetched from a server, follows the device location and
 * reports each fix back to the server. onCreate builds the views, then initBaidu starts location
 * updates and a background fetch whose parsed records land in the static list li. Marker drawing
 * runs on the main thread from that list, and a marker tap opens an info window that leads to the
 * detail screen. A separate background fetch fills listli and hands off to the list screen through
 * handler. Network work runs on plain threads, and results pass back through shared fields and
 * runOnUiThread or handler.
 */
package com.example.map;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.commom.Constant;
import com.example.address.guide_Address;
import com.example.baiduMap.customer.CenterIcon;
import com.example.commom.L;
import com.example.commom.T;
import com.example.detalis.Send_guide_detalis;
import com.example.entity.Users;
import com.example.entity.lives;
import com.example.list.receive.MainActivity_list;
import com.example.login.Login;
import com.example.zhuzhu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

/**
 * Also serves as the click listener for the centre and zoom buttons, and as the geocoder result
 * listener registered in initBaidu.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class See_send_guide_map extends Activity implements OnClickListener,
		OnGetGeoCoderResultListener {
	private static final String TAG = See_send_guide_map.class.getSimpleName();
	/**
	 * Socket read timeout in milliseconds, applied by getHttpClient.
	 */
	private static final int SO_TIMEOUT = 10000;
	/**
	 * Connection timeout in milliseconds, applied by getHttpClient.
	 */
	private static final int REQUEST_TIMEOUT = 5000;
	private ImageView imv_doCenter;
	private LinearLayout plus_layout;
	private LinearLayout sub_layout;
	private Button mpop;
	MapView mMapView;
	/**
	 * Static, so it outlives any one instance of this activity. livesThread clears and refills it
	 * while addInfosOverlay may be iterating it, and CopyOnWriteArrayList iteration works on a
	 * snapshot instead of failing.
	 */
	public static List<lives> li = new CopyOnWriteArrayList<lives>();// 主线程画标注时加载线程可能在填
	/**
	 * Cleared and refilled on the LoginThread worker before message 0 is posted to handler.
	 */
	public static List<lives> listli = new ArrayList<lives>();
	private ImageView list_work;
	private ImageView ll_new_map;
	private ImageView mclose;
	TextView locationNameTextView;
	TextView locationTipsTextView;
	/**
	 * Server body split on '~'. Index 0 holds the status word and each later entry is one
	 * '@'-separated record.
	 */
	String[] responseMsg;
	String[] responseMsglist;
	/**
	 * Scratch array for the record currently being parsed. It is shared with the background thread
	 * that writes it.
	 */
	String[] fields;
	String[] listFields;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	public SharedPreferences sp;// 存入个人信息
	LayoutInflater centerInflater;
	View centerPopView;
	PopupWindow centerPopWindow;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	MyLocationConfiguration.LocationMode mode;
	String city;
	String addmsg;
	/**
	 * Tracked locally, so gesture zooms and the first-fix zoom are not reflected here. Two plus
	 * presses from the start give 14.5 + 0.9 + 0.9 = 16.3.
	 */
	private float zoomLevel = 14.5f;
	/**
	 * Cleared on the first location fix so only that fix recentres and zooms the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Zero means no fix has arrived yet, and the centre button checks for that.
	 */
	public double mCurrentLantitude = 0;
	public double mCurrentLongitude = 0;// 当前经纬度
	private String mCurrentCity = null;// 当前城市
	private BitmapDescriptor mIconMaker;
	/**
	 * Read once when the activity is constructed. adduserThread writes each fix into this shared
	 * object.
	 */
	Users user = Login.user;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView or Android throws. initBaidu must
		// precede setLinstener, which uses mBaiduMap and centerPopView created in initBaidu.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_guide_map);
		// Private preferences file whose "ipone" entry is read in adduserThread.
		sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		initView();
		setupView();
		initBaidu();
		setLinstener();
	}

	private void initView() {
		mclose = (ImageView) findViewById(R.id.cookclose);
		list_work = (ImageView) findViewById(R.id.list_work);
		ll_new_map = (ImageView) findViewById(R.id.new_mapp);
		list_work.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_work:
					// Runs the list request off the main thread, because Android rejects network
					// calls on it. The outcome returns through handler.
					Thread loginThread = new Thread(new LoginThread());
					loginThread.start();
					break;

				default:
					break;
				}

			}
		});
		ll_new_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.new_mapp:
					// Starts a fresh copy of this screen and finishes the current one, so markers
					// and location are loaded again from scratch.
					Intent intent = new Intent(See_send_guide_map.this,
							See_send_guide_map.class);
					startActivity(intent);
					See_send_guide_map.this.finish();
					break;

				default:
					break;
				}

			}
		});
		// 关闭窗口
		mclose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.cookclose:
					// Closes this screen only; no result is set.
					See_send_guide_map.this.finish();
					break;

				default:
					break;
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@SuppressLint("NewApi")
	public void setupView() {
		// Must run before setLinstener, which attaches listeners to these views.
		imv_doCenter = (ImageView) findViewById(R.id.docenter);
		plus_layout = (LinearLayout) findViewById(R.id.plus_layout);
		sub_layout = (LinearLayout) findViewById(R.id.sub_layout);
		// 定位图标
		mIconMaker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_position_cook);

	}

	public void setLinstener() {
		imv_doCenter.setOnClickListener(this);
		plus_layout.setOnClickListener(this);
		sub_layout.setOnClickListener(this);
		// 设置点击地图的时候，隐藏infowindow或者overlay
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// 隐藏marker信息
				mBaiduMap.hideInfoWindow();

			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return setInfoWindowClickThree(marker);
			}
		});

		// 转到地址界面
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 1 is matched in onActivityResult. mCurrentCity is still
						// null if no location fix has arrived.
						Intent intent = new Intent(See_send_guide_map.this,
								guide_Address.class);
						intent.putExtra("cityName", mCurrentCity);
						startActivityForResult(intent, 1);
					}
				});
	}

	// start----------------百度点击事件---------------------------------
	public boolean setInfoWindowClickThree(Marker marker) {
		// getExtraInfo 获取该Marker的额外信息
		final lives lives = (lives) marker.getExtraInfo().getSerializable(
				"Overlayinfo");
		// Builds and shows the info window for a tapped marker. The "Overlayinfo" extra is the
		// record attached in addInfosOverlay, so every marker must come from there.
		View view = LayoutInflater.from(See_send_guide_map.this).inflate(
				R.layout.pop_map_centure, null);
		TextView textname = (TextView) view.findViewById(R.id.locationName);
		textname.setText("导游需求:" + lives.getTitle() + "     ");
		TextView texttime = (TextView) view.findViewById(R.id.locationTips);
		texttime.setText("接应时间:" + lives.getStarttime() + "     ");
		TextView choulao = (TextView) view.findViewById(R.id.locationchoulao);
		mpop = (Button) findViewById(R.id.pop_home_layout);
		choulao.setText("酬劳:" + lives.getMoney());
		LatLng ll = marker.getPosition();
		Projection mProjection = mBaiduMap.getProjection();
		// Without a projection no screen position can be computed, so no window is shown and false
		// is returned.
		if (mProjection == null)
			return false;

		// Renders the inflated layout into a bitmap for the info window.
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		L.i(TAG, "p.x=" + p.x);
		L.i(TAG, "p.y=" + p.y);
		// Lifts the anchor 47 pixels above the marker and converts it back to a map position. For
		// a marker at p.y=500 the anchor sits at 453. The window is also given a -47 y offset.
		p.y = p.y - 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47,
				new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						// Passes every record field to the detail screen, then finishes this one.
						Intent intent = new Intent(See_send_guide_map.this,
								Send_guide_detalis.class);
						intent.putExtra("id", lives.getId());
						intent.putExtra("title", lives.getTitle());
						intent.putExtra("money", lives.getMoney());
						intent.putExtra("starttime", lives.getStarttime());
						intent.putExtra("endtime", lives.getEndtime());
						intent.putExtra("contactname", lives.getContactname());
						intent.putExtra("contactphone", lives.getContactphone());
						intent.putExtra("address", lives.getAddress());
						intent.putExtra("describe", lives.getDescribe());
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						See_send_guide_map.this.finish();
						mBaiduMap.hideInfoWindow();
					}
				});
		mBaiduMap.showInfoWindow(pointWindow);

		return true;
	}

	// 添加矢量点标记
	public void addInfosOverlay() {
		// Called on the main thread through runOnUiThread. clear removes every existing overlay
		// first, so each run redraws li from scratch with one marker per record.
		System.out
				.println("==================进入addInfosOverlay=========================");
		mBaiduMap.clear();
		for (lives ovinfo : li) {

			// 位置
			LatLng latLng = new LatLng(ovinfo.getLatitude(),
					ovinfo.getLongitude());

			L.i(TAG, "ovinfo.getLatitude():" + ovinfo.getLatitude()
					+ "ovinfo.getLongitude():"
					+ ovinfo.getLongitude());
			// 图标
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
					.icon(mIconMaker).zIndex(6);

			// The Bundle travels with the marker and is read back under the same key when it is
			// tapped.
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Overlayinfo", ovinfo);
			marker.setExtraInfo(bundle);
		}
	}

	// end----------------百度点击事件---------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docenter:
			// Does nothing until the first location fix has set both coordinates.
			if (mCurrentLantitude != 0 && mCurrentLongitude != 0) {
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			break;
		case R.id.plus_layout:
			// Each press adds 0.9 to the stored level and applies it at once, without animation.
			zoomLevel += 0.9f;
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.setMapStatus(msu);
			break;
		case R.id.sub_layout:
			zoomLevel -= 0.9f;
			MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.setMapStatus(msu1);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void initBaidu() {
		// 初始化search，注册地理编码&&反地理编码事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();// 地图
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		mode = MyLocationConfiguration.LocationMode.NORMAL;
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix about every 1000 ms, and each fix starts an adduserThread upload.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 地图网路请求
		Thread livesThread1 = new Thread(new livesThread());
		livesThread1.start();

		// Creates centerPopView, which setLinstener needs.
		initCenterAddrPop();
		hideZoomControls();

	}

	/**
	 * 隐藏缩放控件
	 */
	public void hideZoomControls() {
		// Scans the map view's direct children and hides any ZoomControls, since this screen has
		// its own zoom buttons. INVISIBLE keeps its layout space.
		int childCount = mMapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Creates the popup once, and showCenterAddrPop reuses it. The last constructor argument makes
	 * it non-focusable, and setOutsideTouchable lets touches reach views outside it.
	 */
	public void initCenterAddrPop() {
		centerInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		centerPopView = centerInflater.inflate(R.layout.pop_map_centure, null,
				false);
		centerPopWindow = new PopupWindow(centerPopView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		centerPopWindow.setOutsideTouchable(true);
		locationNameTextView = (TextView) centerPopView
				.findViewById(R.id.locationName);
		locationTipsTextView = (TextView) centerPopView
				.findViewById(R.id.locationTips);

	}

	/**
	 * A null or empty name hides the name row. The popup is centred on the map view and raised by
	 * the height of CenterIcon's bitmap.
	 */
	public void showCenterAddrPop(Double latitude, Double longitude,
			String name, String address) {
		if (name != null && name.length() != 0) {
			locationNameTextView.setVisibility(View.VISIBLE);
			locationNameTextView.setText(name);
		} else {
			locationNameTextView.setVisibility(View.GONE);
		}
		locationTipsTextView.setText(address);
		centerPopWindow.showAtLocation(mMapView, Gravity.CENTER,
				0, -CenterIcon.mBitmap.getHeight());
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		// Pauses analytics session tracking together with the map.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		// Frees the marker icon bitmap after the map that used it is destroyed.
		mIconMaker.recycle();
		mMapView = null;
		mSearch.destroy();// 释放反地理编码
		super.onDestroy();
	}

	/**
	 * 百度地图定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 degrees, and accuracy comes from the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentCity = location.getCity();
			// 地图最大缩放比
			float f = mBaiduMap.getMaxZoomLevel();
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						f - 6);
				mBaiduMap.animateMapStatus(u);

			}
			// Each fix starts a new upload thread, so uploads can overlap when responses are slow.
			Thread addThread = new Thread(new adduserThread());
			addThread.start();
		}
	}

	// start-----------------根据经纬度地址描述--------------------------------
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows a toast. Otherwise the business circle is used as
		// the popup title and the address as its body.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
			return;
		}else {
			showCenterAddrPop(mCurrentLantitude, mCurrentLongitude,
					result.getBusinessCircle(), result.getAddress());
			System.out.println(mCurrentLantitude+","+mCurrentLongitude);
		}

	}

	// 地址回调
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	// end------------根据经纬度地址描述-----------------------------
	// 地图网络请求

	class livesThread implements Runnable {
		/**
		 * Fetches the records, rebuilds li and posts a redraw. Each record needs at least 13 '@'
		 * fields in this order: id, title, start time, contact name, phone, money, description,
		 * address, latitude, longitude, end time, industry, city.
		 */
		public void run() {
			if (ShowInfoW()) {
				// clear 清空地图数组
				li.clear();
				// If the status is not "success", li stays empty but the redraw still runs, which
				// leaves the map without markers.
				if (responseMsg[0].equals("success")) {
					for (int i = 1; i < responseMsg.length; i++) {
						fields = responseMsg[i].split("@");
						try {
							// Reading fields[12] first makes a record with fewer than 13 fields
							// fail before any parsing. The catch below then skips it.
							System.out.println(fields[12]);
							for (int j = 0; j < fields.length; j++) {
								System.out.println(" responseMsg :++++++++++"
										+ fields[j]);
							}
							lives live = new lives();
							live.setId(Integer.parseInt(fields[0]));
							live.setTitle(fields[1].trim());
							live.setStarttime(fields[2]);
							live.setContactname(fields[3]);
							live.setContactphone(Long.parseLong(fields[4]));
							live.setMoney(Integer.parseInt(fields[5]));
							live.setDescribe(fields[6]);
							live.setAddress(fields[7]);
							live.setLatitude(Double.parseDouble(fields[8]));
							live.setLongitude(Double.parseDouble(fields[9]));
							live.setEndtime(fields[10]);
							live.setIndustry(fields[11]);
							live.setCity(fields[12]);
							li.add(live);
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							// 字段不全或不是数字的记录不显示
						}
					}

				}
				// The map is only changed on the main thread.
				runOnUiThread(new Runnable() {// 地图只在主线程改
					public void run() {
						addInfosOverlay();
					}
				});
			}
		}
	}

	/**
	 * Sends an empty POST and returns true only on HTTP 200. responseMsg is replaced only in that
	 * case. Any exception is printed and gives false.
	 */
	private boolean ShowInfoW() {
		final String url_login = "http://"
				+ Constant.SERVER_ADDRESS
				+ "/Ball_Servets/servlet/showCookServlet";
		boolean loginValidate = false;
		String urlStr = url_login;
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity()).split(
						"~");
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	// 定位更新信息
	class adduserThread implements Runnable {

		public void run() {
			// Copies the latest fix into the shared user, then reads the phone number from
			// preferences. That number is 0 if it was never stored.
			LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
			user.setLongitude(mCurrentLongitude);
			user.setLatitude(mCurrentLantitude);
			long pone = sp.getLong("ipone", 0);
			double latitude = user.getLatitude();
			double longitude = user.getLongitude();
			String city = mCurrentCity;
			boolean f = addUserAdder(pone, latitude, longitude, city);
			if (f) {
				if (addmsg.equals("success")) {
				}
			}
		}
	}

	/**
	 * Posts the phone, latitude, longitude and city as a UTF-8 form. It returns true only on HTTP
	 * 200 and stores the body in addmsg.
	 */
	private boolean addUserAdder(long pone, double latitude, double longitude,
			String city) {
		final String url_logins = "http://"
				+ Constant.SERVER_ADDRESS
				+ "/Ball_Servets/servlet/addUseradder";
		boolean loginValidate = false;
		String urlStr = url_logins;
		// String.valueOf turns 31.5 into "31.5", and the same applies to the two coordinates.
		String spone = String.valueOf(pone);
		String slatitude = String.valueOf(latitude);
		String slongitude = String.valueOf(longitude);
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pone", spone));
		params.add(new BasicNameValuePair("latitude", slatitude));
		params.add(new BasicNameValuePair("longitude", slongitude));
		params.add(new BasicNameValuePair("city", city));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				addmsg = EntityUtils.toString(response.getEntity());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	// <!------------------------任务列表数据连接---------------------->

	class LoginThread implements Runnable {
		/**
		 * Fetches the list and posts a handler message: 0 on "success", 1 on "failed", 2 on
		 * network failure. Any other status word sends no message.
		 */
		public void run() {

			boolean loginValidate = loginServer();
			Message msg = handler.obtainMessage();
			if (loginValidate) {
				if (responseMsglist[0].equals("success")) {
					listli.clear();
					for (int i = 1; i < responseMsglist.length; i++) {
						listFields = responseMsglist[i].split("@");
						lives live = new lives();
						try {
							live.setId(Integer.parseInt(listFields[0]));
							live.setTitle(listFields[1]);
							live.setStarttime(listFields[2]);
							live.setContactname(listFields[3]);
							live.setContactphone(Long.parseLong(listFields[4]));
							live.setMoney(Integer.parseInt(listFields[5]));
							live.setDescribe(listFields[6]);
							live.setAddress(listFields[7]);
							live.setLatitude(Double.parseDouble(listFields[8]));
							live.setLongitude(Double.parseDouble(listFields[9]));
							live.setEndtime(listFields[10]);
							live.setIndustry(listFields[11]);
							live.setCity(listFields[12]);
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							// Unlike livesThread, the record is only added after every field has
							// parsed.
							continue;// 字段不全或不是数字的记录不显示
						}
						listli.add(live);
					}
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					if (responseMsglist[0].equals("failed")) {
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Same request pattern as ShowInfoW, but against the list servlet. It stores the split body in
	 * responseMsglist.
	 */
	private boolean loginServer() {
		final String url_login = "http://" + Constant.SERVER_ADDRESS
				+ "/Ball_Servets/servlet/showliveslist";
		boolean loginValidate = false;
		String urlStr = url_login;
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsglist = EntityUtils
						.toString(response.getEntity()).split("~");
			}

			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * Created during field initialisation on the main thread, so messages from LoginThread run on
	 * the main thread. What 0 opens the list screen, and 1 and 2 show failure toasts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(See_send_guide_map.this, MainActivity_list.class);
				startActivity(intent);
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "网络链接失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "帐号和密码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * A fresh client is built for each request. Callers shut down its connection manager after
	 * use.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the address picker opened with request code 1. Missing coordinates default to 0.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				double lat = data.getDoubleExtra("lat", 0); // 纬度
				double lng = data.getDoubleExtra("lng", 0); // 经度
				city = data.getStringExtra("city"); // 城市
				String address = data.getStringExtra("address"); // 详细地址
				LatLng ll = new LatLng(lat, lng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// The map moves to the picked point, while the popup shows the picked city as its
				// title and address as its body.
				showCenterAddrPop(mCurrentLantitude, mCurrentLongitude, city,
						address);
				T.showShort(getApplicationContext(), "已移动到所选位置");
			}
		}
	}
}
