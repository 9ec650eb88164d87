/*
 * Holds one school activity record as plain strings: id, status, count, picture URL, title, and
 * start and end times. Every field starts as null and changes only through its setter. Nothing
 * here parses or checks values, so status, num and the times keep whatever text they were given.
 */
package com.belrivel.childcloudfamily.bean;

public class ActivityBean {

    private String id;
    private String status;
    private String num;
    private String picurl;
    private String title;
    /**
     * Times are stored as text, so any comparison or sorting of activities by time has to parse
     * them first.
     */
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
