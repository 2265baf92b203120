/*
 * Lets the user search places by keyword and send one to the default terminal. search calls the
 * map web service through amapApi, turns each returned POI into a PoiItem in poiItems and shows
 * them with NearLocationAdapter, whose item taps set selected. The send button then posts the
 * selected item's name, address and coordinates to api along with the terminal IMEI. Both actions
 * share the list and the index, so nothing can be sent until a search has succeeded.
 */
package com.synedex.assistantphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.adapter.NearLocationAdapter;
import com.synedex.assistantphone.bean.BaseBean;
import com.synedex.assistantphone.bean.GDConvertBean;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.rest.CarOwnerServiceAPI;
import com.synedex.assistantphone.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 预约导航：搜索地点，选中后发送到默认终端
 */
public class NavigationSendActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSearch;
    private RecyclerView rv;
    /**
     * Filled only by a successful search; while it is empty onClick refuses to send.
     */
    private final List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Reset to 0 on each search, so the first result is sent if the user taps nothing.
     */
    private int selected;
    /**
     * Both clients use the same interface at different endpoints: api for the app server, amapApi
     * for the map web service.
     */
    private CarOwnerServiceAPI api;
    private CarOwnerServiceAPI amapApi;

    /**
     * Only starts this activity from the given context.
     */
    public static void getInstance(Context context) {
        context.startActivity(new Intent(context, NavigationSendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_send);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("");
        setupToolbar(this, toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("预约导航");
        TextView tvSend = (TextView) findViewById(R.id.tv_save);
        tvSend.setText("发送");
        tvSend.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        api = new RestAdapter.Builder().setEndpoint(HttpConfig.getDrivingSocketServerAddr()).build()
                .create(CarOwnerServiceAPI.class);
        amapApi = new RestAdapter.Builder().setEndpoint(HttpConfig.getAmapWebAddr()).build()
                .create(CarOwnerServiceAPI.class);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the search button is the send button wired in onCreate.
        if (v.getId() == R.id.btn_search) {
            search(etSearch.getText().toString().trim());
        } else if (poiItems.isEmpty()) {
            LogUtils.showToast(this, "请先搜索并选择地点");
        } else {
            send(poiItems.get(selected));
        }
    }

    private void search(String keywords) {
        // Input that is empty after the trim in onClick is rejected before any request is made.
        if (TextUtils.isEmpty(keywords)) {
            LogUtils.showToast(this, "请输入要搜索的地点");
            return;
        }
        amapApi.searchPlace(keywords, "json", "YOUR_AMAP_WEB_KEY", new Callback<GDConvertBean>() {
            @Override
            public void success(GDConvertBean bean, Response response) {
                // Old results and the old choice are cleared only on success; a failed request
                // keeps the previous list and selection.
                poiItems.clear();
                selected = 0;
                // Only status "1" counts as success; any other status, or missing pois, ends in an
                // empty list and the not-found toast.
                if ("1".equals(bean.getStatus()) && bean.getPois() != null) {
                    for (GDConvertBean.Poi poi : bean.getPois()) {
                        // location reads "lng,lat" while LatLonPoint takes latitude first, so the
                        // halves swap: "116.4,39.9" gives latitude 39.9 and longitude 116.4.
                        String[] location = poi.getLocation().split(",");
                        PoiItem item = new PoiItem(poi.getId(), new LatLonPoint(Double.parseDouble(location[1]),
                                Double.parseDouble(location[0])), poi.getName(), poi.getAddress());
                        item.setProvinceName(poi.getPname());
                        item.setCityName(poi.getCityname());
                        item.setAdName(poi.getAdname());
                        poiItems.add(item);
                    }
                }
                if (poiItems.isEmpty()) {
                    LogUtils.showToast(NavigationSendActivity.this, "没有找到相关地点");
                }
                // A new adapter is built per search, so its click listener always indexes the
                // current list.
                NearLocationAdapter adapter = new NearLocationAdapter(poiItems, NavigationSendActivity.this);
                adapter.setOnItemClickListener(new NearLocationAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position) {
                        selected = position;
                    }
                });
                rv.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.showToast(NavigationSendActivity.this, "获取数据失败，请稍后重试！");
            }
        });
    }

    private void send(PoiItem poiItem) {
        StatisticsUtils.setPoint("", "", this, "sendNavigationEvent");
        // The target terminal's IMEI comes from the equipment data saved in BaseApplication.
        String imei = BaseApplication.getInstance().getEquipmentData().getTerminal().getImei();
        // Title and snippet are the POI name and address from the PoiItem constructor; longitude
        // goes before latitude.
        api.sendNavigation(imei, poiItem.getTitle(), poiItem.getSnippet(), poiItem.getLatLonPoint().getLongitude(),
                poiItem.getLatLonPoint().getLatitude(), new Callback<BaseBean>() {
                    @Override
                    public void success(BaseBean baseBean, Response response) {
                        // success is a string, so only the exact text "true" counts; anything else
                        // shows the server's errorMessage.
                        LogUtils.showToast(NavigationSendActivity.this,
                                "true".equals(baseBean.getSuccess()) ? "已发送到车机" : baseBean.getErrorMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogUtils.showToast(NavigationSendActivity.this, "获取数据失败，请稍后重试！");
                    }
                });
    }
}
