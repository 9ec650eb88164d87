/*
 * Holds one leave record as text fields: kind, start and end time, teacher and parent names,
 * content, head image, relation, creation time, status, reason and teacher id. It also holds a
 * list of picture strings. The class has no logic beyond getters and setters.
 */
package com.belrivel.childcloudfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class LeaveRecordBean {

    private String id;
    /**
     * Starts as an empty ArrayList, so getPicarr returns a usable list until setPicarr is given
     * null.
     */
    private List<String> picarr = new ArrayList<>();
    private String type;
    /**
     * The start and end times are raw strings: nothing here parses them or checks that start_time
     * comes before end_time.
     */
    private String start_time;
    private String end_time;
    private String teacher_name;
    private String content;
    private String headimg;
    private String relation;
    private String parent_name;
    private String create_time;
    /**
     * The status is free text rather than an enum, so callers must compare it as a string.
     */
    private String status;
    private String reason;
    private String teacher_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getPicarr() {
        // Returns the bean's own list, not a copy, so a caller that adds or removes items changes
        // this record.
        return picarr;
    }

    public void setPicarr(List<String> picarr) {
        // Keeps the reference passed in; passing null replaces the empty default, and getPicarr
        // then returns null.
        this.picarr = picarr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
