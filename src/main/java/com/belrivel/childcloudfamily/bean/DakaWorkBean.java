/*
 * Holds one record with video and cover URLs, a picture URL, name, creation time, content,
 * comment, a list of image URLs, a sign day, an id, a can_del value, a relation and a show_type.
 * Every value except the image list is a string that starts as null. The image list starts empty,
 * and each setter replaces its field with the value given.
 */
package com.belrivel.childcloudfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class DakaWorkBean {

    private String video_url;
    private String cover_url;
    private String picurl;
    private String name;
    private String create_time;
    private String content;
    private String comment;
    /**
     * Starts as an empty ArrayList, so readers get an empty list rather than null until setImgurl
     * changes it.
     */
    private List<String> imgurl = new ArrayList<>();
    private String sign_day;
    private String id;
    /**
     * Kept as text like the other flags here, so callers have to compare string values rather than
     * test a boolean.
     */
    private String can_del;
    private String relation;
    private String show_type;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getImgurl() {
        // Returns the live list, so changes made through it alter this bean.
        return imgurl;
    }

    public void setImgurl(List<String> imgurl) {
        // Stores the reference as given; a null argument makes getImgurl return null.
        this.imgurl = imgurl;
    }

    public String getSign_day() {
        return sign_day;
    }

    public void setSign_day(String sign_day) {
        this.sign_day = sign_day;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCan_del() {
        return can_del;
    }

    public void setCan_del(String can_del) {
        this.can_del = can_del;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
