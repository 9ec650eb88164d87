/*
 * Holds one live item as five text fields (id, name, cover, creation time and duration), each with
 * a getter and setter.
 */
package com.belrivel.childcloudfamily.bean;

public class LiveBean {

    private String id;
    private String name;
    private String cover;
    private String create_time;
    /**
     * The duration is kept as text, with no unit, format or parsing applied here.
     */
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
