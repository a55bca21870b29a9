/*
 * Stores one on/off flag under its own key in the "trial_access" preferences file, which
 * DeviceHashCache also uses, so the two values never overwrite each other.
 */
package com.brimeno.yixiao

import android.content.Context

object PaymentExceptionAccess {
    private const val PREFERENCES_NAME = "trial_access"
    private const val FALLBACK_KEY = "payment_exception_fallback"

    fun isEnabled(context: Context): Boolean {
        val preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE,
        )
        // A missing key reads as false, so the flag is off until enable runs and off again after
        // clear.
        return preferences.getBoolean(FALLBACK_KEY, false)
    }

    fun enable(context: Context) {
        val preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE,
        )
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an isEnabled call made right after sees true.
        preferences.edit().putBoolean(FALLBACK_KEY, true).apply()
    }

    fun clear(context: Context) {
        val preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE,
        )
        preferences.edit().remove(FALLBACK_KEY).apply()
    }
}
