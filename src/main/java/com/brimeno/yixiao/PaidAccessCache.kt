/*
 * Stores paid-access verification in private SharedPreferences as a boolean flag plus the time of
 * the last successful check. isVerified only reads the flag. shouldRecheck combines the flag with
 * a seven-day age limit, markVerified sets both values, and clear removes both.
 */
package com.brimeno.yixiao

import android.content.Context

object PaidAccessCache {
    private const val PREFERENCES_NAME = "trial_access"
    private const val PAID_ACCESS_KEY = "paid_access_verified"
    private const val LAST_CHECKED_AT_KEY = "paid_access_last_checked_at"
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is seven days.
     */
    private const val RECHECK_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000

    fun isVerified(context: Context): Boolean {
        return context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getBoolean(PAID_ACCESS_KEY, false)
    }

    fun shouldRecheck(context: Context): Boolean {
        val prefs = context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Without the flag, a recheck is always due, whatever timestamp is stored.
        if (!prefs.getBoolean(PAID_ACCESS_KEY, false)) return true
        val lastCheckedAt = prefs.getLong(LAST_CHECKED_AT_KEY, 0L)
        // Example: checked three days ago gives 259,200,000 < 604,800,000, so the result is false.
        // A missing timestamp defaults to 0, which makes the difference huge and the result true.
        // A clock set backwards yields a negative difference, which gives false.
        return System.currentTimeMillis() - lastCheckedAt >= RECHECK_INTERVAL_MS
    }

    fun markVerified(context: Context) {
        context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PAID_ACCESS_KEY, true)
            .putLong(LAST_CHECKED_AT_KEY, System.currentTimeMillis())
            .apply()
    }

    /**
     * Removing both keys makes isVerified return false and shouldRecheck return true afterwards.
     */
    fun clear(context: Context) {
        context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(PAID_ACCESS_KEY)
            .remove(LAST_CHECKED_AT_KEY)
            .apply()
    }
}
