/*
 * Holds one family-relation entry: id, phone, parent name, relation, a family-manager flag as
 * text, and a boolean selection flag.
 */
package com.belrivel.childcloudfamily.bean;

public class RelationBean {

    private String id;
    private String tel;
    /**
     * A primitive boolean that is false by default, so a new entry starts unselected.
     */
    private boolean checked;
    private String parent_name;
    private String relation;
    /**
     * The manager flag is a string, not a boolean, so callers compare its text.
     */
    private String is_family_manager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getIs_family_manager() {
        return is_family_manager;
    }

    public void setIs_family_manager(String is_family_manager) {
        this.is_family_manager = is_family_manager;
    }
}
