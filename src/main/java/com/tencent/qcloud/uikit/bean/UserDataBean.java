/*
 * Holds three public string fields, the Tx id, name and head image, each with a plain getter and
 * setter; its shape matches TXUserDataBean field for field.
 */
package com.tencent.qcloud.uikit.bean;

public class UserDataBean {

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
