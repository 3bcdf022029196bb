/*
 * Stores string flags per comment id in the preferences file named by FILE_NAME, through one
 * lazily created instance. The instance holds no state of its own. Every read, write and clear
 * goes straight to SPUtils for that file, so clear removes only this file's keys.
 */
package com.lorlezo.lib_model.util.explosionfield;

import com.blankj.utilcode.util.SPUtils;

/**
 * Remembers which comments have had their "more replies" expanded, keyed by comment id.
 */
public class SharedPreferencesCommentMoreUtil {

    private static final String FILE_NAME = "comment_more";
    /**
     * volatile, so the double-checked creation in getInstance never hands out a half-built object.
     */
    private static volatile SharedPreferencesCommentMoreUtil instance;

    private SharedPreferencesCommentMoreUtil() {
    }

    public static SharedPreferencesCommentMoreUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesCommentMoreUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesCommentMoreUtil();
                }
            }
        }
        return instance;
    }

    public void putValue(String key, String value) {
        SPUtils.getInstance(FILE_NAME).put(key, value);
    }

    public Object getValue(String key, String defaultValue) {
        return SPUtils.getInstance(FILE_NAME).getString(key, defaultValue);
    }

    public void clear() {
        SPUtils.getInstance(FILE_NAME).clear();
    }
}
