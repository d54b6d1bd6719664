package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * One slide of RecyclerViewBanner; the screens put the picture in link and the page to open in cover.
 */
public class Banners implements Serializable {

    private String link;
    private String cover;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
