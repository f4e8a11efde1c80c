/*
 * Wraps a single user id string, null until set, reached through its getter and setter.
 */
package com.security.master.anti.virus.prod.model;

public class UserEntry {

    String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
