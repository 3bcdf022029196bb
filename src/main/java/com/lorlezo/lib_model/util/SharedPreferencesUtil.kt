/*
 * Each instance wraps one preferences file named by fileName. Every write goes through apply,
 * which updates the in-memory values at once and saves to disk in the background.
 */
package com.lorlezo.lib_model.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.lorlezo.lib_model.base.BaseApplication

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * App-wide key-value store. getValue returns the stored value in the type of the default (String,
 * Int, Long, Float, Boolean); putObject keeps a Serializable as Base64 text.
 */
open class SharedPreferencesUtil protected constructor(private val fileName: String) {

    protected val preferences: SharedPreferences
        get() = BaseApplication.context().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun putValue(key: String, value: Any?) {
        val editor = preferences.edit()
        // Null removes the key; a type outside the five supported ones is stored as its toString
        // text and reads back as a String.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getValue(key: String, defaultValue: Any?): Any? {
        val sp = preferences
        // A missing key returns the default as given, even null.
        if (!sp.contains(key)) {
            return defaultValue
        }
        return try {
            // The default's type chooses the getter; a String or null default returns whatever is
            // stored, e.g. a stored Int read with default "" comes back as an Int.
            when (defaultValue) {
                is Int -> sp.getInt(key, defaultValue)
                is Long -> sp.getLong(key, defaultValue)
                is Float -> sp.getFloat(key, defaultValue)
                is Boolean -> sp.getBoolean(key, defaultValue)
                else -> sp.all[key]
            }
        } catch (e: ClassCastException) {
            // A stored value whose type differs from the default's, e.g. a String read with an Int
            // default, yields the default.
            defaultValue
        }
    }

    fun putObject(key: String, value: Serializable?) {
        if (value == null) {
            remove(key)
            return
        }
        val bytes = ByteArrayOutputStream()
        // The object and everything it references must be Serializable, or writeObject throws out
        // of this method.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply()
    }

    fun getObject(key: String): Any? {
        val text = preferences.getString(key, null) ?: return null
        return try {
            // Text that is not valid Base64 of a serialized object, such as a plain string from
            // putValue, reads back as null.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /** Removes every key of this store. */
    fun reset() {
        preferences.edit().clear().apply()
    }

    companion object {
        private val lazyInstance by lazy { SharedPreferencesUtil("lorlezo_config") }

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil = lazyInstance
    }
}
