/*
 * Holds one notice's id, title, content, time, read flag and tap target as text. Every field has a
 * getter, but only is_read has a setter. The read flag is therefore the one value that code can
 * change on an existing notice.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * A notice: is_read "0"/"1"; open_type "1" to "5" says what a tap opens, url the page for "5".
 */
public class Notice implements Serializable {

    private String id;
    private String title;
    private String content;
    private String create_time;
    private String is_read;
    private String open_type;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * This setter accepts any text; nothing here enforces the "0"/"1" rule.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getUrl() {
        return url;
    }
}
