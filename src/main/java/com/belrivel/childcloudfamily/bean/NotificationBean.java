/*
 * Holds one notification as six strings: peer, from, group name, content, name and sender, each
 * with a getter and setter.
 */
package com.belrivel.childcloudfamily.bean;

public class NotificationBean {

    /**
     * peer, from and sender are three independent fields; setting one never fills or changes
     * another.
     */
    private String peer;
    private String from;
    private String group_name;
    private String content;
    /**
     * The name is stored separately from group_name, and the two are never merged here.
     */
    private String name;
    private String sender;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
