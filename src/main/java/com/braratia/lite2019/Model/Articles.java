/*
 * Plain value holder for one feed row. Its fields are private and read only through getters, with
 * no setters or logic, and being Serializable the whole row, image list included, can be stored or
 * passed as one object.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A feed row. category picks the row kind (1/2 and 5/6 ads, 3/4 ad views, 7 text, others
 * news); vip 0 hides the bonus badge; popup and popup_time are numbers, duration is text.
 */
public class Articles implements Serializable {

    private String aid;
    private String title;
    private String author;
    private String description;
    private String create_time;
    private String url;
    private String duration;
    /**
     * getImages returns this very list, not a copy, so a caller that edits it changes the row; it
     * is null when never set.
     */
    private ArrayList<String> images;
    private int category;
    private String like_count;
    private String comment_count;
    /**
     * An unset vip defaults to 0, which hides the bonus badge.
     */
    private int vip;
    private String vip_bonus;
    private int popup;
    private int popup_time;

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getCategory() {
        return category;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getVip() {
        return vip;
    }

    public String getVip_bonus() {
        return vip_bonus;
    }

    public int getPopup() {
        return popup;
    }

    public int getPopup_time() {
        return popup_time;
    }
}
