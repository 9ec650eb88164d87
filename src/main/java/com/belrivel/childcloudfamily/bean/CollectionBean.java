/*
 * Holds one collected item: id, name, type, creation time, and image, cover and video URLs, all as
 * strings. Every field starts as null and only its setter changes it. This class does not tie the
 * type to which URL fields are filled.
 */
package com.belrivel.childcloudfamily.bean;

public class CollectionBean {

    private String img_url;
    private String id;
    private String name;
    private String type;
    private String create_time;
    private String cover_url;
    private String video_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
