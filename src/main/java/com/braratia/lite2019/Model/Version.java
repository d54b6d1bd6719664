package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * The newest app version from the version check: its version name, what it brings, the
 * download page, and is_force "1" when the old version may no longer be used.
 */
public class Version implements Serializable {

    private String version;
    private String content;
    private String url;
    private String is_force;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_force() {
        return is_force;
    }
}
