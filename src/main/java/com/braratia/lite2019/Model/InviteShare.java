/*
 * A read-only pair of title and link text with getters only; each value stays null until filled
 * from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class InviteShare implements Serializable {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
