/*
 * Keeps one device hash string in the app-private "trial_access" preferences. get reads it back
 * and save writes it, but save skips blank values.
 */
package com.brimeno.yixiao

import android.content.Context

object DeviceHashCache {
    private const val PREFERENCES_NAME = "trial_access"
    private const val DEVICE_HASH_KEY = "device_hash"

    fun get(context: Context): String? {
        val preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE,
        )
        // Returns null until save has stored a non-blank hash.
        return preferences.getString(DEVICE_HASH_KEY, null)
    }

    fun save(context: Context, deviceHash: String) {
        // Blank or whitespace-only hashes are ignored, so an earlier stored hash stays in place.
        if (deviceHash.isBlank()) {
            return
        }

        val preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE,
        )
        preferences.edit().putString(DEVICE_HASH_KEY, deviceHash).apply()
    }
}
