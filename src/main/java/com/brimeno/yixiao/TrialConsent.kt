/*
 * Records and checks the user's usage consent as a version number in the same trial_access
 * preferences file that TrialApi uses. A stored value below CURRENT_CONSENT_VERSION, or none (read
 * as 0), counts as not accepted, so raising the constant asks everyone again.
 */
package com.brimeno.yixiao

import android.content.Context

object TrialConsent {
    private const val PREFERENCES_NAME = "trial_access"
    private const val CONSENT_VERSION_KEY = "usage_consent_version"
    private const val CURRENT_CONSENT_VERSION = 1

    fun hasAccepted(context: Context): Boolean =
        context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getInt(CONSENT_VERSION_KEY, 0) >= CURRENT_CONSENT_VERSION

    fun accept(context: Context) {
        context.applicationContext
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt(CONSENT_VERSION_KEY, CURRENT_CONSENT_VERSION)
            .apply()
    }
}
