/*
 * Holds an hour value as text and a checked flag that starts as false.
 */
package com.belrivel.childcloudfamily.bean;

public class LeaveHourBean {

    private boolean checked;
    private String hour;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHour() {
        return hour;
    }
}
