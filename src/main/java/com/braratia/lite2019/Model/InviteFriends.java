/*
 * A read-only holder of three text values: ranking, user and time. There are no setters, so each
 * value stays null until filled from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class InviteFriends implements Serializable {

    private String ranking;
    private String user;
    private String time;

    public String getRanking() {
        return ranking;
    }

    public String getUser() {
        return user;
    }

    public String getTime() {
        return time;
    }
}
