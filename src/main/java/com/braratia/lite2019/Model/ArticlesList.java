/*
 * Serializable holder for an Articles list with a getter only; nothing here fills the field, so it
 * stays null until set from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticlesList implements Serializable {

    private ArrayList<Articles> articles;

    public ArrayList<Articles> getArticles() {
        return articles;
    }
}
