/*
 * Holds one index entry: type, type id and count, all as strings.
 */
package com.belrivel.childcloudfamily.bean;

public class NoticeIndexBean {

    private String type;
    private String type_id;
    /**
     * The count is text; numeric use requires the caller to parse it, and that parse fails on a
     * non-numeric value.
     */
    private String count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
