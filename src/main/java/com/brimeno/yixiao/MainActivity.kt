/*
 * Serves as the launch activity. It builds one AppState whose starting access status comes from
 * stored consent and the cached paid verification. It then may run a remote access check once and
 * write the result back into that state. The state is supplied to the yixiao composable through
 * LocalAppState, along with finish as its exit callback.
 */
package com.brimeno.yixiao

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // remember computes the starting status once for this composition, so recompositions
            // do not re-read the preferences.
            val state = remember {
                // The order of branches matters: missing consent wins even when a paid
                // verification is cached, and a fresh cached verification grants paid access
                // without waiting for the network.
                val initialAccess = when {
                    !TrialConsent.hasAccepted(this) ->
                        TrialAccessResult(TrialAccessStatus.CONSENT_REQUIRED)
                    PaidAccessCache.isVerified(this) && !PaidAccessCache.shouldRecheck(this) ->
                        TrialAccessResult(TrialAccessStatus.ALLOWED_PAID)
                    else ->
                        TrialAccessResult(TrialAccessStatus.CHECKING)
                }
                AppState(initialAccess)
            }

            // With the Unit key, this effect runs once on entering composition. Its condition
            // matches the CHECKING branch above, so no remote check starts while consent is
            // missing or while a cached verification is still fresh.
            LaunchedEffect(Unit) {
                if (TrialConsent.hasAccepted(this@MainActivity) &&
                    PaidAccessCache.shouldRecheck(this@MainActivity)
                ) {
                    TrialApi.checkAccess(this@MainActivity) { result ->
                        state.trialAccess =
                            if (result.status == TrialAccessStatus.ERROR &&
                                PaidAccessCache.isVerified(this@MainActivity)
                            ) {
                                TrialAccessResult(TrialAccessStatus.ALLOWED_PAID)
                            } else {
                                result
                            }
                    }
                }
            }

            CompositionLocalProvider(
                LocalAppState provides state
            ) {
                yixiao { finish() }
            }
        }
    }
}
