package com.tencent.qcloud.uikit.bean;

/**
 * A chat image or video to collect: its local path, "image" or "video", and the IM account it came from.
 */
public class CollectionTXBean {
    private String path;
    private String from;
    private String peer;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }
}
