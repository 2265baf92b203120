/*
 * Builds the home screen as two tabbed pages, then requests camera, microphone and fine location
 * permissions and opens the session websocket if none exists. PermissionHelper receives this
 * activity as its PermissionInterface, takes the list from getPermissions and the code from
 * getPermissionsRequestCode, and gets the system result from onRequestPermissionsResult.
 * requestPermissionsSuccess and requestPermissionsFail are its two outcome callbacks. Both
 * outcomes start location listening, because BaseApplication checks the location permission
 * itself.
 */
package com.synedex.assistantphone.home;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.Permission.PermissionHelper;
import com.synedex.assistantphone.Permission.PermissionInterface;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.activity.BaseActivity;
import com.synedex.assistantphone.fragment.CarOwnerServiceFragment;
import com.synedex.assistantphone.fragment.SafeServiceFragment;
import com.synedex.assistantphone.log.LogUtils;

/**
 * 首页：安全服务和车主服务两页，申请权限，打开websocket
 */
public class BaseHomePageActivity extends BaseActivity implements PermissionInterface {
    private static final String[] TITLES = {"安全服务", "车主服务"};
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position, so each page is built once and then reused; any position other than 0
                // gives the car owner page.
                return position == 0 ? new SafeServiceFragment() : new CarOwnerServiceFragment();
            }

            @Override
            public int getCount() {
                // Page count and tab titles both come from TITLES, so a new page needs both a
                // title and a branch in getItem.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        permissionHelper = new PermissionHelper(this, this);
        permissionHelper.requestPermissions();
        // Skips opening while a socket object exists, so recreating this activity does not start a
        // second connection unless closeWebSocket has cleared it.
        if (BaseApplication.getInstance().sessionWebSocket == null) {
            BaseApplication.getInstance().openWebSocket();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper reports whether the result was its own; any other result goes to the default
        // handling.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Lets PermissionHelper recognise the result of its own request.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void requestPermissionsSuccess() {
        LogUtils.i("home", "权限已获取");
        BaseApplication.getInstance().listenLocation();
    }

    @Override
    public void requestPermissionsFail() {
        LogUtils.showToast(this, "未获得相机、麦克风或定位权限，救援视频和位置功能不可用");
        // Called on failure too, because the denial may cover only the camera or microphone;
        // listenLocation returns early unless fine location was granted.
        BaseApplication.getInstance().listenLocation();
    }
}
