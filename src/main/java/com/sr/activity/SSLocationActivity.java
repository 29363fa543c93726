/*
 * Shows one place on a Baidu map with its name, address, phone and distance from the position
 * stored in StaticMember. onCreate initialises BMapManager before setContentView inflates the
 * MapView layout, fills the text views from the intent extras and starts a geocode of the address,
 * or of the name when the address is empty. The search listener then centres the map, computes the
 * distance and draws a single marker; every other search callback is left empty. The lifecycle
 * methods forward to MapView, and onDestroy also releases the search object.
 */
package com.sr.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sr.util.StaticMember;

public class SSLocationActivity extends Activity {

	MapView mMapView = null;
	MKSearch mSearch = null;
	private BMapManager mBMapManager = null;
	private String address;
	private String name;
	private String phone;
	private TextView item_distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapManager = new BMapManager(getApplicationContext());
		mBMapManager.init(null);

		setContentView(R.layout.location_map);

		// 地图所在地址
		address = getIntent().getStringExtra("address");
		// 地点名称
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");

		TextView name_tv = (TextView) findViewById(R.id.item_name);
		TextView address_tv = (TextView) findViewById(R.id.item_address);
		TextView phone_tv = (TextView) findViewById(R.id.item_phone);
		item_distance = (TextView) findViewById(R.id.item_distance);

		address_tv
				.setText("地址："
						+ (TextUtils.isEmpty(address) ? "" : address));
		name_tv.setText(name);
		phone_tv.setText("联系电话："
				+ (TextUtils.isEmpty(phone) ? "" : phone));

		// 返回按钮
		Button back = (Button) findViewById(R.id.btn_go_back_home);
		back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mMapView = (MapView) findViewById(R.id.road_map);
		mMapView.getController().enableClick(true);// 允许地图响应点击
		// Zoom 18 is set before the geocode reply, and animateTo later keeps this level.
		mMapView.getController().setZoom(18);
		mSearch = new MKSearch();
		mSearch.init(mBMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A nonzero error shows only the code and skips centring, the distance and the
				// marker.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(SSLocationActivity.this, str,
							Toast.LENGTH_LONG).show();
					return;
				}
				mMapView.getController().animateTo(res.geoPt);
				if (res.type == MKAddrInfo.MK_GEOCODE) {
					// 地理编码：通过地址检索坐标点
					String strInfo = String.format("纬度：%f 经度：%f",
							res.geoPt.getLatitudeE6() / 1e6,
							res.geoPt.getLongitudeE6() / 1e6);
					Log.d("locdebug", res.geoPt.getLatitudeE6() + " ===============  "
							+ res.geoPt.getLongitudeE6());
					// A geocode landing exactly on this fixed point is treated as an address too
					// vague to place: a toast is shown and no marker is drawn.
					if (res.geoPt.getLatitudeE6() == 33013795
							&& res.geoPt.getLongitudeE6() == 119368480) {
						Toast.makeText(SSLocationActivity.this, "地址不详细，无法定位！",
								Toast.LENGTH_LONG).show();
						return;
					}
					GeoPoint p1LL = new GeoPoint(res.geoPt.getLatitudeE6(), res.geoPt.getLongitudeE6());
					// StaticMember holds degrees; multiplying by 1E6 and truncating gives
					// GeoPoint's microdegree units, e.g. 32.5 becomes 32500000.
					GeoPoint p2LL = new GeoPoint((int)(StaticMember.Latitude * 1E6), (int)(StaticMember.Longitude * 1E6));
					
					Log.d("locdebug",(int)(StaticMember.Latitude * 1e6) + " --------------- "
							+ (int)(StaticMember.Longitude * 1e6));
					
					double distance = DistanceUtil.getDistance(p1LL,p2LL);
					// Distance is in metres; above 1000 it is shown as whole km by integer
					// division, so 2750 gives "2km" and exactly 1000 gives "1000m".
					if((int)distance > 1000){
						item_distance.setText((int)distance / 1000 + "km");
					}else{
						item_distance.setText((int)distance + "m");
					}
				}
				if (res.type == MKAddrInfo.MK_REVERSEGEOCODE) {
					// 反地理编码：通过坐标点检索详细地址及周边poi
					String strInfo = res.strAddr;
					Toast.makeText(SSLocationActivity.this, strInfo,
							Toast.LENGTH_LONG).show();
				}

				// 显示在地图上
				ItemizedOverlay itemOverlay = new ItemizedOverlay(null,
						mMapView);
				OverlayItem item = new OverlayItem(res.geoPt, "", null);
				Drawable marker = getResources().getDrawable(
						R.drawable.map_loc_2);
				// 为maker定义位置和边界
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight());
				item.setMarker(marker);
				itemOverlay.addItem(item);
				// 更新overlay数据
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(itemOverlay);
				// 更新地图
				mMapView.refresh();
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}
		});
		// "中国" is the city argument, so an empty address falls back to searching the place name
		// nationwide.
		mSearch.geocode(TextUtils.isEmpty(address) ? name : address, "中国");
	}

	@Override
	protected void onPause() {
		// MapView is paused before the activity's own onPause and resumed before its onResume,
		// following the map SDK's lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map and the search are released before super.onDestroy.
		mMapView.destroy();
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map's view state is saved into the same bundle onRestoreInstanceState hands back.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
