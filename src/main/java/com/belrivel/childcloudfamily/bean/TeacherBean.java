/*
 * Holds one teacher as name, cid and id strings plus a selection flag.
 */
package com.belrivel.childcloudfamily.bean;

public class TeacherBean {

    /**
     * A primitive boolean that starts false, so a new teacher starts unselected.
     */
    private boolean checked;
    private String name;
    private String cid;
    private String id;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
