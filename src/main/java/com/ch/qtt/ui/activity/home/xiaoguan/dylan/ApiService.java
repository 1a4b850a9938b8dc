/*
 * Declares Retrofit endpoints for customers, employees and must-answer messages. All but two
 * methods POST form-encoded fields to a path relative to BASE_URL. Each returns an rx Observable
 * of the raw Response<ResponseBody>, so callers check the status and parse the body themselves.
 * getCustomerListType posts with no fields and no form encoding. getCardText sends a RequestBody
 * with an Authorization header to an absolute URL, which Retrofit uses instead of the base URL.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan;

import com.ch.qtt.mvp.model.network.AppConstant;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    String BASE_URL = AppConstant.BASE_URL;

    /**
     * 客户列表
     */
    @FormUrlEncoded
    @POST("app/customer/clientList.do")
    Observable<Response<ResponseBody>> getCustomerList(@Field("account") String account, @Field("name") String name, @Field("pageSize") int page_size,
            @Field("pageIndex") int page_index);

    /**
     * 客户详情
     */
    @FormUrlEncoded
    @POST("app/customer/client.do")
    Observable<Response<ResponseBody>> getCustomerDetail(@Field("clientId") String id, @Field("account") String account);

    /**
     * 客户新增
     */
    @FormUrlEncoded
    @POST("app/customer/addOrUpdate_customerinfo.do")
    Observable<Response<ResponseBody>> addCustomer(
            @Field("flag") String flag,
            @Field("userId") String userId,
            @Field("cusId") String cusId,
            @Field("customerName") String customerName, // 客户名字;
            @Field("customerTypeId") String customerTypeId,    //客户类别 类型ID;
            @Field("customerTypeName") String customerTypeName, //客户类别 类型名字;
            @Field("customerAddr") String customerAddr,//联系地址;
            @Field("cusContactStr") String cusContactStr, //联系人信息拼接后传入;
            @Field("customerAddrJingDu") Double customerAddrJingDu, //GPS经度;
            @Field("customerAddrWeiDu") Double customerAddrWeiDu);  //GPS维度;

    /**
     * 删除客户详情
     */
    @FormUrlEncoded
    @POST("app/customer/deleteCBInfo.do")
    Observable<Response<ResponseBody>> deleteCustomer(@Field("bid") String id);

    /**
     * 删除客户下联系人详情
     */
    @FormUrlEncoded
    @POST("app/customer/deleteCCInfo.do")
    Observable<Response<ResponseBody>> deleteLinkUser(@Field("cid") String id);


    /**
     * 移动端user部分Api
     */

    /**
     * 用户列表
     */
    @FormUrlEncoded
    @POST("app/emp/empList.do")
    Observable<Response<ResponseBody>> getUserList(@Field("uid") String uid, @Field("name") String name);


    /**
     * 用户列表
     */
    @FormUrlEncoded
    @POST("app/emp/getTree.do")
    Observable<Response<ResponseBody>> getUserList2(@Field("uid") String uid, @Field("type") String type);
    /**
     * 客户类型
     */
    @POST("app/customer/clientType.do")
    Observable<Response<ResponseBody>> getCustomerListType();

    /**
     * 我发出的请回答列表
     */
    @FormUrlEncoded
    @POST("app/mustmsg/sendMsgList.do")
    Observable<Response<ResponseBody>> getSendAnswerList(
            @Field("uid") String uid,
            @Field("pageSize") int pageSize,
            @Field("pageIndex") int pageIndex);


    /**
     * 我发布的申请详情
     */
    @FormUrlEncoded
    @POST("app/mustmsg/msgDetal.do")
    Observable<Response<ResponseBody>> getMustAnswerDetail(@Field("id") String id);

    /**
     * 收到回答的人员
     */
    @FormUrlEncoded
    @POST("app/mustmsg/receiveMsgEmpList.do")
    Observable<Response<ResponseBody>> getMustAnswerReceiveUser(@Field("keyCode") String id);


    /**
     * 我收到的请回答
     */
    @FormUrlEncoded
    @POST("app/mustmsg/receiveMsgList.do")
    Observable<Response<ResponseBody>> getReveiverAnwerList(
            @Field("uid") String uid,
            @Field("pageSize") int pageSize,
            @Field("pageIndex") int pageIndex);

    /**
     * 发布请回答申请
     */
    @FormUrlEncoded
    @POST("app/mustmsg/saveMustMsg.do")
    Observable<Response<ResponseBody>> publishMustAnswer(@Field("uids") String[] uids,
                                                         @Field("msgContext") String msgContext,
                                                         @Field("sendType") String sendType,
                                                         @Field("sendEmp.id") String sendEmpId,
                                                         @Field("imgBase64") String imgList,//图片base64
                                                         @Field("type") String type
    );

    /**
     * 确认收到必须回复消息
     */
    @FormUrlEncoded
    @POST("app/mustmsg/affirmReceiveMsg.do")
    Observable<Response<ResponseBody>> confirmMustAnswer(@Field("id") String id);

    /**
     * 回复必须回复的消息
     */
    @FormUrlEncoded
    @POST("app/mustmsg/saveMsgRevert.do")
    Observable<Response<ResponseBody>> replyMustAnswer(@Field("mustMsg.id") String id,
                                                       @Field("receiveUser.id") String userId,
                                                       @Field("receiveMsg") String receiveMsg);

    /**
     * 删除发出的请回答
     */
    @FormUrlEncoded
    @POST("app/mustmsg/delSendMustMsg.do")
    Observable<Response<ResponseBody>> deleteMustAnswer(@Field("keyCode") String id);

    /**
     * 名片文字识别
     */
    @POST("http://dm-57.data.aliyun.com/rest/160601/ocr/ocr_business_card.json")
    Observable<Response<ResponseBody>> getCardText(@Header("Authorization") String auth, @Body RequestBody image);


}
