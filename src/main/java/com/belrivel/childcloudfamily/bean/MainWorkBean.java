/*
 * Holds one work item: poster head image and name, creation time, content, task type, time limit,
 * id, and a list of picture strings. The class is plain fields with getters and setters.
 */
package com.belrivel.childcloudfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class MainWorkBean {

    private String headimg;
    private String name;
    private String create_time;
    private String content;
    private String task_type;
    /**
     * The time limit is text; nothing here turns it into a number or compares it with create_time.
     */
    private String timelimit;
    /**
     * Starts as an empty ArrayList, so it is non-null until setTask_picurl is given null.
     */
    private List<String> task_picurl = new ArrayList<>();
    private String id;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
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

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public List<String> getTask_picurl() {
        // Returns the live list, so changes made by a caller show up in this bean.
        return task_picurl;
    }

    public void setTask_picurl(List<String> task_picurl) {
        // Stores the given reference as is; later changes through it also change this bean.
        this.task_picurl = task_picurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
