/*
 * Shows a lesson location on a Baidu map and lets the user jump the view to their own position.
 * `onCreate` initialises the SDK and reads "lat", "lng" and "address" from the intent in
 * `init_views`. `init_map` then drops a marker there, centres on it and starts a `LocationClient`.
 * When the address is non-empty, a text bubble is shown over the marker. `MyLocationListenner`
 * pushes each fix onto the map and stores it in `mLoactionLatLng`, which `turnBack` reads on the
 * location button. `onDestroy` stops the client and releases the `MapView`.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.utils.ShowToast;

public class ShowMapActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout ly_back;
    private MapView mymap = null;

    private BaiduMap mBaiduMap;

    private Button my_location;

    private BitmapDescriptor bitmap;

    /**
     * Latest device fix in bd09ll coordinates, written only by `MyLocationListenner`; it stays
     * null until the first fix arrives.
     */
    private LatLng mLoactionLatLng;

    private InfoWindow mInfoWindow;
    private View popView;
    /**
     * Bubble text taken from the "address" extra; it stays "" when the intent has no extras, and
     * then no bubble is shown.
     */
    private String address = "";

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private double mLantitude;
    private double mLongtitude;

    private Marker marker;
    private double lat;
    private double lng;
    private LatLng point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu SDK must be initialised before `setContentView` inflates the layout that
        // contains the `MapView`.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.showmap);

        init_views();

        init_map();

        // `init_map` has already set `marker`, so this runs after it; the bubble is skipped when
        // the address is empty.
        if (marker != null) {
            if (!address.equals("")) {
                showPopview(marker);
            }
        }

    }

    private void showPopview(Marker marker) {

        popView = getLayoutInflater().inflate(R.layout.popview, null);
        TextView text = (TextView) popView.findViewById(R.id.map_bubbleText);
        text.setText(address);
        LatLng llInfo = marker.getPosition();
        // The negative y offset lifts the bubble above the point, so it sits over the marker icon
        // instead of covering it.
        mInfoWindow = new InfoWindow(popView, llInfo, -60);
        mBaiduMap.showInfoWindow(mInfoWindow);

    }

    private void init_views() {
        ExitApplication.getInstance().addActivity(this);
        ly_back = (RelativeLayout) findViewById(R.id.btn_back);
        ly_back.setOnClickListener(this);
        my_location = (Button) findViewById(R.id.btn_myLoaction);
        my_location.setOnClickListener(this);
        mymap = (MapView) findViewById(R.id.mymap);
        mBaiduMap = mymap.getMap();

        // When no extras are present, `lat` and `lng` keep their default 0, and `init_map` still
        // places the marker at (0, 0).
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            if (!intent.getStringExtra("lat").equals("")
                    && !intent.getStringExtra("lng").equals("")) {
                lat = Double.parseDouble(intent.getStringExtra("lat"));
                lng = Double.parseDouble(intent.getStringExtra("lng"));
                // Parsed coordinates of 0 in either axis are treated as "no address": the toast is
                // shown, but the values are still used for the marker.
                if (lat == 0 || lng == 0) {
                    ShowToast.showShort(this, R.string.not_get_address);
                }
            } else {
                ShowToast.showShort(this, R.string.not_get_address);
            }
            address = intent.getStringExtra("address");
        } else {
            ShowToast.showShort(this, R.string.not_get_address);
        }

    }

    private void init_map() {
        // Zoom level 15 is set first, so the later animation to the point keeps this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);
        point = new LatLng(lat, lng);
        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_marki);
        OverlayOptions opt = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // The marker reference is used for the bubble.
        marker = (Marker) mBaiduMap.addOverlay(opt);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.animateMapStatus(u);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mCurrentMarker = null;

        // `NORMAL` mode shows the blue dot without moving the camera. Passing `true` enables the
        // direction arrow, and a null marker keeps the SDK's default icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is the coordinate system the Baidu map draws in, so received fixes line up with
        // the marker and tiles.
        option.setCoorType("bd09ll");
        // `LocationClient` only starts delivering fixes to `myListener` after `start()`;
        // registration and options must come before it.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_myLoaction:
                turnBack();
                break;

            default:
                break;
        }

    }

    /**
     * Until the first location fix arrives, mLoactionLatLng is null and the map stays where it is.
     */
    public void turnBack() {
        if (mLoactionLatLng == null) {
            return;
        }
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(mLoactionLatLng);
        mBaiduMap.animateMapStatus(u);
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // `mymap` is nulled in `onDestroy`, so a fix that arrives after teardown is dropped
            // here.
            if (location == null || mymap == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            mLantitude = location.getLatitude();
            mLongtitude = location.getLongitude();
            mLoactionLatLng = new LatLng(mLantitude, mLongtitude);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped before the map is destroyed, so no further fix reaches the map
        // mid-teardown.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);

        mymap.onDestroy();
        mymap = null;
        bitmap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mymap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mymap.onPause();
    }
}
