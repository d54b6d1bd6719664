package com.braratia.lite2019.Controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One text value kept in the SharedPreferences file of the given name (e.g. "LoginInfo",
 * "ParamsConfig", "SourceIp"). Two stores of the same name read and write the same value.
 */
public class SharedPrefsStore {
    private SharedPreferences preferences;

    public SharedPrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored, never null.
     */
    public String getContent() {
        return preferences.getString("Content", "");
    }

    /**
     * Written at once (commit), so the value survives a process killed right after. null clears it.
     */
    public void setContent(String content) {
        preferences.edit().putString("Content", content).commit();
    }
}
