/*
 * Holds one temperature reading and its creation time, both as unparsed strings.
 */
package com.belrivel.childcloudfamily.bean;

public class TempBean {

    private String temp;
    private String create_time;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
