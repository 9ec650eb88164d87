/*
 * Holds a minute value as text and a checked flag that starts as false.
 */
package com.belrivel.childcloudfamily.bean;

public class LeaveMinuteBean {

    private boolean checked;
    private String minute;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getMinute() {
        return minute;
    }
}
