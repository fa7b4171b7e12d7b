/*
 * Serializable member record holding the id, username, email and head image address as strings,
 * readable only through getters.
 */
package com.example.woodson.myddkz.bean;

import java.io.Serializable;

public class user implements Serializable {
    private String id;
    private String username;
    private String email;
    private String img;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getImg() {
        return img;
    }
}
