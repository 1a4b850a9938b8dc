/*
 * Plain holder for one banner entry: image URL, link target and title, with no logic.
 */
package com.ch.qtt.mvp.model.event;

/**
 * @describe 轮播图
 */

public class BannerModel {
    private String picUrl;
    private String toUrl;
    private String urlTitle;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }
}
