/*
 * Reads and edits a user's profile for PersonalInfoView. getUserInfo sends the user id and returns
 * a MyInfoModel. updateInfo sends one field as a key/value pair, and uploadingHeadPic sends an
 * image file as multipart form data. Both edits report success through updateInfoSucceed with an
 * update type and the new value, and every failure goes to showError.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.MyInfoModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.PersonalInfoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView> {
    public PersonalInfoPresenter(PersonalInfoView baseView) {
        super(baseView);
    }

    /**
     * 获取用户详细信息
     *
     * @param userId
     */
    public void getUserInfo(String userId) {
        addDisposable(apiServer.getUserInfo("\u7528\u6237\u8d44\u6599", userId), new BaseObserver<Model<MyInfoModel>>(baseView) {
            @Override
            public void onSuccess(Model<MyInfoModel> model) {
                baseView.getMyInfoSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param updateType:更新类型
     * @param key:更新信息字段对应key
     * @param value ;更新信息字段对应value
     */
    public void updateInfo(final int updateType, String key, final String value) {
        // Only one entry is put in the map, so each call updates a single field; a second field
        // needs a second call.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        addDisposable(apiServer.updateUserInfo("\u66f4\u65b0\u4e2a\u4eba\u8d44\u6599", params), new BaseObserver<Model<String>>(baseView) {
            @Override
            public void onSuccess(Model<String> model) {
                // The value passed to the view is the one that was sent, not anything read from
                // the response, so the view shows the input once the server accepts it.
                baseView.updateInfoSucceed(updateType, value);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /**
     * 修改头像
     *
     * @param file
     */
    public void uploadingHeadPic(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("employeePhoto", file.getName(), requestFile);
        addDisposable(apiServer.uploadingHeadPic("\u4e0a\u4f20\u5934\u50cf", body), new BaseObserver<Model<String>>(baseView) {
            @Override
            public void onSuccess(Model<String> model) {
                // Unlike updateInfo, the value passed on here is the string the server returns,
                // and the update type is fixed at 1.
                baseView.updateInfoSucceed(1, model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
