/*
 * Holds one food entry with a group number, a header flag and a group title, plus a type name,
 * content, time, picarr and recipe time. The group number defaults to 0, the header flag to false,
 * and every string to null until its setter is called.
 */
package com.belrivel.childcloudfamily.bean;

public class FoodBean {

    private int group;
    /**
     * Lets one list hold both group headers and ordinary entries in the same type; it is false
     * unless setGroupHeader(true) is called.
     */
    private boolean groupHeader;
    private String content;
    private String type_name;
    private String groupTitle;
    private String time;
    private String picarr;
    private String recipe_time;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public boolean isGroupHeader() {
        return groupHeader;
    }

    public void setGroupHeader(boolean groupHeader) {
        this.groupHeader = groupHeader;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPicarr(String picarr) {
        this.picarr = picarr;
    }

    public void setRecipe_time(String recipe_time) {
        this.recipe_time = recipe_time;
    }
}
