/*
 * Holds one class task record: type, id, the poster's head image and name, creation time, content,
 * time limit, sign count, status and completion time. All of these are strings. It also holds a
 * list of picture URLs. Every string starts as null, while the picture list starts empty. Counts
 * and times are kept as text and are never parsed here.
 */
package com.belrivel.childcloudfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class ClassWorkBean {

    private String task_type;
    private String id;
    private String headimg;
    private String name;
    private String create_time;
    private String content;
    private String timelimit;
    private String sign_num;
    private String status;
    private String complete_time;
    /**
     * Starts as an empty ArrayList, so a bean that never gets pictures returns an empty list
     * rather than null.
     */
    private List<String> task_picurl = new ArrayList<>();

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public List<String> getTask_picurl() {
        // Returns the stored list itself, so callers that add to or clear it change the bean's
        // contents.
        return task_picurl;
    }

    /**
     * Stores the given list by reference without copying; passing null makes the getter return
     * null from then on.
     */
    public void setTask_picurl(List<String> task_picurl) {
        this.task_picurl = task_picurl;
    }
}
