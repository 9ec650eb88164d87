/*
 * Holds one notice as four strings (name, time, content and id), each with a getter and setter.
 */
package com.belrivel.childcloudfamily.bean;

public class ManageNoticeBean {

    private String name;
    /**
     * The time is text that is stored unparsed.
     */
    private String time;
    private String content;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
