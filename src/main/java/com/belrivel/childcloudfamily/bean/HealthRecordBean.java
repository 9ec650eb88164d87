/*
 * Holds a day, a month and a year as strings, each null until set. The class is Serializable, and
 * all three fields are strings, so the whole object can pass through Java serialization.
 */
package com.belrivel.childcloudfamily.bean;

import java.io.Serializable;

public class HealthRecordBean implements Serializable {

    private String day;
    private String month;
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
