package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * A news channel. type "link" shows a web page for the slug instead of an article list;
 * is_hot "1" marks the tab.
 */
public class NewsCategory implements Serializable {

    private int id;
    private String name;
    private String slug;
    private String type;
    private String is_hot;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public String getType() {
        return type;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }
}
