/*
 * Holds one relation choice as a name and an id, with a checked flag that starts as false; the
 * strings start as null.
 */
package com.belrivel.childcloudfamily.bean;

public class ChooseRelationBean {

    private String name;
    private boolean checked;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
