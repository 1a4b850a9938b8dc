/*
 * Read-only holder of seven strings. imgurl and imgUrl are two separate fields that differ only in
 * case, each with its own getter, so a reader must pick the one the data fills.
 */
package com.ch.qtt.mvp.model.event;

public class HomeModel {
    private String sysname;
    private String imgurl;
    private String mainurl;
    private String name;
    private String imgUrl;
    private String reqUrl;
    private String screen;

    public String getSysname() {
        return sysname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMainurl() {
        return mainurl;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public String getScreen() {
        return screen;
    }

}
