package com.belrivel.childcloudfamily.entity;

/**
 * A row of messageTable.
 */
public class MessageEntity {

    public String title;
}
