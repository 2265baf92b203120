/*
 * Shows where the user's car is on an AMap map and lets the user start navigation to it. onCreate
 * sets up the map and calls initData, which fetches the car's address and coordinates for the
 * registered terminal. convertBDforGD then converts those Baidu coordinates to AMap coordinates
 * through a second Retrofit adapter on the AMap web address, and addMarkersToMap places the car
 * marker. The custom info window from getInfoWindow carries a button that opens AMap navigation to
 * the marker, and the MapView lifecycle calls are forwarded from the activity's own.
 */
package com.synedex.assistantphone.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.bean.CarLocationBean;
import com.synedex.assistantphone.bean.GDConvertBean;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.log.LogUtil;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.rest.CarOwnerServiceAPI;
import com.synedex.assistantphone.utils.AMapUtil;
import com.synedex.assistantphone.utils.StatisticsUtils;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 爱车位置
 */
public class CarLocationActivity extends BaseActivity implements
        AMap.OnMyLocationChangeListener,AMap.InfoWindowAdapter{

    private MapView mapView;
    private AMap aMap;
    private Toolbar app_bar;
    private MarkerOptions markerOption;
    private Marker marker;
    /**
     * Converted car position; it is set only after a successful conversion and read by
     * addMarkersToMap.
     */
    private LatLng latlng;
    /**
     * Address from the location request, kept so the marker snippet can show it after the second
     * request returns.
     */
    private String address;
    private CarOwnerServiceAPI api;
    private String lng;
    private String lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_location_main);
        api = new RestAdapter.Builder()
                .setEndpoint(HttpConfig.getDrivingSocketServerAddr())
                .build()
                .create(CarOwnerServiceAPI.class);


        mapView = (MapView) findViewById(R.id.map);
        app_bar = (Toolbar) findViewById(R.id.app_bar);
        app_bar.setTitle("");
        setupToolbar(this,app_bar);
        // MapView needs the activity lifecycle forwarded, starting here; the onResume, onPause,
        // onSaveInstanceState and onDestroy overrides continue it.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        if (aMap == null) {
            aMap = mapView.getMap();
            //禁止地图旋转
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            //地图放大6级
            aMap.moveCamera(CameraUpdateFactory.zoomBy(6));
        }
        // Listeners are registered before the data request, so the info window adapter is in place
        // before any marker exists.
        initMap();

        initData();


    }

    //显示覆盖物图片和点标记
    private void addMarkersToMap(String address2) {
        // Draggable, so the user can move the marker; navigation later uses the marker's current
        // position, not latlng.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
                .position(latlng)
                .title("您的爱车位置：")
                .snippet(address2+ "附近")
                .draggable(true);
        marker = aMap.addMarker(markerOption);
        // Opens the custom info window from getInfoWindow right away, so the navigation button
        // shows without a tap.
        marker.showInfoWindow();
    }

    private void initData() {
        // Uses the terminal's terminalId, not the cid or platform id used by the car-info screen.
        String terminalId = BaseApplication.getInstance().getEquipmentData().getTerminal().getTerminalId();
        api.findCarLocation(terminalId, new Callback<CarLocationBean>() {
            @Override
            public void success(CarLocationBean carLocationBean, Response response) {
                LogUtils.e("-爱车位置requestUrl-",response.getUrl());
                // The success flag is a boolean here; only a successful response goes on to the
                // conversion step.
                if (carLocationBean.isSuccess()){
                    LogUtils.e("--爱车位置result--", new Gson().toJson(carLocationBean));
                    //存储位置信息
                    address = carLocationBean.getData().getAddress();
                    LogUtils.showToast(CarLocationActivity.this,"车辆位置："
                            +address+"附近");
                    //用高德的接口将百度地图的GPS点换成高德地图的点
                    lng = carLocationBean.getData().getLng();
                    lat = carLocationBean.getData().getLat();
                    // The marker waits for this second request, because the server's coordinates
                    // are in Baidu's system.
                    convertBDforGD(lng,lat);

                }else{
                    String errorMessage = carLocationBean.getErrorMessage();
                    LogUtils.showToast(CarLocationActivity.this,errorMessage);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure of the location request shows only a generic retry message.
                LogUtils.showToast(CarLocationActivity.this,"获取数据失败，请稍后重试！");
            }
        });
    }

    //调用http://restapi.amap.com/，将百度地图的GPS点换成高德地图的点
    private void convertBDforGD(String lng, String lat) {
        // A separate adapter is needed because the conversion endpoint lives at the AMap web
        // address, not on the driving server.
        CarOwnerServiceAPI convertApi = new RestAdapter.Builder()
                .setEndpoint(HttpConfig.getAmapWebAddr())
                .build()
                .create(CarOwnerServiceAPI.class);
        // The locations parameter is longitude then latitude joined by a comma, with baidu given
        // as the source system.
        convertApi.convertBDforGD(lng+","+lat,"baidu","json","YOUR_AMAP_WEB_KEY", new Callback<GDConvertBean>() {
            @Override
            public void success(GDConvertBean gdConvertBean, Response response) {
                // Only status "1" places the marker. Any other status leaves the map without a car
                // marker and shows no message; a failed request shows one.
                if (gdConvertBean.getStatus().equals("1")){
                    String locations = gdConvertBean.getLocations();
                    // The response keeps longitude first, so split[1] is latitude and split[0]
                    // longitude, matching LatLng's latitude-first constructor; "a,b" gives
                    // LatLng(b, a).
                    String[] split = locations.split(",");
                    //存储经纬度
                    latlng = new LatLng(Double.parseDouble(split[1]),Double.parseDouble(split[0]));
                    //将爱车位置添加到地图上
                    addMarkersToMap(address);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed conversion request shows the same retry message; the address toast has
                // already appeared.
                LogUtils.showToast(CarLocationActivity.this,"获取数据失败，请稍后重试！");
            }
        });

    }

    /**
     * Starts this activity from the given context.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarLocationActivity.class);
        context.startActivity(intent);
    }
    /**
     * 初始化AMap对象
     */
    private void initMap() {

        AMapUtil.amapInit(aMap);
        //地图位置发生变化时的回调方法
        aMap.setOnMyLocationChangeListener(this);
        aMap.setInfoWindowAdapter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("-CarLocationActivity-","-onPause-");
        mapView.onPause();

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("-CarLocationActivity-","-destroye-");
        mapView.onDestroy();
    }


    @Override
    public void onMyLocationChange(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LogUtil.e("-定位经度-",longitude+"");
        LogUtil.e("-定位纬度-",latitude+"");
        // Each device location update recenters the camera on the device at zoom 17, which can
        // move the view away from the car marker.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude),17));
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated on every call, showing the marker's title and snippet.
        View view = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippet = (TextView)view.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());
        ImageButton button = (ImageButton)view.findViewById(R.id.start_amap_app);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点
                StatisticsUtils.setPoint("", "", CarLocationActivity.this, "carPositionNavigationEvent");
                // The clicked marker is captured, so navigation targets that marker's current
                // position.
                startAMapNavi(marker);
            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only consulted when getInfoWindow returns null, which it never does here.
        return null;
    }


    /**
     * 启动高德地图导航
     */
    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略，这里是避免拥堵
        naviPara.setNaviStyle(4);

        // 调起高德地图导航
        try {
            // If the AMap app cannot be opened, the AMapException leads to the app's download page
            // instead.
            AMapUtils.openAMapNavi(naviPara, getApplicationContext());
        } catch (AMapException e) {

            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getApplicationContext());

        }
    }
}
