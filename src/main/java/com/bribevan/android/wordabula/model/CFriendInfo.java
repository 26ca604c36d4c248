/*
 * Plain mutable record of one friend entry: a numeric id, creation date, status text, user id,
 * display name and facebookID, each with a plain getter and setter. Nothing is checked on set, so
 * unset fields stay null or 0.
 */
package com.bribevan.android.wordabula.model;

import java.util.Date;

public class CFriendInfo {
    private long id;
    private Date creationDate;
    private String status;
    private String userID;
    private String name;
    private String facebookID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }
}
