/*
 * Serializable record of one service, as AddServiceActivity receives it in the "data" extra and
 * shows it in its form. It holds the id, the owner's user_id, username and img, then name, title,
 * content, money, time, contact and address. All values are strings with getters only. Editing
 * therefore sends new values to the server rather than changing this object.
 */
package com.example.woodson.myddkz.bean;

import java.io.Serializable;

public class serviceData implements Serializable {
    private String id;
    private String user_id;
    private String username;
    private String img;
    private String name;
    private String serve_title;
    private String serve_content;
    private String serve_money;
    private String serve_time;
    private String contact;
    private String address;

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

    public String getName() {
        return name;
    }

    public String getServe_title() {
        return serve_title;
    }

    public String getServe_content() {
        return serve_content;
    }

    public String getServe_money() {
        return serve_money;
    }

    public String getServe_time() {
        return serve_time;
    }

    public String getContact() {
        return contact;
    }

    public String getAddress() {
        return address;
    }
}
