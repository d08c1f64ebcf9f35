/*
 * Shows server-published records as markers on a Baidu map, each with a tappable info window that
 * opens a detail screen, and tracks the device's own position. onCreate calls initView, setupView,
 * initBaidu and setLinstener in that order; setLinstener needs mBaiduMap and centerPopView, which
 * only initBaidu creates. initBaidu starts periodic location fixes: the first fix recentres the
 * map, and every fix uploads the position on a new thread. It also starts livesThread, which posts
 * to the server, parses the "~"-separated reply into the shared list li and redraws the markers on
 * the UI thread. The centre and zoom buttons work from the shared zoomLevel and the
 * current-location fields.
 */
package com.example.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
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
import com.example.address.driver_Address;
import com.example.baiduMap.customer.CenterIcon;
import com.example.commom.L;
import com.example.commom.T;
import com.example.detalis.Send_driver_detalis_car;
import com.example.detalis.Send_driver_detalis_man;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Serves as the click listener for the centre and zoom controls and as the geocoder listener; only
 * reverse-geocode results do any work here.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class See_send_driver_map extends Activity implements OnClickListener, OnGetGeoCoderResultListener{
	private static final String TAG = See_send_driver_map.class.getSimpleName(); 
	private ImageView list_work;
	private ImageView ll_new_map;
	private ImageView mclose;
	/**
	 * Both timeouts are in milliseconds and are applied by getHttpClient to every request this
	 * screen sends.
	 */
	private static final int SO_TIMEOUT = 10000;// 读取超时  
	private static final int REQUEST_TIMEOUT = 5000;// 连接超时  
	private Button mpop; //覆盖物弹出框
	public SharedPreferences sp;
	
	
	static  List<lives> li = new CopyOnWriteArrayList<lives>();// 主线程画标注时加载线程可能在填
	/**
	 * Written by ShowInfoW on the loader thread and read straight after by livesThread: element 0
	 * is the status word, and each later element is one record.
	 */
	String[] responseMsg;
	/**
	 * Scratch array reused for each record's "@"-split fields while livesThread parses the reply.
	 */
	String[] fields ;
	private ImageView imv_doCenter; // 回到中心位置
	private LinearLayout plus_layout; // 放大层
	private LinearLayout sub_layout; // 缩小层
	
	private BitmapDescriptor mIconMaker;  // 人员类型的标注图标
	private BitmapDescriptor mIconMaker2; // 其他类型的标注图标
	
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in initBaidu, so it receives every fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	MyLocationConfiguration.LocationMode mode;
	
	// 百度地图相关：
	BaiduMap mBaiduMap;
	MapView mMapView;
	GeoCoder mSearch = null;
	/**
	 * Changed only by the zoom buttons: each press adds or subtracts 0.9, so two plus presses from
	 * 14.5 give 16.3.
	 */
	private float zoomLevel = 14.5f; // 地图放大参数
	
	/**
	 * Cleared on the first fix, so only that fix moves the camera to the user.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	// 当前定位的位置
	public double mCurrentLantitude = 0;
	public double mCurrentLongitude = 0;
	/**
	 * Refreshed on each fix, then passed to the address picker and to the position upload.
	 */
	private String mCurrentCity = null;

	// 屏幕正中心图标的弹出框
	LayoutInflater centerInflater;
	View centerPopView;
	PopupWindow centerPopWindow;
	
	// 正中心图标弹出框的名称 和 地址信息
	TextView locationNameTextView;
	TextView locationTipsTextView;
	
	/**
	 * Taken from Login.user when the activity is constructed; adduserThread writes the latest
	 * coordinates into this object.
	 */
	Users user=Login.user;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.see_driver_map);
		// adduserThread later reads the phone number from this "login" file under the key "ipone".
		sp=getSharedPreferences("login", Context.MODE_PRIVATE);
		initView();
		setupView();
		initBaidu();
		setLinstener();
		
	}
	
	private void initView() {		
		mclose=(ImageView) findViewById(R.id.driverclose);
		list_work=(ImageView) findViewById(R.id.list_work);
		ll_new_map=(ImageView) findViewById(R.id.new_mapp);
		
		list_work.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id=v.getId();
				switch (id) {
				case R.id.list_work:
					Intent intent=new Intent(See_send_driver_map.this,MainActivity_list.class);
					startActivity(intent);
					break;

				default:
					break;
				}
				
			}
		});
		ll_new_map.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id=v.getId();
				switch (id) {
				case R.id.new_mapp:
					// Relaunches this screen and finishes the current one, so onCreate runs again,
					// refetching the records and redrawing the markers.
					Intent intent=new Intent(See_send_driver_map.this,See_send_driver_map.class);
					startActivity(intent);
					finish();
					break;

				default:
					break;
				}
				
			}
		});
		mclose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id=v.getId();
				switch (id) {
				case R.id.driverclose:
					finish();
					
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
	/**
	 * Both marker icons must exist before addInfosOverlay runs; onDestroy recycles them.
	 */
	public void setupView() {
		imv_doCenter=(ImageView) findViewById(R.id.docenter);
		plus_layout=(LinearLayout) findViewById(R.id.plus_layout);
		sub_layout=(LinearLayout) findViewById(R.id.sub_layout);
		
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.current_position_car);
		mIconMaker2 = BitmapDescriptorFactory.fromResource(R.drawable.current_position_driver);
	}
	
	public void setLinstener() {
		imv_doCenter.setOnClickListener(this);
		plus_layout.setOnClickListener(this);
		sub_layout.setOnClickListener(this);
		
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
			
				// A tap on empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}
			
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returns false, so POI taps are not treated as handled here.
				return false;
			}
		});
		//设置覆盖物点击的监听器
		   
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Icons are compared by reference. addInfosOverlay gives only person records
				// mIconMaker, so those markers open the person window; every other marker goes to
				// the second handler, which reads the "Overlayinfo2" extra.
				if(marker.getIcon() == mIconMaker) {
					return setInfoWindowClickThree(marker);
					
				}
				else {
					return setInfoWindowClickThree2(marker);
				}
			}

		});
		
		// Opens the address picker with the current city; its result comes back to
		// onActivityResult under request code 1.
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(See_send_driver_map.this, driver_Address.class);
				intent.putExtra("cityName", mCurrentCity);
				startActivityForResult(intent, 1);
			}
		});
	}
	
	/**
	 * 覆盖物的信息窗口
	 */
	public boolean setInfoWindowClickThree(Marker marker) {
		 
		// Fills the popup layout with the destination, start time and pay of the record stored
		// under "Overlayinfo", then anchors it above the marker. Returns true once the window is
		// shown, so the map counts the tap as handled, and false while no projection exists.
		boolean flag = false;
		// Only markers from addInfosOverlay's person branch carry this key, so this handler must
		// not receive other markers.
		final lives lives1 = (lives) marker.getExtraInfo().getSerializable("Overlayinfo");
		
		// 创建一个窗口
		View view = LayoutInflater.from(this).inflate(R.layout.pop_map_centure, null);
		TextView textname = (TextView) view.findViewById(R.id.locationName);
		textname.setText("我要去:" + lives1.getTitle() + "     ");
		TextView texttime = (TextView) view.findViewById(R.id.locationTips);
		texttime.setText("出发时间:" + lives1.getStarttime() + "     ");
		TextView choulao = (TextView) view.findViewById(R.id.locationchoulao);
		mpop = (Button) findViewById(R.id.pop_home_layout);
		choulao.setText("酬劳:" + lives1.getMoney());

		LatLng ll = marker.getPosition();

		Projection mProjection = mBaiduMap.getProjection();
		if (mProjection == null) {
			return false;
		} else {
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			L.i(TAG, "p.x=" + p.x);
			L.i(TAG, "p.y=" + p.y);
			// Shifts the anchor 47 screen pixels up: a marker at y=800 anchors at y=753, which is
			// converted back to a map coordinate. The -47 offset passed to InfoWindow then applies
			// on top of that.
			p.y -= 47;

			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47, 
					new OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							// A tap copies the record's fields into extras for the person detail
							// screen, then finishes this activity.
							Intent intent = new Intent(See_send_driver_map.this,
									Send_driver_detalis_man.class); 
									// 将数据发送到详细信息界面
							intent.putExtra("id", lives1.getId());
							intent.putExtra("money", lives1.getMoney());
							intent.putExtra("starttime", lives1.getStarttime());
							intent.putExtra("contactname", lives1.getContactname());
							intent.putExtra("contactphone", lives1.getContactphone());
							intent.putExtra("address", lives1.getAddress());
							intent.putExtra("describe", lives1.getDescribe());
							intent.putExtra("title", lives1.getTitle());
							
							startActivity(intent);
							overridePendingTransition(R.anim.fade, R.anim.hold);
							finish();
							mBaiduMap.hideInfoWindow();
						}
					});

			mBaiduMap.showInfoWindow(pointWindow);
			flag = true;
		}
		return flag;
	}
	
	public boolean setInfoWindowClickThree2(Marker marker) { 
		// Works like setInfoWindowClickThree, but reads the "Overlayinfo2" extra and opens
		// Send_driver_detalis_car with the same extras.
		boolean flag = false;
		final lives lives1 = (lives) marker.getExtraInfo().getSerializable("Overlayinfo2");
		// 创建一个窗口
		View view =LayoutInflater.from(this).inflate(R.layout.pop_map_centure, null);
		TextView textname = (TextView) view.findViewById(R.id.locationName);
		textname.setText("我要去:" + lives1.getTitle() + "     ");
		TextView texttime = (TextView) view.findViewById(R.id.locationTips);
		texttime.setText("出发时间:" + lives1.getStarttime() + "     ");
		TextView choulao = (TextView) view.findViewById(R.id.locationchoulao);
		mpop = (Button) findViewById(R.id.pop_home_layout);
		choulao.setText("酬劳:" + lives1.getMoney());

		LatLng ll = marker.getPosition();

		Projection mProjection = mBaiduMap.getProjection();
		if (mProjection == null) {
			return false;
		} else {
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			L.i(TAG, "p.x=" + p.x);
			L.i(TAG, "p.y=" + p.y);
			p.y -= 47;

			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47, new OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							Intent intent = new Intent(See_send_driver_map.this, Send_driver_detalis_car.class);
							
							// 将数据发送到详细信息界面
							 
							intent.putExtra("id", lives1.getId());
							intent.putExtra("money", lives1.getMoney());
							intent.putExtra("starttime",lives1.getStarttime());
							intent.putExtra("contactname",lives1.getContactname());
							intent.putExtra("contactphone",lives1.getContactphone());
							intent.putExtra("address",lives1.getAddress());
							intent.putExtra("describe",lives1.getDescribe());
							intent.putExtra("title",lives1.getTitle());
							
							startActivity(intent);
							overridePendingTransition(R.anim.fade, R.anim.hold);
							finish();
							mBaiduMap.hideInfoWindow();
						}
					});

			mBaiduMap.showInfoWindow(pointWindow);
			flag = true;
		}
		return flag;
	}
	

	
	
	/**
	 * Removes every overlay, then adds one marker per record in li. It touches the map, so
	 * livesThread posts it through runOnUiThread. Iterating the copy-on-write list walks a
	 * snapshot, so concurrent adds do not disturb the loop.
	 */
	public void addInfosOverlay() {
		System.out.println("==================进入addInfosOverlay=========================");
		mBaiduMap.clear();
		for (lives ll : li) {
			
				OverlayOptions overlayOptions;
			// Only a driver type exactly equal to "人" takes this branch, with mIconMaker and the
			// "Overlayinfo" key. Any other value gets mIconMaker2 and "Overlayinfo2", and the
			// click handlers rely on the same keys.
			if(ll.getDrivertype().equals("人")){
				LatLng latLng = new LatLng(ll.getLatitude(), ll.getLongitude());
				L.i(TAG, "ovinfo.getLatitude():" + ll.getLatitude()
						+ "ovinfo.getLongitude():" + ll.getLongitude());
				overlayOptions = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(6);
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Overlayinfo",ll );
				marker.setExtraInfo(bundle);
			}else{
				LatLng latLng = new LatLng(ll.getLatitude(), ll.getLongitude());
				L.i(TAG, "ovinfo.getLatitude():" + ll.getLatitude()
						+ "ovinfo.getLongitude():" + ll.getLongitude());
				overlayOptions = new MarkerOptions().position(latLng).icon(mIconMaker2).zIndex(6);
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Overlayinfo2",ll );
				marker.setExtraInfo(bundle);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docenter: // 居中定位
			// Does nothing until a fix arrives, because both coordinates start at 0.
			if (mCurrentLantitude != 0 && mCurrentLongitude != 0) {
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			break;
		case R.id.plus_layout: // 放大
			zoomLevel = zoomLevel + 0.9f;
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.setMapStatus(msu);
			break;
		case R.id.sub_layout: // 缩小
			zoomLevel = zoomLevel - 0.9f;
			MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.setMapStatus(msu1);
			break;
		default:
			break;
		}
	}
		
	/**
	 * Creates the geocoder and map, applies the starting zoom, starts location updates, launches
	 * the record loader, builds the centre popup and hides the built-in zoom buttons.
	 */
	public void initBaidu(){
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mode = MyLocationConfiguration.LocationMode.NORMAL;
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
		// bd09ll coordinates match the map's own system, so fixes can be plotted without
		// conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, and each fix starts an upload thread in
		// MyLocationListenner.
		option.setScanSpan(1000);
		// Address data is requested so that location.getCity() can fill mCurrentCity.
		option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
		mLocClient.start();
		// 加载司机信息
		Thread livesThread1 = new Thread(new livesThread());
		livesThread1.start();
		initCenterAddrPop();
		hideZoomControls();
	}
	 /*
     * 隐藏缩放控件
     */
    public void hideZoomControls() {
        // Walks the map view's direct children and hides any ZoomControls, leaving the custom plus
        // and minus layouts as the zoom controls on screen.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }
	public void initCenterAddrPop(){
		// The popup view and its two text fields are created once and reused by every
		// showCenterAddrPop call.
		centerInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		centerPopView = centerInflater.inflate(R.layout.pop_map_centure, null, false);
   		centerPopWindow = new PopupWindow(centerPopView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false);
   		centerPopWindow.setOutsideTouchable(true);
   		locationNameTextView = (TextView) centerPopView.findViewById(R.id.locationName);
		locationTipsTextView = (TextView) centerPopView.findViewById(R.id.locationTips);
	}
	
	public void showCenterAddrPop(Double latitude,Double longitude,String name,String address) {
		// A null or empty name hides the name line instead of showing a blank one.
		if (name==null || name.length()==0) {
			locationNameTextView.setVisibility(View.GONE);
		} else {
			locationNameTextView.setVisibility(View.VISIBLE);
			locationNameTextView.setText(name);
		}
		locationTipsTextView.setText(address);
		// Shown centred on the map and raised by the height of CenterIcon's bitmap, so it sits
		// above the centre icon.
		centerPopWindow.showAtLocation(mMapView, Gravity.CENTER, 0, -CenterIcon.mBitmap.getHeight());
    }
	
	private boolean ShowInfoW(){
		// Sends a POST with no body. On HTTP 200 it splits the reply on "~" into responseMsg and
		// returns true; another status or an exception returns false and leaves responseMsg
		// unchanged.
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/showDriverServlet";
		HttpPost request = new HttpPost(urlStr);
 		HttpClient client = getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity()).split("~");
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}
	
	public HttpClient getHttpClient() {  
        // Builds a new client for each call, with a 5 s connect timeout and a 10 s read timeout.
        BasicHttpParams httpParams = new BasicHttpParams();  
        HttpConnectionParams.setConnectionTimeout(httpParams,  REQUEST_TIMEOUT);  
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);  
        HttpClient client = new DefaultHttpClient(httpParams);  
        return client;  
    }
	/**
	 * 添加用户地址
	 */
	String addmsg;
	private boolean addUserAdder(long phone,double latitude,double longitude,String city){
		// Posts the phone number, coordinates and city as UTF-8 form fields; the field names,
		// including "pone", must match what the server reads. Numbers go through String.valueOf,
		// so 39.9 is sent as "39.9". Returns true on HTTP 200 and keeps the body in addmsg.
		boolean loginValidate = false;
		String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/addUseradder";
		String spone=String.valueOf(phone);
		String slatitude=String.valueOf(latitude);
		String slongitude=String.valueOf(longitude);
 		HttpPost request = new HttpPost(urlStr);
 		List <NameValuePair> params = new ArrayList <NameValuePair>(); 
 		params.add(new BasicNameValuePair("pone", spone)); 
 		params.add(new BasicNameValuePair("latitude", slatitude)); 
 		params.add(new BasicNameValuePair("longitude", slongitude)); 
 		params.add(new BasicNameValuePair("city", city)); 
		 try {
			 request.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			 HttpClient client = getHttpClient();
			 HttpResponse response = client.execute(request);
			 if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				 loginValidate = true;
				 addmsg= EntityUtils.toString(response.getEntity());
				 
			 }		 
			 client.getConnectionManager().shutdown();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	        return loginValidate;
	}
	//地图定位监听
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
		
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// These fields feed the centre button, the address popup and the upload thread.
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentCity = location.getCity();
			// The first fix zooms six levels below the map's maximum: a maximum of 21 gives 15.
			// zoomLevel is not updated, so the next button press starts from its own stored value.
			float f = mBaiduMap.getMaxZoomLevel();// 获取缩放级别支持的最大值
			// 第一次定位时，将地图位置移动到当前位置
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, f - 6);
				mBaiduMap.animateMapStatus(u);
			}
			// 更改用户位置
			Thread addThread = new Thread(new adduserThread());
			addThread.start();
		}
	}
	//根据标注位置反向查找具体地址
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success the business circle becomes the popup's name line and the address its tip
		// line; any failure shows a toast instead.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			showCenterAddrPop(mCurrentLantitude, mCurrentLongitude, result.getBusinessCircle(), result.getAddress());
			System.out.println(mCurrentLantitude + "," + mCurrentLongitude);
		} else {
			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the picker launched from the centre popup. Missing "lat" or "lng"
		// extras default to 0, and the city is shown as the popup's name line.
		if(requestCode==1 && resultCode==RESULT_OK) {
			LatLng ll = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
			String city = data.getStringExtra("city");
			String address = data.getStringExtra("address");
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			showCenterAddrPop(mCurrentLantitude, mCurrentLongitude, city, address);
			T.showShort(getApplicationContext(), "已移动到所选位置");
		}
	}
	/**
	 * 根据地址找到经纬度
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	/**
	 * Fetches the records, rebuilds li and redraws the markers; when the fetch fails, the old list
	 * and markers stay.
	 */
	class livesThread implements Runnable {
		@Override
		public void run() {
			boolean ff=ShowInfoW();
			if (ff) {
				li.clear();
				// If the first element is not "success", li stays empty and the redraw clears
				// every marker.
				if (responseMsg[0].equals("success")) {
					for (int i = 1; i < responseMsg.length; i++) {
						// Each record needs 14 "@"-separated fields, from id at index 0 to city at
						// 13. split drops trailing empty strings, so a record with an empty city
						// yields only 13 fields and is skipped by the catch.
						fields = responseMsg[i].split("@");
						lives live = new lives();
						try {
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
							live.setDrivertype(fields[12]);
							live.setCity(fields[13]);
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							continue;// 字段不全或不是数字的记录不显示
						}
						li.add(live);
					}
	}
	 
				System.out.println("============执行addInfosOverlay==================");
				// addInfosOverlay runs only on this branch, after li holds the new records.
				runOnUiThread(new Runnable() {// 地图只在主线程改
					public void run() {
						addInfosOverlay();
					}
				});
		}
	}
}

	@Override
	protected void onPause() {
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
		mLocClient.stop();
	     mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mIconMaker.recycle();
		mIconMaker2.recycle();
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}

	// 定位更新后，上传用户地址
	class adduserThread implements Runnable{
		/**
		 * Copies the current coordinates into the shared user and reads the phone number from
		 * preferences, using 0 if none is stored. It then uploads them with the city.
		 */
		@Override
		public void run() {
			LatLng point = new LatLng(mCurrentLantitude,mCurrentLongitude);
			user.setLongitude(mCurrentLongitude);
			user.setLatitude(mCurrentLantitude);
			long pone=sp.getLong("ipone", 0);
			double latitude=user.getLatitude();
			double longitude=user.getLongitude();
			boolean ff=addUserAdder(pone,latitude,longitude,mCurrentCity);
				if(ff){
					if(addmsg.equals("success")){
					}
				}
		}
		
	}
}
