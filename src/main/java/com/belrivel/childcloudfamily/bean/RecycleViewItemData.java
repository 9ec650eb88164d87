/*
 * Carries the data for one list row of any kind: person figures as text, a title with an int icon,
 * a notice list, a work list, a banner list and a URL list. The public int type tells which kind
 * the row is. A given row may use only some of these fields.
 */
package com.belrivel.childcloudfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewItemData {

    private String name;
    private String old;
    /**
     * wendu, weight and height are kept as unparsed text.
     */
    private String wendu;
    private String weight;
    private String height;
    private String head_img;
    private String title;
    /**
     * A primitive int that reads as 0 until setIcon_title is called.
     */
    private int icon_title;
    /**
     * Both lists start empty, so their getters return non-null lists until a setter is given null.
     */
    private List<ManageNoticeBean> noticeList = new ArrayList<>();
    private List<MainWorkBean> workList = new ArrayList<>();
    /**
     * type is public and has no getter, so readers use the field directly. It is 0 until set.
     */
    public int type;
    private String id;
    /**
     * bannerList and urlList are public ArrayLists. Their setters replace the reference rather
     * than copying the contents.
     */
    public ArrayList<String> bannerList = new ArrayList<>();
    public ArrayList<String> urlList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon_title() {
        return icon_title;
    }

    public void setIcon_title(int icon_title) {
        this.icon_title = icon_title;
    }

    public List<ManageNoticeBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<ManageNoticeBean> noticeList) {
        this.noticeList = noticeList;
    }

    public List<MainWorkBean> getWorkList() {
        return workList;
    }

    public void setWorkList(List<MainWorkBean> workList) {
        this.workList = workList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBannerList(ArrayList<String> bannerList) {
        this.bannerList = bannerList;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }
}
