/*
 * Shows the car's registration details in editable fields and, when allowed, saves them to the
 * server. onCreate builds the Retrofit API. init binds views and compares the mobile stored at
 * registration with the login mobile, locking the form and hiding save when they differ. initData
 * then fetches the car for the terminal's cid, and setCarInfo fills and locks the fields. With
 * matching mobiles the form stays editable unless a successful response carries car data; saving
 * posts every field plus terminalId and closes the screen on success.
 */
package com.synedex.assistantphone.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.bean.BaseBean;
import com.synedex.assistantphone.bean.CarListBean;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.data.local.bean.register.TerminalBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.rest.CarOwnerServiceAPI;
import com.synedex.assistantphone.utils.StatisticsUtils;
import com.synedex.assistantphone.utils.UpdataDialog;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarInfoManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form fields filled from the server by setContent and read back as plain strings by
     * saveCarInfo.
     */
    private EditText carNo, carEngineNo, carIndetifyNo,carBrand,carColor,carDate,carDrivemileage;
    private ImageView iv_doubt,iv_doubt1;
    private String registMobile;//注册的手机号
    private String loginMobile;//登录的手机号
    private TextView tv_warning;
    private Toolbar app_bar;
    private CarOwnerServiceAPI api;
    /**
     * Platform terminal id sent with saveCar; it stays 0 if no equipment or terminal data was
     * stored.
     */
    private int terminalId;
    private TextView btn_save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_manage);
        // The endpoint comes from HttpConfig; findCarListByCid and saveCar both go through this
        // one adapter.
        api = new RestAdapter.Builder()
                .setEndpoint(HttpConfig.getDrivingSocketServerAddr())
                .build()
                .create(CarOwnerServiceAPI.class);
        // init must run before initData, because setCarInfo relies on the mobiles and views that
        // init sets up.
        init();
        initData();



    }

    private void initData() {
        EquipmentBean equipmentData = BaseApplication.getInstance().getEquipmentData();
        // Without a registered terminal there is no car to fetch.
        if (equipmentData == null || equipmentData.getTerminal() == null) {
            return;
        }
        // The loading dialog is dismissed in both callbacks, so it stays up until the request
        // ends.
        UpdataDialog.newInstance().show(CarInfoManageActivity.this);
        int cid = equipmentData.getTerminal().getCid();
        api.findCarListByCid(cid,new Callback<CarListBean>() {
            @Override
            public void success(CarListBean carListBean, Response response) {
                UpdataDialog.newInstance().dismiss();
                // success is a string flag compared against "true"; any other value shows the
                // response's error field as a toast.
                if (carListBean.getSuccess().equals("true")){
                    setCarInfo(carListBean);

                }else {
                    LogUtils.showToast(CarInfoManageActivity.this,(String) carListBean.getError());

                }

            }

            @Override
            public void failure(RetrofitError error) {
                UpdataDialog.newInstance().dismiss();
                // A network or conversion failure shows only a generic retry message and leaves
                // the fields as init set them.
                LogUtils.showToast(CarInfoManageActivity.this, "获取数据失败，请稍后重试！");

            }
        });
    }

    //设置车辆信息
    private void setCarInfo(CarListBean carListBean) {
        CarListBean.DataBean data = carListBean.getData();
        if (data!=null){
            // Matching mobiles with existing data means the owner may not edit here: fields are
            // filled and locked, save is hidden and the warning shows the call-support text.
            if (TextUtils.equals(registMobile, loginMobile)){
                setContent(data);
                doNotModify();
                btn_save.setVisibility(View.GONE);
                tv_warning.setText("您可以通过车机致电后台服务人员，变更您的车辆信息");
                tv_warning.setVisibility(View.VISIBLE);
            }else{
                setContent(data);
                doNotModify();
            }
        }else{
            // With no data and matching mobiles nothing is locked, so the owner can enter the car
            // and save it.
            if (!TextUtils.equals(registMobile, loginMobile)){
                doNotModify();
            }
        }
    }
    private void init() {
        app_bar = (Toolbar) findViewById(R.id.app_bar);
        app_bar.setTitle("");
        setupToolbar(this, app_bar);
        carNo = (EditText) findViewById(R.id.et_car_no);
        carEngineNo = (EditText) findViewById(R.id.et_car_engine_no);
        carIndetifyNo = (EditText) findViewById(R.id.et_car_indetify);
        carBrand = (EditText) findViewById(R.id.et_car_brand);
        carColor = (EditText) findViewById(R.id.et_car_color);
        carDate = (EditText) findViewById(R.id.et_car_date);
        carDate.setOnClickListener(this);
        carDrivemileage = (EditText) findViewById(R.id.et_car_drivemileage);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        iv_doubt1 = (ImageView) findViewById(R.id.iv_doubt1);
        btn_save = (TextView) findViewById(R.id.tv_save);
        tv_warning = (TextView) findViewById(R.id.tv_warning);

        iv_doubt.setOnClickListener(this);
        iv_doubt1.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        //获取注册时的信息
        EquipmentBean equipmentData = BaseApplication.getInstance().getEquipmentData();
        if (equipmentData!=null){
            TerminalBean terminal = equipmentData.getTerminal();
            // registMobile stays null when no equipment data was stored.
            registMobile = BaseApplication.getInstance().getEquipmentData().getData().getMobile();
            if (terminal!=null){
                terminalId = terminal.getPlatformsTerminalId();
            }
        }
        //获取登录的的信息
        loginMobile = BaseApplication.getInstance().getLoginMobile();

        //登录账号与注册信息比较判断
        if (!TextUtils.equals(registMobile, loginMobile)){
            // TextUtils.equals treats two nulls as equal, so a missing registration mobile and a
            // missing login mobile still count as a match.
            btn_save.setVisibility(View.GONE);
            tv_warning.setVisibility(View.VISIBLE);
            doNotModify();
        }
    }

    /**
     * Starts this activity from the given context.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarInfoManageActivity.class);
        context.startActivity(intent);
    }
    //填充数据
    private void setContent(CarListBean.DataBean data) {
        // Car number, engine number and frame number are set directly; the remaining fields swap
        // null for an empty string first.
        carNo.setText(data.getCarNo());
        carEngineNo.setText(data.getEngineNumber());
        carIndetifyNo.setText(data.getFrameNumber());
        String brand = data.getBrand();
        brand=brand==null?"":brand;
        carBrand.setText(brand);
        String carColor1 = data.getCarColor();
        carColor1=carColor1==null?"":carColor1;
        carColor.setText(carColor1);
        String buyTime = data.getBuyTime();
        buyTime=buyTime==null?"":buyTime;
        carDate.setText(buyTime);
        String driveMileage = data.getDriveMileage();
        driveMileage=driveMileage==null?"":driveMileage;
        carDrivemileage.setText(driveMileage);
    }

    //不可修改
    private void doNotModify(){
        // Text fields lose focus so they cannot be typed into, and their hints are cleared so
        // empty fields show blank; the date field is disabled and made unclickable because it
        // opens the date picker on click instead of taking typed input.
        carNo.setFocusable(false);
        carNo.setHint("");
        carEngineNo.setFocusable(false);
        carEngineNo.setHint("");
        carIndetifyNo.setFocusable(false);
        carIndetifyNo.setHint("");
        carBrand.setFocusable(false);
        carBrand.setHint("");
        carColor.setFocusable(false);
        carColor.setHint("");
        carDate.setEnabled(false);
        carDate.setHint("");
        carDate.setClickable(false);
        carDrivemileage.setFocusable(false);
        carDrivemileage.setHint("");
    }


    @Override
    public void onClick(View v) {
        // Both help icons open the same example popup.
        switch (v.getId()){
            case R.id.iv_doubt:
            case R.id.iv_doubt1:
                showPopupExample();
                break;
            case R.id.et_car_date://选择日期
                setDate();
                break;
            case R.id.tv_save://保存
                // 埋点
                StatisticsUtils.setPoint("", "", CarInfoManageActivity.this, "saveCarInfoEvent");
                saveCarInfo();
                break;
        }
    }
    //选择日期
    private void setDate() {
        getDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based; getNormDateStr shifts and pads it.
                String normDateStr = getNormDateStr(year, monthOfYear, dayOfMonth);
                carDate.setText(normDateStr);
            }
        }).show();

    }
    //保存车辆信息
    private void saveCarInfo() {
        // Values are sent exactly as typed, with no local checks; an empty field is sent as an
        // empty string.
        String carNoStr = carNo.getText().toString();
        String carEngineNoStr = carEngineNo.getText().toString();
        String carIndetifyNoStr = carIndetifyNo.getText().toString();
        String carBrandStr = carBrand.getText().toString();
        String carColorStr = carColor.getText().toString();
        String carDateStr = carDate.getText().toString();
        String carDrivemileageStr = carDrivemileage.getText().toString();
        UpdataDialog.newInstance().show(CarInfoManageActivity.this, "正在加载...");
       api.saveCar(carNoStr, carEngineNoStr, carIndetifyNoStr,carBrandStr,terminalId, carColorStr
               , carDateStr, carDrivemileageStr, new Callback<BaseBean>() {
           @Override
           public void success(BaseBean baseBean, Response response) {
               UpdataDialog.newInstance().dismiss();
               // Success closes the screen; a false flag keeps it open so the user can correct the
               // fields.
               if (baseBean.getSuccess().equals("true")){
                   Toast.makeText(CarInfoManageActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                   finish();
               }else {
                   Toast.makeText(CarInfoManageActivity.this,"车辆信息填写错误",Toast.LENGTH_SHORT).show();
               }

           }

           @Override
           public void failure(RetrofitError error) {
               UpdataDialog.newInstance().dismiss();
               LogUtils.showToast(CarInfoManageActivity.this, "获取数据失败，请稍后重试！");
           }
       });
    }

    /**
     * 实例弹出框布局
     */
    private void showPopupExample() {
        //contentview
        View view = LayoutInflater.from(this).inflate(R.layout.popup_car_info_example, null);
        // The popup covers the whole window; the close icon inside the inflated layout dismisses
        // it.
        final PopupWindow popupWindow = new PopupWindow(view);
        //面板区域大小
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //获取焦点
        popupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        //设置弹出窗体背境
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The screen's own window is the anchor view for showAtLocation.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The listener is attached after showing, on the same inflated view the popup displays.
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * @param onDateSetListener 设置日期的回调接口
     */
    public DatePickerDialog getDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener onDateSetListener) {
        // The picker opens on the current date from the device calendar.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context,
                onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return dialog;
    }

    //yyyy-mm-dd模式日期
    public String getNormDateStr(int year, int month, int day) {
        // Builds year-month-day with the month shifted from zero-based to 1-12 and both month and
        // day padded to two digits; month 0 and day 5 give "01" and "05".
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-")
                .append(getNormDateStr(month + 1)).append("-")
                .append(getNormDateStr(day));
        return sb.toString();
    }

    private static String getNormDateStr(int date) {
        // Values of 10 and above are used as they are; 0 to 9 get a leading zero, so 9 becomes
        // "09".
        if (date > 9) {
            return date + "";
        } else {
            return "0" + date;
        }
    }
}
