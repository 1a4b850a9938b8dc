package com.ch.qtt.mvp.model.event;

import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.bean.LoginBean;

/**
 * @describe 登录model
 */

public class LoginModel extends Model<LoginBean> {

}
