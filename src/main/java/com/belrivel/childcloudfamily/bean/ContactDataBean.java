/*
 * Holds one contact entry: a source label, two ids with Tx in their names, an index letter, a name
 * and a person name, a numeric type, two image URLs, a phone number and an id. String fields start
 * as null, and type starts as 0 until set. Each setter simply stores its value.
 */
package com.belrivel.childcloudfamily.bean;

public class ContactDataBean {

    private String from;
    private String txGroupId;
    private String txId;
    /**
     * Stored as given; nothing here derives it from the name or checks that it is one character.
     */
    private String letter;
    private String name;
    private String person_name;
    /**
     * The only numeric field, so it defaults to 0 instead of null when the setter is never called.
     */
    private int type;
    private String faceUrl;
    private String headimg;
    private String tel;
    private String id;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTxGroupId() {
        return txGroupId;
    }

    public void setTxGroupId(String txGroupId) {
        this.txGroupId = txGroupId;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setId(String id) {
        this.id = id;
    }
}
