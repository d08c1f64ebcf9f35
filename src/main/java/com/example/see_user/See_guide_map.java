/*
 * Shows people fetched from a server as markers on a Baidu map, and opens list, detail and publish
 * screens from it. onCreate prepares the marker icons, sets up the map and the center popup in
 * initBaidu, wires the listeners, then draws whatever the static guides list already holds.
 * initBaidu starts a worker thread that posts to the server, parses the reply into guides and
 * redraws the markers on the UI thread. The list button starts a second worker that fills the
 * static listuser list. That worker reports success or failure through handler, which shows a
 * toast or opens the list screen. Network calls run only on these worker threads, and each builds
 * its own HttpClient with fixed connect and read timeouts.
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
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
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
import com.example.address.guide_Address;
import com.example.commom.L;
import com.example.commom.T;
import com.example.entity.Users;
import com.example.list.guide.MainActivity_list_guide;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
public class See_guide_map extends Activity implements OnClickListener,OnGetGeoCoderResultListener{

	private static final String LTAG = See_guide_map.class.getSimpleName();
	
	// 请求超时
		private static final int REQUEST_TIMEOUT = 5 * 1000;
		// 读取数据超时
		private static final int SO_TIMEOUT = 10 * 1000;
	// 定位相关
	LocationClient mLocClient;
	private BitmapDescriptor mIconMaker;
	private BitmapDescriptor mIconMaker2;
	private LinearLayout guide_list_int;
	private Button ll_fabu;
	GeoCoder mSearch = null; // 搜索模块
	/**
	 * Starting zoom set in initBaidu before the map animates to the intent position at a different
	 * zoom.
	 */
	private float zoomLevel = 14.5f;
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Zero in both coordinates is treated by onClick as "no position known", so the recenter
	 * button does nothing until these hold real values.
	 */
	private double mCurrentLantitude=0;
	private double mCurrentLongitude=0;
	/**
	 * Holds the reference in the static Login.user at construction time; adduserThread writes
	 * coordinates into that same object.
	 */
	Users users=Login.user;
	private String mCurrentCity = null;
	// 地图相关
	MapView mMapView;
	BaiduMap mBaiduMap;
	String addmsg;
	/**
	 * Reply of showuserServer split on "~": element 0 is the status word and each later element is
	 * one "@"-separated user record.
	 */
	String responseMsg[];
	double myCentureLatitude=0,myCentureLongitude=0;
	// UI相关
	LayoutInflater centerInflater;
	View centerPopView;
	PopupWindow centerPopWindow;
	TextView locationNameTextView, locationTipsTextView; // 地图中心标注的Text
	public static String city;
	private ImageView receiveclose;
	public SharedPreferences sp; // 定义存储
	/**
	 * Written by showuserThread and iterated by addInfosOverlay on the main thread; a
	 * copy-on-write list lets the loop run over a snapshot while the worker clears and refills it.
	 */
	static List<Users> guides=new CopyOnWriteArrayList<Users>();//用户信息，加载线程添加时主线程也在读
	/**
	 * Filled by showguideThread before it sends message 0, so the list is complete when the list
	 * screen is started.
	 */
	public static List<Users> listuser=new ArrayList<Users>();
	String responseMsglist[];
	String fields[];
	String listFields[];
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may start activities and show toasts for the worker threads.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Sent by showguideThread after listuser has been refilled from a "success" reply.
            case 0:
                Intent intent = new Intent();
                intent.setClass(See_guide_map.this, MainActivity_list_guide.class);
                startActivity(intent);
                break;
            // Sent when the guide list reply starts with "failed".
            case 1:
                Toast.makeText(getApplicationContext(), "密码错误或者帐号错误", Toast.LENGTH_SHORT).show();
                break;
            // Sent when showguideServer returns false, that is, on a non-200 status or an
            // exception.
            case 2:
                Toast.makeText(getApplicationContext(), "网络链接失败",Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getApplicationContext(), "帐号和密码不能为空",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        };
    };

	
	/**
	 * The call order matters: initBaidu creates mBaiduMap and centerPopView, which setLinstener
	 * dereferences, so swapping them would throw a NullPointerException.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.see_guide);
		// This preferences file also supplies the "ipone" phone value read in adduserThread.
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);// 存储 用户信息  名称永远叫”login“
		setupView();// 图标要在 initBaidu 启动的加载线程画标注之前准备好
		// =====初始化百度地图=====
		initBaidu();
		// Must come after initBaidu, because it registers listeners on mBaiduMap and on views
		// inside centerPopView.
		setLinstener();
		//=========标记========= 
		addInfosOverlay();
		
		
	}

	public void setupView() {
		//设置图标
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.cook_man); 
		mIconMaker2 = BitmapDescriptorFactory.fromResource(R.drawable.cook_woman); 
		
	}

	/**
	 * Registers every map and button listener; it needs initBaidu to have run first.
	 */
	public void setLinstener() {
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}

		});

		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves POI clicks to the map's default handling.
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Any tap on the map closes the bubble opened by setInfoWindowClickThree.
				mBaiduMap.hideInfoWindow(); // 影藏气泡
			}
		});

		
		//=====标记弹出热气球=========
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {

				// The return value reports whether a bubble was shown: true after showing it,
				// false when the map has no projection yet.
				return setInfoWindowClickThree(marker);

			}
		});
		// =====地图中心弹出窗=======
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Sends the stored map-center coordinates as extras to the detail screen.
				Intent intent=new Intent(See_guide_map.this, See_user_guide_detalis.class);
				intent.putExtra("Latitude", myCentureLatitude);
				intent.putExtra("Longitude", myCentureLongitude);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		//导游列表按钮
		guide_list_int=(LinearLayout) findViewById(R.id.guide_list_int);
		guide_list_int.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId=v.getId();
				switch (mId) {
				case R.id.guide_list_int:
					 // The server call runs on a new thread; its outcome comes back through
					 // handler messages 0, 1 or 2.
					 Thread showguideThread1 = new Thread(new showguideThread());
					 showguideThread1.start();
					break;
				default:
					break;
				}
			}
		});
		receiveclose=(ImageView) findViewById(R.id.receiveclose);
		//返回
		receiveclose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId=v.getId();
				switch (mId) {
				case R.id.receiveclose:
					See_guide_map.this.finish();
					break;
				default:
					break;
				}
			}
		});
		//发布按钮
		ll_fabu=(Button) findViewById(R.id.ll_fabu);
		ll_fabu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId=v.getId();
				switch (mId) {
				case R.id.ll_fabu:
					//获得经度
					Intent intents=getIntent();
					double Longitude=intents.getDoubleExtra("Longitude", 0);
					double Latitude=intents.getDoubleExtra("Latitude", 0);
					String city=intents.getStringExtra("citys");
					Intent intent=new Intent(See_guide_map.this, guide_Address.class);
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
	
	//初始化标注的内容
		public boolean setInfoWindowClickThree(Marker marker) {
			// The marker's extra bundle is set in addInfosOverlay under the same "Overlayinfo"
			// key, so every marker drawn there carries its Users object.
			final Users user=(Users) marker.getExtraInfo().getSerializable("Overlayinfo");
			View view = LayoutInflater.from(See_guide_map.this).inflate(R.layout.pop_map_centure2,
					null);
			TextView textname=(TextView) view.findViewById(R.id.locationName);
			textname.setText("姓名 :" + user.getUsername());
			TextView textage=(TextView) view.findViewById(R.id.locationTips);
			textage.setText("年龄  :" + user.getAge());
			
			// 在标注上方显示
			LatLng ll = marker.getPosition();
			boolean flag=false;
			Point p = null;
			// With no projection, screen and map coordinates cannot be converted, so no bubble is
			// shown and false is returned.
			Projection mProjection = mBaiduMap.getProjection();
			if (mProjection == null) {
				return flag;
			}
			
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
			p = mBaiduMap.getProjection().toScreenLocation(ll);
			L.i(LTAG, "p.x=" + p.x);

			L.i(LTAG, "p.y=" + p.y);
			// Moves the anchor 47 pixels up the screen before converting back to a map position; a
			// marker drawn at screen point (300, 800) gets its bubble anchored at (300, 753).
			p.y -=47;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			// The -47 y offset lifts the bubble by a further 47 pixels on top of the shifted
			// anchor, keeping it clear of the marker icon.
			InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47,
					new OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {

							 // The detail screen gets its data from these extras, all taken from
							 // the clicked marker's Users object.
							 Intent intent=new Intent(See_guide_map.this, See_user_guide_detalis.class);
							 intent.putExtra("name", user.getUsername());//发单者名称
							 intent.putExtra("sex", user.getSex());//发单者性别
							 intent.putExtra("age", user.getAge());//发单者年龄
							 intent.putExtra("remarks", user.getRemarks());//简介
							 intent.putExtra("pone", user.getPhone());//电话
							 intent.putExtra("Authentication", user.getAuthentication());//认证
							 startActivity(intent);
							 overridePendingTransition(R.anim.fade, R.anim.hold);
							mBaiduMap.hideInfoWindow(); // 点击后隐藏气泡
							
						}
					});
			mBaiduMap.showInfoWindow(pointWindow);
			flag=true;
			return flag;

		}
		
		
		// 在地图上为每个用户添加标注，按性别区分图标
	    public void addInfosOverlay () {
	    	// Clearing first removes earlier markers and bubbles, so each call redraws the whole
	    	// list instead of adding duplicates.
	    	mBaiduMap.clear();
	    	LatLng latLng = null;
			OverlayOptions overlayOptions = null;
			Marker marker =null;
			for (Users user : guides) {
				latLng= new LatLng(user.getLatitude(),user.getLongitude());
				System.out.println(user.getLatitude()+","+user.getLongitude());
				// Users whose sex equals the string for male get mIconMaker; every other value,
				// including an unexpected one, gets mIconMaker2.
				if (user.getSex().equals("男")) {
					overlayOptions = new MarkerOptions().position(latLng)
							.icon(mIconMaker).zIndex(5); 
					marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Overlayinfo", user);
					marker.setExtraInfo(bundle);					
				} else {
					overlayOptions = new MarkerOptions().position(latLng)
							.icon(mIconMaker2).zIndex(5); 
					marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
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
			// A coordinate of exactly 0 counts as unset, so a position on the equator or the prime
			// meridian would also be skipped.
			if (this.mCurrentLantitude != 0 && this.mCurrentLongitude != 0) {
				LatLng ll = new LatLng(this.mCurrentLantitude,
						this.mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

			break;
		
		default:
			break;
		}
	}

	/**
	 * Reads the start position and city from the launching intent, with 0 as the default
	 * coordinate, and stores the city in the static field that showguideServer posts.
	 */
	public void initBaidu() {
		//获得经度
		Intent intent=getIntent();
		double Longitude=intent.getDoubleExtra("Longitude", 0);
		double Latitude=intent.getDoubleExtra("Latitude", 0);
		 city=intent.getStringExtra("citys");
		this.mSearch = GeoCoder.newInstance();
		// Reverse geocode results arrive in onGetReverseGeoCodeResult on this activity.
		this.mSearch.setOnGetGeoCodeResultListener(this); // 设置反地理经纬度坐标编码函数
		mMapView = (MapView) findViewById(R.id.bmapView);
		this.mBaiduMap = this.mMapView.getMap();
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);
		float f = mBaiduMap.getMaxZoomLevel();// 最大比例
		LatLng ll = new LatLng(Latitude, Longitude);
		// The target zoom is six levels below the map's maximum; if getMaxZoomLevel returned 21,
		// the map would animate to zoom 15 at the intent position.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,f-6);
		mBaiduMap.animateMapStatus(u);
		
		 // The user markers load asynchronously, and addInfosOverlay runs again on the UI thread
		 // once the reply is parsed.
		 Thread showuserThread1 = new Thread(new showuserThread());
	     showuserThread1.start();
		

		// 初始化当前 MapView 中心屏幕坐标的气泡窗口
		initCenterAddrPop();
		hideZoomControls();

	}

	public void hideZoomControls() {
		// 隐藏地图缩放控件
		int count = mMapView.getChildCount();
		// Walks the direct children of the MapView and hides any ZoomControls, leaving the other
		// map views visible.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 初始化当前 MapView 中心屏幕坐标的气泡窗口
	public void initCenterAddrPop() {
		centerInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		centerPopView = centerInflater.inflate(R.layout.pop_map_centure, null,
				false);
		// The last argument makes the popup non-focusable; together with setOutsideTouchable,
		// touches outside it reach the window below.
		centerPopWindow = new PopupWindow(centerPopView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		centerPopWindow.setOutsideTouchable(true);
		locationNameTextView = (TextView) centerPopView
				.findViewById(R.id.locationName);
		locationTipsTextView = (TextView) centerPopView
				.findViewById(R.id.locationTips);
	}

	// 显示地图中心的气泡窗口
	// locationName 位置识别码,可选
	// locationTips 位置详细信息
	public void showCenterAddrPop(Double latitude, Double longitude,
			String locationName, String locationTips) {
		// A null or empty name hides its TextView so that only the tips line shows; a non-empty
		// name makes it visible again.
		if (locationName == null || locationName.length() == 0) {
			locationNameTextView.setVisibility(View.GONE);
		} else {
			locationNameTextView.setVisibility(View.VISIBLE);
			locationNameTextView.setText(locationName);
		}
		locationTipsTextView.setText(locationTips);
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
		// Location display is switched off before the map view is destroyed, and the icons are
		// recycled after it.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		this.mIconMaker.recycle();
		this.mIconMaker2.recycle();
		mMapView = null;
		// Releases the GeoCoder created in initBaidu.
		mSearch.destroy(); // 释放地理位置反编码
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result and any error code both lead to the same "not found" toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
		} else {
			// The business circle goes into the optional name line and the full address into the
			// tips line.
			showCenterAddrPop(this.myCentureLatitude, this.myCentureLongitude,
					result.getBusinessCircle(), result.getAddress()); // 显示地址
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; missing lat or lng extras become 0.
		if (requestCode == 1 && resultCode == RESULT_OK) { // 获取输入位置后定位到指定位置
			LatLng ll = new LatLng(data.getDoubleExtra("lat", 0),
					data.getDoubleExtra("lng", 0));
			String city = data.getStringExtra("city");
			String address = data.getStringExtra("address");
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			showCenterAddrPop(this.myCentureLatitude, this.myCentureLongitude,
					city, address);
			T.showShort(getApplicationContext(), "已移动到所选位置");
		}
	}
	
	 /**
	  * Sends a POST with no body, and returns true only when the status is 200 and nothing threw;
	  * the split reply is left in responseMsg.
	  */
	 private boolean showuserServer() {// 链接服务器，采用post方式
			boolean loginValidate = false;
			String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/showCookStateServlet";
			HttpPost request = new HttpPost(urlStr);
			HttpClient client = getHttpClient();
			

			try {
				
				HttpResponse response = client
						.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					loginValidate = true;
					responseMsg = EntityUtils.toString(response.getEntity())
							.split("~"); // 获取服务器返回的参数

				}
				// Each call builds its own client, so it shuts down that client's connection
				// manager once the request is done.
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loginValidate;
		}
	  /**
	   * Posts the phone, latitude, longitude and city as a UTF-8 form; on a 200 status the raw
	   * body is left unsplit in addmsg.
	   */
	  private boolean addUserAdder(long phone, double latitude,
				double longitude,String city) {// 链接服务器，以表单方式提交用户位置
			boolean loginValidate = false;
			String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/addUseradder";
			String spone = String.valueOf(phone);// 从long类型拆成字符串，但能转换回去
			String slatitude = String.valueOf(latitude);
			String slongitude = String.valueOf(longitude);
			
			HttpPost request = new HttpPost(urlStr);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pone", spone));// 添加新的参数
			params.add(new BasicNameValuePair("latitude", slatitude));// 添加新的参数
			params.add(new BasicNameValuePair("longitude", slongitude));// 添加新的参数
			params.add(new BasicNameValuePair("city", city));// 添加新的参数
            
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpClient client = getHttpClient();
				HttpResponse response = client
						.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					loginValidate = true;
					addmsg = EntityUtils.toString(response.getEntity())
							; // 获取服务器返回的参数

				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loginValidate;
		}
	  /**
	   * Posts the static city as the "citys" form field; on a 200 status the reply, split on "~",
	   * is stored in responseMsglist.
	   */
	  private boolean showguideServer() {
	        boolean loginValidate = false;
	        String urlStr = "http://" + Constant.SERVER_ADDRESS + "/Ball_Servets/servlet/showguide";
	        HttpPost request = new HttpPost(urlStr);
	        HttpClient client = getHttpClient();
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        System.out.println("city======"+city);
	        params.add(new BasicNameValuePair("citys", city));//添加参数
	        try {
	            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	            HttpResponse response = client.execute(request);// 执行HTTP POST请求

	            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	                loginValidate = true;
	                responseMsglist = EntityUtils.toString(response.getEntity())
	                        .split("~");

	            }
	            client.getConnectionManager().shutdown();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return loginValidate;
	    }
	 //设置http
		public HttpClient getHttpClient() {// 链接服务器属性设置（链接时间，响应时间）
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT); // 读取超时
			HttpClient client = new DefaultHttpClient(httpParams);

			return client;
		}
		
	 /**
	  * Copies the current coordinates into the shared login user, then posts them together with
	  * the stored phone number and the intent city.
	  */
	 class adduserThread implements Runnable {
			public void run() {
			
			LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
			users.setLongitude(mCurrentLongitude);
			users.setLatitude(mCurrentLantitude);
			// Falls back to 0 when no "ipone" value has been stored.
			long pone=sp.getLong("ipone", 0);
			String city=getIntent().getStringExtra("citys");
			double latitude=users.getLatitude();
			double longitude=users.getLongitude();
			boolean flag = addUserAdder(pone,latitude,longitude,city);
			if (flag) {
				if(addmsg.equals("success")) {
			}
		
		}
	}
		}
		/**
		 * Runs showuserServer off the main thread, rebuilds guides from the reply and then redraws
		 * the markers.
		 */
		class showuserThread implements Runnable {
			public void run() {
			boolean flag = showuserServer();
			if (flag) {
				// Element 0 is the status word; records start at index 1, so for a reply
				// "success~A~B" only A and B are parsed.
				if (responseMsg[0].equals("success")) {
					// Clearing before parsing makes the list reflect only this reply; on a
					// non-success status the list is left as it was.
					guides.clear();
					
					for (int i = 1; i < responseMsg.length; i++) {

						// Each record holds twelve "@"-separated fields in this order: id, phone,
						// name, age, sex, label, remarks, state, latitude, longitude,
						// authentication, cat.
						fields=responseMsg[i].split("@");
						Users use=new Users();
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
						// Reached only when every field parsed, so a partly filled Users object is
						// never added.
						guides.add(use);
						
					}
				    
		 
				}
				//发送标注
				runOnUiThread(new Runnable() {// 地图只在主线程改
					public void run() {
						addInfosOverlay();
					}
				});
			}
		
		}
	}
		//显示导游列表
	   class showguideThread implements Runnable {
            public void run() {
                boolean flag = showguideServer();
                // The same Message is filled with code 0, 1 or 2 depending on the outcome.
                Message msg = handler.obtainMessage();
                if (flag) {
                    // Element 0 is the status word; records start at index 1.
                    if (responseMsglist[0].equals("success")) {
                        for (int i = 0; i < responseMsglist.length; i++) {
                            System.out.println(responseMsglist[i]);
                        }
                        
                        // Cleared only on a "success" reply, so the list screen always sees the
                        // result of the latest successful load.
                        listuser.clear();
                        for (int i = 1; i < responseMsglist.length; i++) {

                            // Guide records use a different eight-field layout: id, phone, name,
                            // age, sex, remarks, authentication, city.
                            listFields = responseMsglist[i].split("@");
                            Users user = new Users();
                            user.setId(Integer.parseInt(listFields[0]));
                            user.setPhone(Long.parseLong(listFields[1]));
                            user.setUsername(listFields[2]);
                            user.setAge(Integer.parseInt(listFields[3]));
                            user.setSex(listFields[4]);
                            user.setRemarks(listFields[5]);
                            user.setAuthentication(listFields[6]);
                            user.setCity(listFields[7]);
                            listuser.add(user);
                        }
                        msg.what = 0;// 获取一个Message
                        handler.sendMessage(msg);
    
                    } else if (responseMsglist[0].equals("failed")) {                     
                        msg.what = 1;// 获取一个Message
                        handler.sendMessage(msg);
                      
                    }
                } else {                   
                    msg.what = 2;// 获取一个Message
                    handler.sendMessage(msg);
                }
            
            }
        }
	
	
}
