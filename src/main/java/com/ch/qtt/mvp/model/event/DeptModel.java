/*
 * Top-level department node for an expandable list, with GroupModel children kept in the inherited
 * sub-item list. getLevel returns 0 here and 1 in GroupModel, which gives the adapter the two
 * nesting depths. Every field is a String, even where the sample values are numbers such as
 * organ_id 19992, so numeric use requires parsing. The getters and setters only store values.
 */
package com.ch.qtt.mvp.model.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

public class DeptModel extends AbstractExpandableItem<GroupModel> {
    /**
     * The sample value embeds a label and a trailing "@" in the string, so showing just the count
     * needs the text around 80 removed.
     */
    private String organ_sum;// :"职工人数:80@"
    private String online_number;// :"在线人数:66@"
    private String organ_id;// :19992,
    private String nurse_station_telephone;// :"",
    /**
     * Kept as a string, so sorting on it directly is lexical: "216" sorts before "30". Use numeric
     * order only after parsing.
     */
    private String organ_sort;// :216,
    private String organ_qp;// :"mzk",
    private String organ_pid;// :1,
    private String organ_name;// :"麻醉科",
    private String organ_tel;// :"",
    private String organ_ver;// :3,
    private String director_telephone;
    private String organ_jp;// :"mzk"

    public String getOrgan_sum() {
        return organ_sum;
    }

    public void setOrgan_sum(String organ_sum) {
        this.organ_sum = organ_sum;
    }

    public String getOnline_number() {
        return online_number;
    }

    public void setOnline_number(String online_number) {
        this.online_number = online_number;
    }

    public String getOrgan_id() {
        return organ_id;
    }

    public void setOrgan_id(String organ_id) {
        this.organ_id = organ_id;
    }

    public String getNurse_station_telephone() {
        return nurse_station_telephone;
    }

    public void setNurse_station_telephone(String nurse_station_telephone) {
        this.nurse_station_telephone = nurse_station_telephone;
    }

    public String getOrgan_sort() {
        return organ_sort;
    }

    public void setOrgan_sort(String organ_sort) {
        this.organ_sort = organ_sort;
    }

    public String getOrgan_qp() {
        return organ_qp;
    }

    public void setOrgan_qp(String organ_qp) {
        this.organ_qp = organ_qp;
    }

    public String getOrgan_pid() {
        return organ_pid;
    }

    public void setOrgan_pid(String organ_pid) {
        this.organ_pid = organ_pid;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    public String getOrgan_tel() {
        return organ_tel;
    }

    public void setOrgan_tel(String organ_tel) {
        this.organ_tel = organ_tel;
    }

    public String getOrgan_ver() {
        return organ_ver;
    }

    public void setOrgan_ver(String organ_ver) {
        this.organ_ver = organ_ver;
    }

    public String getDirector_telephone() {
        return director_telephone;
    }

    public void setDirector_telephone(String director_telephone) {
        this.director_telephone = director_telephone;
    }

    public String getOrgan_jp() {
        return organ_jp;
    }

    public void setOrgan_jp(String organ_jp) {
        this.organ_jp = organ_jp;
    }

    /**
     * Fixed depth 0 marks a department as the outermost level of the expandable list.
     */
    @Override
    public int getLevel() {
        return  0;
    }
}
