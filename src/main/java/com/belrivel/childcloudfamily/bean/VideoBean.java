/*
 * Holds one video entry: picture, title and play_address_rtmp, all as strings.
 */
package com.belrivel.childcloudfamily.bean;

public class VideoBean {

    private String picurl;
    private String title;
    /**
     * The play address is kept as text, with no check of its scheme or format here.
     */
    private String play_address_rtmp;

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

    public String getPlay_address_rtmp() {
        return play_address_rtmp;
    }

    public void setPlay_address_rtmp(String play_address_rtmp) {
        this.play_address_rtmp = play_address_rtmp;
    }
}
