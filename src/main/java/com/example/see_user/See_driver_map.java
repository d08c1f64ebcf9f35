/*
 * Shows drivers on a Baidu map, each as a marker whose icon depends on the driver's availability.
 * On creation a background thread POSTs to the server and parses the '~'-separated reply into the
 * static drivers list. It then posts addInfosOverlay back to the UI thread, which clears the map
 * and draws one marker per listed driver. Tapping a marker opens an info window, and tapping that
 * window opens See_user_driver_detalis with the driver's data as extras. The map centre, the city
 * and the icons come from the starting Intent and from resources, and the map view follows the
 * activity's pause, resume and destroy.
 */
package com.example.see_user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.commom.Constant;
import com.example.address.driver_Address;
import com.example.commom.L;
import com.example.commom.T;
import com.example.entity.Users;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class See_driver_map extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener {

	private static final String TAG = See_driver_map.class.getSimpleName();
	// 定位相关
	BaiduMap mBaiduMap;
	MapView mMapView;

	/**
	 * The centre address popup is built in initCenterAddrPop; setLinstener needs centerPopView to
	 * exist before it adds the click listener.
	 */
	PopupWindow centerPopWindow;
	View centerPopView;
	LayoutInflater centerInflater;

	TextView locationNameTextView;
	TextView locationTipsTextView;

	/**
	 * mIconMaker marks busy drivers and mIconMaker2 marks free ones; both are recycled in
	 * onDestroy.
	 */
	private BitmapDescriptor mIconMaker;
	private BitmapDescriptor mIconMaker2;
	GeoCoder mSearch = null; // 搜索模块
	// 定位相关
	LocationClient mLocClient;
	private ImageView receiveclose;

	// 布局
	private Button ll_fabu;
	public SharedPreferences sp;

	/**
	 * Shared with the login screen, so adduserThread writes its coordinates into the same object
	 * that Login holds.
	 */
	Users users = Login.user;

	/**
	 * Used only as the first zoom; initBaidu then animates to a zoom derived from the map's
	 * maximum.
	 */
	private float zoomLevel = 14.5f;
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Zero means no position is known yet, and onClick skips recentring in that case.
	 */
	private double mCurrentLantitude = 0;
	private double mCurrentLongitude = 0;
	private String mCurrentCity = null;
	/**
	 * Both arrays are replaced by the results of String.split, so the initial length of 30 never
	 * limits how many records are read.
	 */
	String[] responseMsg = new String[30];
	String[] fields = new String[30];
	static List<Users> drivers = new CopyOnWriteArrayList<Users>();// 加载线程添加时主线程也在读
	/**
	 * Sent as the Latitude and Longitude extras when the centre popup is tapped; nothing in this
	 * class assigns them, so they keep their initial zero.
	 */
	double myCentureLatitude = 0;
	double myCentureLongitude = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_driver);
		// The "login" preferences hold the stored phone number that adduserThread reads under the
		// key "ipone".
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		setupView();// 图标要在 initBaidu 启动的加载线程画标注之前准备好
		initBaidu();

		// Must follow initBaidu, because that method sets mBaiduMap and inflates centerPopView,
		// and both are used here.
		setLinstener();

		// Draws whatever drivers already holds; the list is static, so a list loaded by an earlier
		// instance shows at once and is redrawn when the new load finishes.
		addInfosOverlay();

	}

	public void setupView() {

		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.driver_man);
		mIconMaker2 = BitmapDescriptorFactory.fromResource(R.drawable.car2);

	}
	
	
	public void setLinstener() {
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});

		// Tapping empty map space closes any open marker info window; returning false for POI taps
		// leaves them to the map's default handling.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				return false;
			}
		});

		// 标记点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// Its return value decides whether the marker tap counts as consumed.
				return setInfoWindowClickThree(marker);
			}

		});

		// 弹窗按钮点击事件
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(See_driver_map.this, See_user_driver_detalis.class);
				intent.putExtra("Latitude", myCentureLatitude);
				intent.putExtra("Longitude", myCentureLongitude);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
		});

		// 关闭事件
		receiveclose = (ImageView) findViewById(R.id.receiveclose);
		// The close image finishes the activity; the switch only ever sees this view's id.
		receiveclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int m_id = v.getId();
				switch (m_id) {
				case R.id.receiveclose:
					finish();
					break;
				default:
					break;
				}
			}
		});
		ll_fabu = (Button) findViewById(R.id.ll_fabu);
		ll_fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.ll_fabu:
					// Passes on this activity's own incoming Longitude, Latitude and citys extras
					// unchanged, so driver_Address starts from the same centre and city.
					Intent intents = getIntent();
					double Longitude = intents.getDoubleExtra("Longitude", 0);
					double Latitude = intents.getDoubleExtra("Latitude", 0);
					String city = intents.getStringExtra("citys");
					Intent intent = new Intent(See_driver_map.this, driver_Address.class);
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", city);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);

					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds an info window for a tapped marker from the Users object that addInfosOverlay stored
	 * in the marker's extra bundle under "Overlayinfo". It returns true when the window is shown
	 * and false if the map has no projection yet.
	 */
	public boolean setInfoWindowClickThree(Marker marker) {
		final Users user = (Users) marker.getExtraInfo().getSerializable("Overlayinfo");
		View view = LayoutInflater.from(this).inflate(R.layout.pop_map_centure2, null);
		TextView textname = (TextView) view.findViewById(R.id.locationName);
		textname.setText("姓名 :" + user.getUsername());

		TextView textage = (TextView) view.findViewById(R.id.locationTips);
		textage.setText("年龄  :" + user.getAge());
		LatLng ll = marker.getPosition();
		Projection mProjection = mBaiduMap.getProjection();
		if (mProjection == null) {
			return false;
		} else {
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
			// The marker's position is converted to screen pixels, shifted up, then converted
			// back, so the window sits above the icon. For example, a marker at p.y=500 gives an
			// anchor at p.y=453.
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			L.i(TAG, "p.x=" + p.x);
			L.i(TAG, "p.y=" + p.y);
			p.y -= 47;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

			// On top of the shifted anchor, the window is given a y offset of -47.
			InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47, new InfoWindow.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick() {
					// 首先跳转想要的目标活动
					Intent intent = new Intent(See_driver_map.this, See_user_driver_detalis.class);
					// Each driver field goes out under its own extra key; the phone uses "pone",
					// the same key the detail screens read.
					intent.putExtra("name", user.getUsername());
					intent.putExtra("sex", user.getSex());
					intent.putExtra("age", user.getAge());
					intent.putExtra("remarks", user.getRemarks());
					intent.putExtra("label", user.getLabel());
					intent.putExtra("pone", user.getPhone());
					intent.putExtra("Authentication", user.getAuthentication());
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					mBaiduMap.hideInfoWindow();
				}
			});
			mBaiduMap.showInfoWindow(pointWindow);
			return true;

		}
	}

	/**
	 * Rebuilds every marker from scratch. clear removes the old overlays and any open info window
	 * first, so calling it again after a reload never leaves duplicates. The cat value "有空" gets
	 * the car icon and "没空" gets the person icon; drivers with any other value get no marker at
	 * all. It touches the map, so it must run on the main thread.
	 */
	public void addInfosOverlay() {
		mBaiduMap.clear();
		LatLng latLng = null;
		OverlayOptions overlayOptions = null;
		Marker marker = null;
		// Iterating the CopyOnWriteArrayList walks a snapshot, so a reload that clears or adds
		// entries meanwhile does not break this loop.
		for (Users user : drivers) {
			latLng = new LatLng(user.getLatitude(), user.getLongitude());
			System.out.println(user.getLatitude() + "," + user.getLongitude());
			String cat = user.getCat();
			if (cat.equals("有空")) {
				overlayOptions = new MarkerOptions().position(latLng).icon(mIconMaker2).zIndex(5);
				marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
				Bundle bundle = new Bundle();
				bundle.putSerializable("Overlayinfo", user);
				marker.setExtraInfo(bundle);
			} else if (cat.equals("没空")) {
				overlayOptions = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(5);
				marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
				Bundle bundle = new Bundle();
				bundle.putSerializable("Overlayinfo", user);
				marker.setExtraInfo(bundle);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docenter:
			// A zero on either axis counts as "no location yet" and leaves the map where it is.
			if (mCurrentLantitude != 0 && mCurrentLongitude != 0) {
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			break;

		}
	}

	
	/**
	 * Reads the centre and city from the Intent, with missing coordinates defaulting to 0,0. It
	 * creates the geocoder, sets the map, and starts the driver-loading thread. The zoom target is
	 * the map's maximum minus 6; with a maximum of 21 the map animates to zoom 15 around the given
	 * point.
	 */
	public void initBaidu() {
		Intent intent = getIntent();
		double Longitude = intent.getDoubleExtra("Longitude", 0);
		double Latitude = intent.getDoubleExtra("Latitude", 0);
		this.city = intent.getStringExtra("citys");
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);
		mBaiduMap.setMyLocationEnabled(true);
		float f = mBaiduMap.getMaxZoomLevel();
		LatLng ll = new LatLng(Latitude, Longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, f - 6);
		mBaiduMap.animateMapStatus(u);
		// The thread only uses the icons and mBaiduMap through the UI-thread callback, which runs
		// after onCreate has returned, so setup order within onCreate is kept.
		Thread showuserThread1 = new Thread(new showuserThread());
		showuserThread1.start();
		initCenterAddrPop();
		hideZoomControls();

	}

	/**
	 * Hides the map's built-in zoom buttons by scanning MapView's direct children; INVISIBLE keeps
	 * the space they take in the layout.
	 */
	public void hideZoomControls() {
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void initCenterAddrPop() {
		centerInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		centerPopView = centerInflater.inflate(R.layout.pop_map_centure, null, false);
		centerPopWindow = new PopupWindow(centerPopView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Not focusable, but touches outside can dismiss it once it has been shown.
		centerPopWindow.setOutsideTouchable(true);

		locationNameTextView = (TextView) centerPopView.findViewById(R.id.locationName);
		locationTipsTextView = (TextView) centerPopView.findViewById(R.id.locationTips);
	}

	/**
	 * An empty or null name hides the name line entirely, using GONE so that it takes no space;
	 * the address line is always set, even to null.
	 */
	public void showCenterAddrPop(Double latitude, Double longitude, String name, String address) {
		if (name != null && name.length() != 0) {
			locationNameTextView.setVisibility(View.VISIBLE);
			locationNameTextView.setText(name);
		} else {
			locationNameTextView.setVisibility(View.GONE);
		}

		locationTipsTextView.setText(address);

	}

	@Override
	protected void onPause() {
		// The MapView has to be told about pause and resume so that it can stop and restart its
		// rendering; MobclickAgent records the same events for analytics.
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the icons it drew are recycled, and the geocoder is
		// released last.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mIconMaker.recycle();
		mIconMaker2.recycle();
		mMapView = null;
		mSearch.destroy();// 释放地理编码检索实例

		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code other than NO_ERROR shows a "no result" toast instead of
		// updating the popup.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
		} else {
			showCenterAddrPop(myCentureLatitude, myCentureLongitude, result.getBusinessCircle(), result.getAddress()); // 显示详细地址信息
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; the map animates to the returned lat/lng,
		// with a missing value defaulting to 0.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			LatLng ll = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)); // 纬度、经度
			String city = data.getStringExtra("city");
			String address = data.getStringExtra("address");
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			showCenterAddrPop(myCentureLatitude, myCentureLongitude, city, address); // 显示详细地址信息
			T.showShort(getApplicationContext(), "已移动到所选位置");
		}
	}
	String addmsg;

	/**
	 * POSTs an empty request to the showDriverState servlet. It returns true only when the reply
	 * is HTTP 200, and only then is responseMsg replaced by the body split on '~'. Any exception,
	 * such as a timeout from getHttpClient, is logged, leaves responseMsg as it was, and returns
	 * false.
	 */
	private boolean showuserServer() {
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/showDriverState";
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				// 使用服务器端~作为断句标志，分割字符串
				String result = EntityUtils.toString(response.getEntity());
				responseMsg = result.split("~");
			}
			// Each call uses its own client, so its connection manager is shut down once the
			// response has been read.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginValidate;
	}

	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时10秒钟

	/**
	 * 获得HttpClient对象
	 * 
	 * @return HttpClient对象
	 */
	public HttpClient getHttpClient() {
		// 创建HTTPParams对象用来设置HTTPclient连接参数
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和Socket超时
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
	/**
	 * Sends the phone number, the coordinates and the city as a UTF-8 form POST to the
	 * addUseradder servlet. On HTTP 200 it stores the body in addmsg and returns true; on any
	 * other status or on an exception it returns false and leaves addmsg unchanged.
	 */
	private boolean addUserAdder(long phone, double latitude, double longitude, String city) {
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/addUseradder";
		String spone = String.valueOf(phone);
		String slatitude = String.valueOf(latitude);
		String slongitude = String.valueOf(longitude);
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pone", spone));
		params.add(new BasicNameValuePair("latitude", slatitude));
		params.add(new BasicNameValuePair("longitude", slongitude));
		params.add(new BasicNameValuePair("city", city));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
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
String city;
	/**
	 * Copies the current coordinates into the shared Users object and posts them, together with
	 * the stored phone number, through addUserAdder.
	 */
	class adduserThread implements Runnable {
		@Override
		public void run() {
			LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
			users.setLongitude(mCurrentLongitude);
			users.setLatitude(mCurrentLantitude);

			// A missing "ipone" preference sends phone 0.
			long pone = sp.getLong("ipone", 0L);
			double latitude = users.getLatitude();
			double longitude = users.getLongitude();
			
		
			Intent intent =getIntent();
		  // This local city shadows the field and is read again from the Intent's "citys" extra.
		  String  city =intent.getStringExtra("citys");
			
			if (addUserAdder(pone, latitude, longitude, city)) {
				if (addmsg.equals("success")) {
				}
			}

		}

	}

	/**
	 * Loads the drivers off the main thread. The reply's first '~' segment must be "success". Each
	 * later segment is one record of twelve '@'-separated fields, in the order id, phone, name,
	 * age, sex, label, remarks, state, latitude, longitude, authentication and cat. For example,
	 * "success~A~B" gives the two records A and B.
	 */
	class showuserThread implements Runnable {
		public void run() {
			if (showuserServer()) {
				// When the status is anything but "success", drivers keeps its old contents, and
				// the redraw below still runs with them.
				if (responseMsg[0].equals("success")) {
					drivers.clear();
					// Starts at 1 because index 0 holds the status word.
					for (int i = 1; i < responseMsg.length; i++) {
						// A segment with fewer than twelve fields throws
						// ArrayIndexOutOfBoundsException below, and an empty segment fails
						// parseInt, so either kind is skipped by the catch.
						fields = responseMsg[i].split("@");
						Users use = new Users();
						try {
							use.setId(Integer.parseInt(fields[0]));
							use.setPhone(Long.parseLong(fields[1]));
							use.setUsername(fields[2]);
							use.setAge(Integer.parseInt(fields[3]));
							use.setSex(fields[4]);
							use.setLabel(fields[5]);
							use.setRemarks(fields[6]);
							use.setState(fields[7]);
							use.setLatitude(Double.parseDouble(fields[8]));
							use.setLongitude(Double.parseDouble(fields[9]));
							use.setAuthentication(fields[10]);
							use.setCat(fields[11]);
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							continue;// 字段不全或不是数字的记录不显示
						}
						// Added only after every field has parsed, so a half-filled Users object
						// never reaches the list.
						drivers.add(use);
					}
				}

				runOnUiThread(new Runnable() {// 地图只在主线程改
					public void run() {
						// The redraw runs after any successful HTTP reply, so the map always
						// matches the list once the load ends.
						addInfosOverlay();
					}
				});
			}
		}

	}


}
