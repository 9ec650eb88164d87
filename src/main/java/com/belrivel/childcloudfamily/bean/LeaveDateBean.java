/*
 * Holds a date string and a checked flag; the flag is false until setChecked(true) is called.
 */
package com.belrivel.childcloudfamily.bean;

public class LeaveDateBean {

    private boolean checked;
    private String date;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
