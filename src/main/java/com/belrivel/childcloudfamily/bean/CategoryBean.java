/*
 * Holds a title and an integer group id; the id is 0 and the title is null until their setters are
 * called.
 */
package com.belrivel.childcloudfamily.bean;

public class CategoryBean {

    private String title;
    private int groupId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
