/*
 * Holds one user's Tx id, display name and head image as public strings, each with a plain getter
 * and setter; the search screens read a list of these to label result rows with a name and avatar.
 */
package com.tencent.qcloud.uikit.bean;

public class TXUserDataBean {
    public String TxId;
    public String Name;
    public String headimg;

    public String getTxId() {
        return TxId;
    }

    public void setTxId(String TxId) {
        this.TxId = TxId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
