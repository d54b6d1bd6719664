/*
 * Serializable holder for a list of Comment prize shares with a getter only; it stays null until
 * filled from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentList implements Serializable {

    private ArrayList<Comment> list;

    public ArrayList<Comment> getList() {
        return list;
    }
}
