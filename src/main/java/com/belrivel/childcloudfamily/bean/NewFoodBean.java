/*
 * Holds one food entry: content, type name, picture strings, an int group and a recipe time. group
 * and recipe_time are written through setters only.
 */
package com.belrivel.childcloudfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class NewFoodBean {

    private String content;
    private String type_name;
    /**
     * Starts as an empty ArrayList, so it is non-null until setPicarr is given null.
     */
    private List<String> picarr = new ArrayList<>();
    /**
     * A primitive int, so it reads as 0 until setGroup is called.
     */
    private int group;
    private String recipe_time;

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

    public List<String> getPicarr() {
        return picarr;
    }

    public void setPicarr(List<String> picarr) {
        this.picarr = picarr;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setRecipe_time(String recipe_time) {
        this.recipe_time = recipe_time;
    }
}
