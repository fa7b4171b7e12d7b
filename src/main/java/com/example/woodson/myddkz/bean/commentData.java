/*
 * Comment record of five strings: its id, the writer's user_id and username, the text and its
 * time. The values are read through getters only, and the class is Serializable.
 */
package com.example.woodson.myddkz.bean;

import java.io.Serializable;

public class commentData implements Serializable {
    private String id;
    private String user_id;
    private String username;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
