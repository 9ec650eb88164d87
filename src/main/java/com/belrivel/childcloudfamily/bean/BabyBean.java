/*
 * Holds one baby entry: id, age, name, school, photo URL and class, all as text, plus a checked
 * flag. Strings start as null and the flag starts as false. MybabyAdapter reads all of these
 * except the id to draw a row.
 */
package com.belrivel.childcloudfamily.bean;

public class BabyBean {

    private String baby_id;
    private String age;
    private String baby_name;
    private String school_name;
    private String picurl;
    private String class_name;
    /**
     * MybabyAdapter shows the default mark on every bean where this is true, so setting it on two
     * beans marks both rows.
     */
    private boolean checked;

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
