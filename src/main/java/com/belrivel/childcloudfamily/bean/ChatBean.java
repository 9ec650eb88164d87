/*
 * Holds one chat entry: a checked flag, time, name, content, head image URL, count and a top flag.
 * All values except checked are strings, and checked starts as false.
 */
package com.belrivel.childcloudfamily.bean;

public class ChatBean {

    private boolean checked;
    private String time;
    private String name;
    private String content;
    private String head_img;
    private String count;
    /**
     * Public and without accessors, so code reads and writes it directly; like the other strings,
     * it is null until assigned.
     */
    public String is_top;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getCount() {
        return count;
    }
}
