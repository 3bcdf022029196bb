/*
 * Replaces MMKV's native store under Robolectric with in-memory maps. Each MMKV id gets a numeric
 * handle the first time it is opened, and every encode, decode, contains and remove call works on
 * that handle's map. Values keep their boxed Java type, so a decode returns only what the matching
 * encode stored and otherwise gives back the caller's default. Mode, encryption key and root path
 * are ignored, so two opens of the same id always share one store.
 */
package com.lorlezo.lorlezo;

import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support: MMKV's native store, which loads only on Android devices, kept in memory under
 * Robolectric (one map per MMKV id), so screens that keep their state in MMKV can run.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * Id to handle. Ids are never removed, so a handle is never handed out twice.
     */
    private static final Map<String, Long> HANDLES = new HashMap<>();
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();

    /**
     * The first id gets handle 1 and the second gets 2, because the size is read before the put.
     * Each new id also gets its empty store here.
     */
    private static synchronized long handle(String id) {
        Long handle = HANDLES.get(id);
        if (handle == null) {
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(id, handle);
            STORES.put(handle, new HashMap<>());
        }
        return handle;
    }

    /**
     * A handle that handle() never issued still gets an empty store, so reads give defaults
     * instead of failing.
     */
    private static synchronized Map<String, Object> store(long handle) {
        return STORES.computeIfAbsent(handle, h -> new HashMap<>());
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The default instance is just the id "mmkv.default", so it shares a store with
        // getMMKVWithID("mmkv.default").
        return handle("mmkv.default");
    }

    @Implementation
    protected static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath) {
        return handle(id);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        store(handle).put(key, value);
        return true;
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object value = store(handle).get(key);
        // The type check means a value of another type falls back to the default. For example,
        // encodeInt(h, "k", 1) followed by decodeLong(h, "k", 7) returns 7, because an Integer is
        // not a Long.
        return value instanceof String ? (String) value : defaultValue;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        store(handle).put(key, value);
        return true;
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        store(handle).put(key, value);
        return true;
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        store(handle).put(key, value);
        return true;
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    /**
     * Reports every handle as valid, whatever its process mode.
     */
    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }
}
