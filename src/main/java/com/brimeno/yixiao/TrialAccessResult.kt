/*
 * Pairs a TrialAccessStatus with an optional message and expiry string.
 */
package com.brimeno.yixiao

data class TrialAccessResult(
    val status: TrialAccessStatus,
    val message: String = "",
    val trialExpiresAt: String? = null
)
