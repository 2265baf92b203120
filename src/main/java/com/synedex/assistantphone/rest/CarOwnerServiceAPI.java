/*
 * Declares the Retrofit endpoints for terminals, cars, location, logout and navigation, all as GET
 * requests whose arguments travel as URL query parameters. Each method returns void and takes a
 * Callback, so Retrofit runs the call asynchronously and hands the parsed bean or the error to
 * that callback. Paths are relative to the endpoint of the RestAdapter that builds this interface;
 * the two /v3 paths work only against the map web service's base address.
 */
package com.synedex.assistantphone.rest;

import com.synedex.assistantphone.bean.BaseBean;
import com.synedex.assistantphone.bean.CarListBean;
import com.synedex.assistantphone.bean.CarLocationBean;
import com.synedex.assistantphone.bean.ChangeTerminalResultBean;
import com.synedex.assistantphone.bean.DoMobileBlindBean;
import com.synedex.assistantphone.bean.ExitBean;
import com.synedex.assistantphone.bean.GDConvertBean;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 车主服务接口（Retrofit），高德web服务的两个接口在高德地址上调用
 */
public interface CarOwnerServiceAPI {

    @GET("/platformsSafety/service/terminalController/findTerminalListByMobile")
    void getTerminalList(@Query("mobile") String mobile, Callback<TerminalListBean> callback);

    /**
     * Switches the default terminal from oldImei to newImei for the given mobile. Because the
     * change is sent as a GET, all four values appear in the URL.
     */
    @GET("/platformsSafety/service/terminalController/changeDefaultTerminal")
    void changeTerminal(@Query("oldImei") String oldImei, @Query("newImei") String newImei,
                        @Query("mobileCode") String mobileCode, @Query("mobile") String mobile,
                        Callback<ChangeTerminalResultBean> callback);

    @GET("/platformsSafety/service/mobileBlindController/doMobileBlind")
    void doMobileBlind(@Query("qrCode") String qrCode, @Query("mobile") String mobile,
                       @Query("mobileCode") String mobileCode, Callback<DoMobileBlindBean> callback);

    /**
     * Despite the login path, the answer is parsed as EquipmentBean, the same type
     * BaseApplication.getEquipmentData returns.
     */
    @GET("/platformsSafety/service/loginController/LoginByMobile")
    void getEquipmentInfo(@Query("mobile") String mobile, @Query("mobileCode") String mobileCode,
                          @Query("imei") String imei, Callback<EquipmentBean> callback);

    @GET("/platformsSafety/service/carController/findCarByCid")
    void findCarListByCid(@Query("cid") int cid, Callback<CarListBean> callback);

    /**
     * Saves a car for the terminal given by the int platformsTerminalId; buyTime and driveMileage
     * are sent as strings exactly as passed.
     */
    @GET("/platformsSafety/service/carController/saveCar")
    void saveCar(@Query("carNo") String carNo, @Query("engineNumber") String engineNumber,
                 @Query("frameNumber") String frameNumber, @Query("brand") String brand,
                 @Query("platformsTerminalId") int platformsTerminalId, @Query("carColor") String carColor,
                 @Query("buyTime") String buyTime, @Query("driveMileage") String driveMileage,
                 Callback<BaseBean> callback);

    @GET("/platformsSafety/service/terminalController/findCarLocation")
    void findCarLocation(@Query("terminalId") String terminalId, Callback<CarLocationBean> callback);

    @GET("/platformsSafety/service/loginController/cancel")
    void appExit(@Query("mobile") String mobile, @Query("mobileCode") String mobileCode,
                 @Query("imei") String imei, Callback<ExitBean> callback);

    /**
     * lng and lat are doubles written into the query in their text form.
     */
    @GET("/skxb_gw/service/navigation/sendAddress")
    void sendNavigation(@Query("imei") String imei, @Query("name") String name, @Query("address") String address,
                        @Query("lng") double lng, @Query("lat") double lat, Callback<BaseBean> callback);

    /**
     * Both map web-service calls pass the service key as a query parameter and are parsed into
     * GDConvertBean, searchPlace included.
     */
    @GET("/v3/assistant/coordinate/convert")
    void convertBDforGD(@Query("locations") String locations, @Query("coordsys") String coordsys,
                        @Query("output") String output, @Query("key") String key,
                        Callback<GDConvertBean> callback);

    @GET("/v3/place/text")
    void searchPlace(@Query("keywords") String keywords, @Query("output") String output,
                     @Query("key") String key, Callback<GDConvertBean> callback);
}
