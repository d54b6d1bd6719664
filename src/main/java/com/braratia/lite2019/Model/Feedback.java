package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A feedback entry; reply stays blank until answered, images holds up to three URLs.
 */
public class Feedback implements Serializable {

    private String description;
    private String create_time;
    private String reply;
    private ArrayList<String> images;

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply() {
        return reply;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
