/*
 * Holds a day string and a checked flag that starts as false. The class is Serializable, so both
 * fields can travel through Java serialization.
 */
package com.belrivel.childcloudfamily.bean;

import java.io.Serializable;

public class DayBean implements Serializable {

    private String day;
    private boolean checked;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
