package com.cyvoria.cgg.office.net;

import com.cyvoria.cgg.office.api.OfficeService;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.office.net.model.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * Calls of the office server over {@link OfficeService}. Every request carries the saved token in
 * the "macAuthToken" header; the server answers 401 to a missing or expired one, which
 * BaseSubscriber turns into the re-login dialog. init must run first (BaseApplication does).
 */
public class ApiClient {

    private static volatile String authToken = "";
    private static OfficeService service;

    /**
     * Builds the service for the given base URL (DeviceUtils.getHost) and token ("" when none is
     * saved yet).
     */
    public static void init(String host, String token) {
        setAuthToken(token);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("macAuthToken", authToken)
                            .build();
                    return chain.proceed(request);
                })
                .build();
        service = new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(OfficeService.class);
    }

    /**
     * The token sent from now on; null is sent as "".
     */
    public static void setAuthToken(String token) {
        authToken = token == null ? "" : token;
    }

    /**
     * Company login. The body is {"macAuthToken": token}, {"message": "enterpriseOnly"} or empty.
     */
    public static Observable<Response<Object>> login(String account, String password) {
        Map<String, Object> param = new HashMap<>();
        param.put("account", account);
        param.put("password", password);
        return service.login(param);
    }

    /**
     * The logged-in company; its "data" is JSON text with id, code, name and encodedLogo.
     */
    public static Observable<Response<Object>> getCompany() {
        return service.getCompany();
    }

    /**
     * The company's work spots, a list of WorkSpot objects.
     */
    public static Observable<Response<Object>> getWorkSpots(long companyId) {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", companyId);
        return service.getWorkSpot(param);
    }

    /**
     * Employee check by code and mobile number. On success data holds "userInfo" (a Staff) and
     * "appFrSetting"; otherwise message is "noSuchEmployee", "noSuchMobileNo" or another text.
     */
    public static Observable<Response<HttpResponse<Object>>> checkEmployee(long companyId, String code, String mobileNo) {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", companyId);
        param.put("code", code);
        param.put("mobileNo", mobileNo);
        return service.checkEmployee(param);
    }

    /**
     * The face photo in slot photoIndex (1-5) of the staff; its faceId is that slot's photo id.
     */
    public static Observable<Response<StaffFace>> getStaffPhoto(long staffId, long photoIndex) {
        Map<String, Object> param = new HashMap<>();
        param.put("employeeId", staffId);
        param.put("frPhotoIndex", photoIndex);
        return service.getEmployeeActiveFace(param);
    }

    /**
     * One time record per day from startDate to endDate (ISO date-times with offset).
     */
    public static Observable<Response<List<TimeRecord>>> getTimeRecords(long employmentId, String startDate, String endDate) {
        Map<String, Object> param = new HashMap<>();
        param.put("employmentId", employmentId);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        return service.getEmployeeTimeRecords(param);
    }

    /**
     * Logout with the company password; the body holds "success" true or false.
     */
    public static Observable<Response<Object>> logout(String token, String password) {
        Map<String, Object> param = new HashMap<>();
        param.put("macAuthToken", token);
        param.put("password", password);
        return service.logout(param);
    }

    /**
     * Uploads one punch card, sent with the field names of model.Card. Status "success" means it
     * was stored.
     */
    public static Observable<Response<HttpResponse<Object>>> addRecord(long employmentId, long employeeId, double gpsLat,
            double gpsLong, String ipAddress, String ssid, long companyId, long workSpotId, String cardType, long frPhotoId,
            long frIndex, String recordTime, String address, String encodedImage, String extension, int batteryLevel,
            boolean outfield, String workDetail, String recordDate) {
        Map<String, Object> param = new HashMap<>();
        param.put("employmentId", employmentId);
        param.put("employeeId", employeeId);
        param.put("gpsLat", gpsLat);
        param.put("gpsLong", gpsLong);
        param.put("ipAddress", ipAddress);
        param.put("ssid", ssid);
        param.put("companyId", companyId);
        param.put("workSpotId", workSpotId);
        param.put("cardType", cardType);
        param.put("frPhotoId", frPhotoId);
        param.put("frIndex", frIndex);
        param.put("recordTime", recordTime);
        param.put("address", address);
        param.put("encodedImage", encodedImage);
        param.put("extension", extension);
        param.put("batteryLevel", batteryLevel);
        param.put("outfield", outfield);
        param.put("workDetail", workDetail);
        param.put("recordDate", recordDate);
        return service.employeePunchCard(param);
    }

    /**
     * Sends a time record taken while the device time was not trusted, with the device details.
     */
    public static Observable<Response<HttpResponse<Boolean>>> submitOfflineRecord(long companyId, long employmentId,
            String punchTime, String timeZone, String submitTime, String deviceInfo) {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", companyId);
        param.put("employmentId", employmentId);
        param.put("punchTime", punchTime);
        param.put("timeZone", timeZone);
        param.put("submitTime", submitTime);
        param.put("deviceInfo", deviceInfo);
        return service.uploadTroubleshootInfo(param);
    }
}
