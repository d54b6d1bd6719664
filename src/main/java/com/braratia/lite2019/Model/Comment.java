package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * A prize share; imgs is text holding a JSON array of picture URLs.
 */
public class Comment implements Serializable {

    private String avatar;
    private String name;
    private String description;
    private String imgs;
    private String update_time;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
