/*
 * Holds one ranking entry: ctid, baby id, sign count, name and picture URL, all as strings that
 * start as null.
 */
package com.belrivel.childcloudfamily.bean;

public class DakaRankBean {

    private String ctid;
    private String baby_id;
    /**
     * A string, so sorting by it as text puts "10" before "9"; a numeric order needs parsing
     * first.
     */
    private String sign_num;
    private String name;
    private String picurl;

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
