/*
 * Serves as a map-based address picker that keeps the panned-to centre point and shows its
 * reverse-geocoded address in a popup above a fixed centre icon. onCreate sets up the map and
 * geocoder, then the views, then the listeners, then markers taken from the static
 * OverlayInfo.infos list. Each finished map move updates the stored centre coordinates and
 * triggers an asynchronous geocode whose answer refills the panel. Tapping the panel opens
 * Send_Guide with those coordinates, the displayed address and the "citys" extra, then finishes
 * this activity.
 */
package com.example.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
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
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.baiduMap.customer.CenterIcon;
import com.example.bean.OverlayInfo;
import com.example.commom.L;
import com.example.commom.T;
import com.example.send.Send_Guide;
import com.example.zhuzhu.R;
import com.umeng.analytics.MobclickAgent;

//定位 位置选择 select address
//map
public class guide_Address extends Activity implements OnClickListener,
		OnGetGeoCoderResultListener {
	private static final String TAG = guide_Address.class.getSimpleName();
	private ImageView imv_doCenter;
	// 定位相关
	BaiduMap mBaiduMap;
	MapView mMapView;
	private BitmapDescriptor mIconMaker;
	/**
	 * Used for an immediate zoom before the start animation, which then moves to a zoom based on
	 * the map's maximum.
	 */
	private float zoomLevel = 14.5f;
	/**
	 * Its listener is this activity, so reverse-geocode answers come back through
	 * onGetReverseGeoCodeResult.
	 */
	GeoCoder mSearch = null;
	// 中心位置文本展示
	View centerPopView;
	/**
	 * Created once by initCenterAddrPop and shown again on every address update.
	 */
	PopupWindow centerPopWindow;
	LayoutInflater centerInflater;
	TextView locationNameTextView, locationTipsTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_guide_address);
		// initBaidu must come first because setLinstener uses mBaiduMap and centerPopView;
		// setupView must precede both setLinstener and addInfosOverlay, which use imv_doCenter and
		// mIconMaker.
		initBaidu();
		setupView();
		setLinstener();
		addInfosOverlay();
	}

	public void setupView() {
		imv_doCenter = (ImageView) findViewById(R.id.docenter);
		mIconMaker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
	}

	public void setLinstener() {
		imv_doCenter.setOnClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Work happens only when a pan or zoom completes, giving one geocode request per
				// finished move.
				updateMapState(mapStatus);
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});

		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			/**
			 * 地图点击响应事件
			 */
			public void onMapClick(LatLng point) {
				// A tap on the map outside a marker closes the open info window.
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				// 展示infowindow
				return setInfoWindowClickThree(marker);
			}

		});
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike a field initialiser, this reads "citys" from the launching intent
						// on every click.
						Intent intents = getIntent();
						String city = intents.getStringExtra("citys");
						
						Intent intent = new Intent(guide_Address.this,
								Send_Guide.class);
						String address = locationTipsTextView.getText()
								.toString();
						
						// Coordinates come from the last completed map move and are 0 until one
						// has finished.
						intent.putExtra("Latitude", myCentureLatitude);
						intent.putExtra("Longitude", myCentureLongitude);
						intent.putExtra("address", address);
						intent.putExtra("citys", city);
						startActivity(intent);
						// Closing the picker means Back from Send_Guide skips this screen.
						guide_Address.this.finish();
					}
				});
	}

	// / 在覆盖物上面加上我们自定义View的infowindow
	public boolean setInfoWindowClickThree(Marker marker) {
		// 取当前Marker对象上的OverlayInfo对象，小区信息对象
		final OverlayInfo ovinfo = (OverlayInfo) marker.getExtraInfo().get(
				"Overlayinfo");
		// The marker must carry the "Overlayinfo" extra set in addInfosOverlay; without it the
		// cast and name lookup fail.
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);

		button.setText(ovinfo.getName());

		// 定义用于显示该InfoWindow的坐标点
		LatLng ll = marker.getPosition();
		Projection mProjection = mBaiduMap.getProjection();
		// Before layout the projection may be null; returning false leaves the click to the map
		// and shows nothing.
		if (mProjection == null) {
			return false;
		}
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(button);

		// 信息窗口显示在标记上方47像素处
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		L.i(TAG, "p.x=" + p.x);
		L.i(TAG, "p.y=" + p.y);
		// The anchor is lifted 47 screen pixels; a marker at y=320 gets its window anchored at
		// y=273, converted back to a map coordinate.
		p.y -= 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		// The window also gets a -47 pixel y offset, and tapping it shows the marker's name.
		InfoWindow pointWindow = new InfoWindow(bd, llInfo, -47,
				new OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						T.showLong(getApplicationContext(), ovinfo.getName());
					}
				});
		mBaiduMap.showInfoWindow(pointWindow); // 启动infowindow组件显示
		// true marks the marker click as consumed.
		return true;
	}

	/**
	 * 更新地图状态显示面板
	 */
	private void updateMapState(MapStatus mapStatus) {

		// 获取屏幕中间位置坐标
		LatLng mCenterLatLng = mapStatus.target;
		// 屏幕中央位置纬度
		myCentureLatitude = mCenterLatLng.latitude;
		// 屏幕中央位置经度
		myCentureLongitude = mCenterLatLng.longitude;
		// Storing the centre first means the geocode answer and a later panel click both use this
		// point.
		LatLng ptCenter = new LatLng(myCentureLatitude, myCentureLongitude);
		// 对移动后的进行反地址解析,并显示到显示框
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

	}

	/**
	 * 加载覆盖物标记
	 */
	public void addInfosOverlay() {
		// One marker per entry, all sharing mIconMaker at z-index 5; no entries means no markers.
		for (OverlayInfo ovinfo : OverlayInfo.infos) {
			LatLng latLng = new LatLng(ovinfo.getLatitude(),
					ovinfo.getLongitude());
			L.i(TAG, "ovinfo.getLatitude():" + ovinfo.getLatitude()
					+ "ovinfo.getLongitude():" + ovinfo.getLongitude());
			OverlayOptions overlayOptions = new MarkerOptions().position(
					latLng).icon(mIconMaker).zIndex(5);
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			Bundle bundle = new Bundle();
			// This key has to match the lookup in setInfoWindowClickThree.
			bundle.putSerializable("Overlayinfo", ovinfo);
			marker.setExtraInfo(bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docenter:
			// Both fields start at 0, so the button moves the map only when both hold non-zero
			// values.
			if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0) {
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			break;
		default:
			break;
		}
	}

	// location 相关
	LocationClient mLocClient;
	boolean isFirstLoc = true;// 是否首次定位

	private double mCurrentLantitude = 0;
	private double mCurrentLongitude = 0;
	private String mCurrentCity = null;

	/**
	 * Updated by updateMapState and sent with the panel click.
	 */
	double myCentureLatitude = 0;
	double myCentureLongitude = 0;

	// 百度地图相关
	public void initBaidu() {
		Intent intent = getIntent();
		// Absent extras give 0, placing the start point at latitude 0, longitude 0.
		double Longitude = intent.getDoubleExtra("Longitude", 0);
		double Latitude = intent.getDoubleExtra("Latitude", 0);
		/** **********初始化地图以及点击模块******************* */
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);
		// Turns on the map's my-location layer; onDestroy turns it off again.
		mBaiduMap.setMyLocationEnabled(true);
		// The animation targets four levels below the maximum zoom, so a maximum of 20 gives zoom
		// 16.
		float f = mBaiduMap.getMaxZoomLevel();
		// ---------------------按传入的地址定位------------------------
		LatLng ll = new LatLng(Latitude, Longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
				f - 4);
		mBaiduMap.animateMapStatus(u);

		// 中心标点
		CenterIcon centerIcon = new CenterIcon(this, mMapView);
		// Adding the icon to the window keeps it fixed at the screen centre while the map pans
		// beneath.
		getWindow().addContentView(centerIcon, new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 初始化中心显示面板
		initCenterAddrPop();

		// 隐藏地图缩放控制
		hideZoomControls();
	}

	/*
	 * 隐藏缩放控件
	 */
	public void hideZoomControls() {
		// 隐藏缩放控件
		int childCount = mMapView.getChildCount();
		// Uses INVISIBLE, so hidden zoom buttons still occupy their layout space.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/*
	 * * 初始化 中心位置面板显示
	 */
	public void initCenterAddrPop() {
		centerInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is passed because the popup window hosts this view.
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
	 * 显示 中央标点 居中显示面板，居于中心图片的上方
	 */
	public void showCenterAddrPop(Double latitude, Double longtitude,
			String name, String address) {
		// A null or empty name hides the name row instead of showing a blank line.
		if (name == null || name.length() == 0) {
			locationNameTextView.setVisibility(View.GONE);
		}else {
			locationNameTextView.setVisibility(View.VISIBLE);
			locationNameTextView.setText(name);
		}
		locationTipsTextView.setText(address);

		// Offsetting by the negative centre-bitmap height places the panel just above the centre
		// icon.
		centerPopWindow.showAtLocation(mMapView, Gravity.CENTER, 0,
				-CenterIcon.mBitmap.getHeight());
	}

	@Override
	protected void onPause() {
		// Map view and analytics are paused and resumed with the activity.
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
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Map teardown happens before the shared marker bitmap is recycled; the geocoder and popup
		// are released afterwards.
		mMapView.onDestroy();
		mIconMaker.recycle();
		mMapView = null;

		mSearch.destroy();
		centerPopWindow.dismiss();

		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed geocode shows a message and leaves the panel as it was.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
			return;
		} else {
			// The business circle goes into the name row and the full address into the tips row.
			showCenterAddrPop(myCentureLatitude, myCentureLongitude,
					result.getBusinessCircle(), result.getAddress());
		}

	}
	/**
	 * Holds the "city" extra from the last successful onActivityResult.
	 */
	String city;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 1 with RESULT_OK; absent "lat" or "lng" become 0.0.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				//移动到选择的位置处
				LatLng ll = new LatLng(data
						.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng",
						0.0));
				 city = data.getStringExtra("city");
				String address = data.getStringExtra("address");
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Once the animation ends, the status listener geocodes the new centre and
				// replaces the text set below.
				mBaiduMap.animateMapStatus(u);

				// The returned city and address appear immediately, while the map is still moving.
				showCenterAddrPop(myCentureLatitude, myCentureLongitude,city, address);
				T.showShort(getApplicationContext(), "已移动到所选位置");
			}
		}
	}

}
