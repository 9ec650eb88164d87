/*
 * Holds one weight-history point: age, creation time and weight, all as strings.
 */
package com.belrivel.childcloudfamily.bean;

public class WeightHistoryBean {

    /**
     * Age and weight are text, so charting or comparing them requires the caller to parse them.
     */
    private String age;
    private String create_time;
    private String weight;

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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
