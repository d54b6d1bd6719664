package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * An ad banner: img_url is the picture, url the page it opens.
 */
public class Banner implements Serializable {

    private String img_url;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img_url;
    }
}
