package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * A push message; type says where a tap leads, data is JSON text (an article for type "3").
 */
public class PushMessage implements Serializable {

    private String message_id;
    private String type;
    private String title;
    private String content;
    private String image_url;
    private String skip_url;
    private String data;

    public String getMessage_id() {
        return message_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSkip_url() {
        return skip_url;
    }

    public String getData() {
        return data;
    }
}
