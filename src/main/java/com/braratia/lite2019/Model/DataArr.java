package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The option lists that the personal-info reply sends beside its data.
 */
public class DataArr implements Serializable {

    private ArrayList<String> interests;
    private ArrayList<String> professions;
    private ArrayList<String> educations;

    public ArrayList<String> getInterests() {
        return interests;
    }

    public ArrayList<String> getProfessions() {
        return professions;
    }

    public ArrayList<String> getEducations() {
        return educations;
    }
}
