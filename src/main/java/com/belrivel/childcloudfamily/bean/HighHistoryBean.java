/*
 * Holds one height record: age, creation time and height, all strings that start as null.
 */
package com.belrivel.childcloudfamily.bean;

public class HighHistoryBean {

    private String age;
    private String create_time;
    /**
     * Stored without a unit; HighHistoryAdapter adds "cm" when it shows the value.
     */
    private String height;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
