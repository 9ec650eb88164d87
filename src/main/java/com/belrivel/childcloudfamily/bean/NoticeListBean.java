/*
 * Holds one notice-list row: two ids, task type, time, sender name, content, head image, a read
 * flag kept as text, and a boolean selection flag.
 */
package com.belrivel.childcloudfamily.bean;

public class NoticeListBean {

    /**
     * info_id and id are stored separately; nothing here ties one to the other.
     */
    private String info_id;
    private String id;
    private String task_type;
    /**
     * A primitive boolean that starts false. It is independent of is_read, so selecting a row does
     * not change its read state.
     */
    private boolean checked;
    private String time;
    private String name;
    private String content;
    private String head_img;
    /**
     * The read state is a string, not a boolean, so it must be compared as text.
     */
    private String is_read;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
