/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface whose methods become
 * real requests once Retrofit builds an implementation of it. Each relative path resolves against
 * the base URL of that Retrofit instance. Every method returns an RxJava Observable, so no request
 * is sent until something subscribes to it. The parsed body is emitted as a Model for one value,
 * as a ListModel for a list, or as a bare LoginModel for login. Reads mostly use GET with query
 * parameters, writes use form-encoded POST, and the avatar upload sends one multipart part.
 */
package com.ch.qtt.mvp.model.network;

import com.ch.qtt.mvp.model.base.ListModel;
import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.AppVersionModel;
import com.ch.qtt.mvp.model.event.BannerModel;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.mvp.model.event.DeptModel;
import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.model.event.MyInfoModel;
import com.ch.qtt.mvp.model.event.QRCodeModel;
import com.ch.qtt.mvp.model.event.SignAreaModel;
import com.ch.qtt.mvp.model.event.SignInfoModel;
import com.ch.qtt.mvp.model.event.SignResultModel;
import com.ch.qtt.mvp.model.event.SignSettingModel;
import com.ch.qtt.mvp.model.event.TotalOnLineModel;
import com.ch.qtt.mvp.model.event.UserModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface ApiServer {

    /**
     * 获取最新app
     *
     * @param tag
     * @param data
     * @return
     */
    @GET("app/version/getVersion.shtml")
    Observable<Model<AppVersionModel>> getAppVersionInfo(@Tag String tag, @QueryMap Map<String, String> data);

    /**
     * 获取二维码
     *
     * @param tag
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("appVersion/getMaxVersion.shtml")
    Observable<Model<QRCodeModel>> getQRCode(@Tag String tag, @FieldMap Map<String, String> data);

    /**
     * 获得轮播图
     *
     * @return
     */
    @GET("app/carouselSet/getCarouselSet.shtml")
    Observable<ListModel<BannerModel>> getBanner(@Tag String tag);

    /**
     * 获取登录
     */
    @FormUrlEncoded
    @POST("login/app/appLogin.shtml")
    Observable<LoginModel> login(@Tag String tag, @FieldMap Map<String, String> data);

    /**
     * 根据当前用户名返回具备访问权限的imc
     */
    @GET("roleImc/app/getImcByUserName.shtml")
    Observable<ListModel<HomeModel>> getAllMenu(@Tag String tag, @QueryMap Map<String, String> data);

    /**
     * 显示用户已添加的常用应用菜单
     */
    @GET("app/alwaysapp/getMyAlwaysApps.shtml")
    Observable<ListModel<HomeModel>> getUseMenu(@Tag String tag, @QueryMap Map<String, String> data);

    /**
     * 显示应用菜单信息
     */
    @GET("app/apply/list")
    Observable<ListModel<CompanyModel>> getCompanyList(@Tag String tag);

    /**
     * 待办事务
     */
    @GET("app/work/backlogWorkCounts.shtml")
    Observable<Model<Integer>> getBacklogCount(@Tag String tag);

    /**
     * 我的事务
     */
    @GET("app/mywork/getMyWorkReqs.shtml")
    Observable<ListModel<HomeModel>> getMyWorkReqs(@Tag String tag);

    /**
     * 获取人员信息
     */
    @GET("emp/app/getMyInfo.shtml")
    Observable<Model<MyInfoModel>> getMyInfo(@Tag String tag);

    /**
     * 根据imid信息获取用户信息
     */
    @GET("emp/app/getUserInfo.shtml")
    Observable<Model<MyInfoModel>> getUserInfo(@Tag String tag, @Query("imId") String imId);

    /**
     * 上传头像
     */
    @Multipart
    @POST("emp/app/uploadEmpImage.shtml")
    Observable<Model<String>> uploadingHeadPic(@Tag String tag, @Part MultipartBody.Part part);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("emp/app/updatePwd.shtml")
    Observable<Model<String>> updatePassword(@Tag String tag, @FieldMap Map<String, String> data);

    /**
     * 获取通讯录信息
     */
    @GET("dept/app/getAddressBook.shtml")
    Observable<ListModel<ContactsModel>> getContactsList(@Tag String tag);

    /**
     * 获取部门员工信息
     */
    @GET("emp/app/getEmpInfoList.shtml")
    Observable<ListModel<UserModel>> getUserListByName(@QueryMap Map<String, String> data);

    /**
     * 获取部门信息
     *
     * @return
     */
    @GET("dept/app/getDeptList.shtml")
    Observable<ListModel<DeptModel>> getDeptList();

    /**
     * 根据部门id获取人员
     */
    @GET("dept/app/getEmployeeByDepartmentId.shtml")
    Observable<ListModel<UserModel>> getDeptUserList(@QueryMap Map<String, String> data);

    /**
     * 获取部门人员数量、在线数量
     */
    @GET("dept/app/getEmpSum.shtml")
    Observable<Model<TotalOnLineModel>> getTotalOnLineNum(@Tag String tag);

    /**
     * 更新人员信息
     */
    @FormUrlEncoded
    @POST("emp/app/updateEmpInfo.shtml")
    Observable<Model<String>> updateUserInfo(@Tag String tag, @FieldMap Map<String, String> data);

    /**
     * 获取签到信息
     *
     * @param tag
     * @param data
     * @return
     */
    @GET("signset/getSignInfo.shtml")
    Observable<Model<SignInfoModel>> getSignInfo(@Tag String tag,@QueryMap Map<String, Object> data);

    /**
     * 获取签到设置
     *
     * @param tag
     * @return
     */
    @GET("signset/getSignSetInfo.shtml")
    Observable<Model<SignSettingModel>> getSignSetInfo(@Tag String tag);

    /**
     * 获取签到区域
     *
     * @param tag
     * @param data
     * @return
     */
    @GET("sign/getSignArea.shtml")
    Observable<ListModel<SignAreaModel>> getSignArea(@Tag String tag,@QueryMap Map<String, Object> data);

    /**
     * 签到
     *
     * @param tag
     * @param data
     * @return
     */
    @GET("sign/save/userinfo.shtml")
    Observable<Model<SignResultModel>> sign(@Tag String tag, @QueryMap Map<String, Object> data);

}
