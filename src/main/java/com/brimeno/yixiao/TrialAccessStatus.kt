/*
 * Enumerates the six trial-access states that TrialAccessResult carries as its status.
 */
package com.brimeno.yixiao

enum class TrialAccessStatus {
    CONSENT_REQUIRED,
    CHECKING,
    ALLOWED_TRIAL,
    ALLOWED_PAID,
    LOCKED,
    ERROR
}
