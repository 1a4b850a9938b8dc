package com.ch.qtt.mvp.model.event;

/**
 * A person in a department list (ApiServer.getUserListByName / getDeptUserList, GroupModel's children).
 */
public class UserModel {
}
