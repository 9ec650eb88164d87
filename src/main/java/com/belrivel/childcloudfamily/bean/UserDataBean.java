/*
 * Holds four user strings (head image, huanXinId, nickname and uid), which are written through
 * setters only.
 */
package com.belrivel.childcloudfamily.bean;

public class UserDataBean {

    private String headimg;
    private String huanXinId;
    private String nickName;
    private String uid;

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHuanXinId(String huanXinId) {
        this.huanXinId = huanXinId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
