package com.cyvoria.cgg.office.api;

import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.office.net.model.HttpResponse;

import rx.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 考勤APP接口
 *
 */
public interface OfficeService {

	/**
	 * 登录
	 */
	@POST("/officeLogin")
	Observable<Response<Object>> login(@Body Map<String, Object> param);

	/**
	 * 获取公司信息
	 */
	@GET("/officeGetCompany")
	Observable<Response<Object>> getCompany();

	/**
	 * 检测员工是否合法
	 */
	@POST("/officeCheckEmployee")
	Observable<Response<HttpResponse< Object >>> checkEmployee(@Body Map<String, Object> param);

	/**
	 * 获取使用中的人脸信息
	 */
	@POST("/officeGetEmployeeActiveFace")
	Observable<Response<StaffFace>> getEmployeeActiveFace(@Body Map<String, Object> param);

	/**
	 * 获取员工打卡记录
	 */
	@POST("/officeGetEmployeeTimeRecords2")
	Observable<Response<List<TimeRecord>>> getEmployeeTimeRecords(@Body Map<String, Object> param);

	/**
	 * 上传打卡记录
	 */
	@POST("/officeEmployeePunchCard")
	Observable<Response<HttpResponse< Object >>> employeePunchCard(@Body Map<String, Object> param);

	/**
	 * 上传故障信息
	 */
	@POST("/employee/uploadTroubleshotInfo")
	Observable<Response<HttpResponse< Boolean >>> uploadTroubleshootInfo(@Body Map<String, Object> param);

	/**
	 * 获取打卡点
	 */
	@POST("/officeGetWorkspot")
	Observable<Response<Object>> getWorkSpot(@Body Map<String, Object> param);

	/**
	 * 退出登录
	 */
	@POST("/officeLogout")
	Observable<Response<Object>> logout(@Body Map<String, Object> param);

}
