/*
 * A read-only holder of a single text value, big, with one getter.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class PictureResult implements Serializable {

    private String big;

    public String getBig() {
        return big;
    }
}
