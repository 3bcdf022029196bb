/*
 * Caches MMKV's default instance on first access and returns that same object to every later
 * caller.
 */
package com.lorlezo.lib_model.util

import com.tencent.mmkv.MMKV

class SpMMKVUtil {
    companion object{
        private var mmkv:MMKV?= null
        val instance: MMKV
            get() {
            if(mmkv==null) {
                mmkv = MMKV.defaultMMKV()
            }
            return mmkv!!
        }
    }
}
