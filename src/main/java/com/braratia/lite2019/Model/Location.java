package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * A region; level is province, city, district or area.
 */
public class Location implements Serializable {

    private String id;
    private String name;
    private String level;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}
