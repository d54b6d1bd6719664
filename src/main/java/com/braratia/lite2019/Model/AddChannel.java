package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's channels (select) and the others (notSelect); the first fixedCount selected
 * ones cannot be moved.
 */
public class AddChannel implements Serializable {

    private int fixedCount;
    private ArrayList<NewsCategory> select;
    private ArrayList<NewsCategory> notSelect;

    public int getFixedCount() {
        return fixedCount;
    }

    public ArrayList<NewsCategory> getSelect() {
        return select;
    }

    public ArrayList<NewsCategory> getNotSelect() {
        return notSelect;
    }
}
