/*
 * Serializable record of a posted need. It holds the need's id, the poster's user_id, username and
 * img, the content, money, address, contact and time, and two status strings. Every field is a
 * String, money and the status flags included, so callers compare or parse text rather than
 * numbers. Only getters are present, so each value can only be read.
 */
package com.example.woodson.myddkz.bean;

import java.io.Serializable;

public class needData implements Serializable {
    private String id;
    private String user_id;
    private String username;
    private String img;
    private String content;
    private String money;
    private String address;
    private String contact;
    private String time;
    private String isreceived;
    private String isfinished_two;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getTime() {
        return time;
    }

    public String getIsreceived() {
        return isreceived;
    }

    public String getIsfinished_two() {
        return isfinished_two;
    }
}
