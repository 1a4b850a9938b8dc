package com.ch.qtt.mvp.model.event;

/**
 * One row of the settings menu.
 */
public class SettingMenuBean {
    private String name;

    public SettingMenuBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
