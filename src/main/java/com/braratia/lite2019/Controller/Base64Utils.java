/*
 * Converts strings to and from Base64 text with android.util.Base64 and DEFAULT flags. Encoding
 * problems are reported through ExceptionLogger, and an empty string is returned instead.
 */
package com.braratia.lite2019.Controller;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String encodeBase64(String input,Context ctx){
        String output = "";
        try {
            // DEFAULT flags wrap lines at 76 characters and end the output with a newline.
            byte[] result = Base64.encode(input.getBytes("UTF-8"), Base64.DEFAULT);
            output = new String(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ExceptionLogger.reportException("Base64Utils encode 异常:" + e.toString(),ctx);
        }
        return output;
    }

    public static String decodeBase64(String input,Context ctx){
        String output = "";
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which this catch
            // does not handle.
            byte[] result = Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT);
            output = new String(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ExceptionLogger.reportException("Base64Utils encode 异常:" + e.toString(),ctx);
        }
        return output;
    }
}
