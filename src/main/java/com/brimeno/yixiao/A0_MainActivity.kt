/*
 * Hosts the app's root composable, which puts the main disc view behind a consent, access-check
 * and payment flow. It reads trialAccess and paymentState from the AppState supplied through
 * LocalAppState and shows one screen for each TrialAccessStatus. Button callbacks call
 * TrialConsent, PaidAccessCache, TrialApi and PaymentApi, then write their results back into that
 * state, so the next composition picks the screen from the new status. Every successful payment
 * path resets paymentState and sets ALLOWED_PAID. The access screens share one framed card layout,
 * and both allowed statuses draw the same disc stack.
 */
package com.brimeno.yixiao

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// 形状
val roundedShape: Shape = RoundedCornerShape(10.dp)
// 颜色
val semiTransparentGray = Color(0x44666666)
/**
 * Alpha 0x44 makes semiTransparentGray about 27% opaque (68/255), while deepBlue's 0xFF alpha
 * makes it fully opaque.
 */
val deepBlue = Color(0xFF22547A)

/**
 * Twelve note names starting from C, with flats written as a leading "b".
 */
val noteNames = listOf("C", "bD", "D", "bE", "E", "F", "bG", "G", "bA", "A", "bB", "B")

/**
 * Twelve labels, one for each entry of noteNames at the same index.
 */
val insDi = listOf("筒", "筒#", "一", "一#", "二", "三", "三#", "四", "四#", "五", "六", "六#")

/**
 * Also twelve labels, kept index-aligned with noteNames in the same way as insDi.
 */
val insXiao = listOf("筒", "筒#", "一", "二", "三", "四", "四#", "五", "六", "七", "背", "背#")

/**
 * Compose uses the default factory only when no provider higher in the tree supplies an AppState.
 */
val LocalAppState = compositionLocalOf { AppState() }

@Composable
fun yixiao(onDecline: () -> Unit = {}) {
    // All screens below read and write this one shared state object rather than keeping state of
    // their own.
    val state = LocalAppState.current
    val context = LocalContext.current
    // Null when the context chain holds no Activity; the purchase callback checks for this before
    // starting a payment.
    val activity = findActivity(context)

    // This is re-read on every recomposition, so the effect key and the refresh button follow the
    // latest stored order.
    val hasPendingOrder = PaymentApi.hasPendingOrder(context)

    // 锁定且存在未完成订单时，自动查询一次支付结果
    LaunchedEffect(state.trialAccess.status, hasPendingOrder) {
        // The effect restarts only when the status or hasPendingOrder changes. paymentState is
        // checked only when it launches, and the IDLE test keeps it from querying while a purchase
        // or query is already in progress.
        if (
            state.trialAccess.status == TrialAccessStatus.LOCKED &&
            hasPendingOrder &&
            state.paymentState.status == PaymentStatus.IDLE
        ) {
            // queryPending reports progress through onState and calls onPaid on success; onPaid
            // clears the payment message and unlocks the app.
            PaymentApi.queryPending(
                context = context,
                onState = { paymentState ->
                    state.paymentState = paymentState
                },
                onPaid = {
                    state.paymentState = PaymentState()
                    state.trialAccess = TrialAccessResult(
                        status = TrialAccessStatus.ALLOWED_PAID
                    )
                }
            )
        }
    }

    // Each status maps to exactly one screen, and the callbacks move the status forward. For
    // example, CONSENT_REQUIRED leads to CHECKING, then to ALLOWED_TRIAL, LOCKED or ERROR.
    when (state.trialAccess.status) {
        TrialAccessStatus.CONSENT_REQUIRED -> {
            AccessConsentScreen(
                onDecline = onDecline,
                onAccept = {
                    TrialConsent.accept(context)

                    if (PaidAccessCache.isVerified(context)) {
                        // A cached paid verification skips the network check entirely.
                        state.trialAccess = TrialAccessResult(status = TrialAccessStatus.ALLOWED_PAID)
                    } else {
                        // CHECKING is set before the asynchronous call so the waiting screen shows
                        // until the callback replaces it.
                        state.trialAccess = TrialAccessResult(status = TrialAccessStatus.CHECKING)

                        // The cache is read a second time here because a network ERROR falls back
                        // to the cached paid state. Any other result, including LOCKED, is stored
                        // unchanged.
                        TrialApi.checkAccess(context) { result ->
                            state.trialAccess = if (
                                result.status == TrialAccessStatus.ERROR &&
                                PaidAccessCache.isVerified(context)
                            ) {
                                TrialAccessResult(status = TrialAccessStatus.ALLOWED_PAID)
                            } else {
                                result
                            }
                        }
                    }
                }
            )
        }

        // No buttons here: the screen stays until the pending checkAccess callback writes a new
        // status.
        TrialAccessStatus.CHECKING -> {
            AccessCheckingScreen()
        }

        // Retry stores the checkAccess result as it arrives, without the cached paid fallback used
        // on the consent path.
        TrialAccessStatus.ERROR -> {
            AccessErrorScreen(
                message = state.trialAccess.message,
                onRetry = {
                    state.trialAccess = TrialAccessResult(status = TrialAccessStatus.CHECKING)

                    TrialApi.checkAccess(context) { result ->
                        state.trialAccess = result
                    }
                }
            )
        }

        // Purchase and manual query both end in the same onPaid handling as the automatic query
        // above.
        TrialAccessStatus.LOCKED -> {
            AccessLockedScreen(
                paymentState = state.paymentState,
                hasPendingOrder = hasPendingOrder,
                onPurchase = {
                    if (activity == null) {
                        // Puts the error into paymentState, so the locked screen shows this
                        // message under its price text.
                        state.paymentState = PaymentState(
                            status = PaymentStatus.ERROR,
                            message = "当前页面无法发起支付，请重新打开应用。"
                        )
                    } else {
                        PaymentApi.purchase(
                            context = context,
                            activity = activity,
                            onState = { paymentState ->
                                state.paymentState = paymentState
                            },
                            onPaid = {
                                state.paymentState = PaymentState()
                                state.trialAccess = TrialAccessResult(
                                    status = TrialAccessStatus.ALLOWED_PAID
                                )
                            }
                        )
                    }
                },
                onQuery = {
                    PaymentApi.queryPending(
                        context = context,
                        onState = { paymentState ->
                            state.paymentState = paymentState
                        },
                        onPaid = {
                            state.paymentState = PaymentState()
                            state.trialAccess = TrialAccessResult(
                                status = TrialAccessStatus.ALLOWED_PAID
                            )
                        }
                    )
                }
            )
        }

        // Trial and paid access render the same full instrument view.
        TrialAccessStatus.ALLOWED_TRIAL,
        TrialAccessStatus.ALLOWED_PAID -> {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Image(
                    painter = painterResource(id = R.drawable.cloth),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(9.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ChoiceBox()

                    Spacer(modifier = Modifier.height(20.dp))

                    Box(
                        modifier = Modifier
                            .width(350.dp)
                            .height(350.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Box children are drawn in order, so each later disc is layered over the
                        // earlier ones inside the same 350 dp square.
                        DiscInstrument()
                        DiscIntonation()
                        DiscTonality()
                        DiscLogo()

                        if (state.isTunerOn) {
                            // Drawn last, so when shown the needle sits above all four discs.
                            TunerNeedle(state.tunerAngle)
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    FingeringBox()
                }
            }
        }
    }
}

/**
 * Walks down the ContextWrapper chain to find the hosting Activity.
 */
private fun findActivity(context: Context): Activity? {
    var currentContext = context

    while (currentContext is ContextWrapper) {
        // Activity is itself a ContextWrapper, so it must be tested inside the loop before its
        // baseContext is taken.
        if (currentContext is Activity) {
            return currentContext
        }

        currentContext = currentContext.baseContext
    }

    // Reached once a base context is not a wrapper at all.
    return null
}

/**
 * Consent screen: decline goes straight to the caller's onDecline, and accept runs the access flow
 * in yixiao.
 */
@Composable
private fun AccessConsentScreen(
    onDecline: () -> Unit,
    onAccept: () -> Unit
) {
    AccessScreenSurface {
        // Scrollable because the five notice texts can be taller than the screen.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.consent_title),
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.consent_device_notice),
                color = Color.White
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.consent_trial_rule),
                color = Color.White
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.consent_unlock_rule),
                color = Color.White
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.consent_network_notice),
                color = Color.White
            )

            Spacer(modifier = Modifier.height(28.dp))

            // Buttons sit at the right end, with the primary accept action last.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onDecline) {
                    Text("不同意并退出")
                }

                Spacer(modifier = Modifier.width(8.dp))

                Button(
                    onClick = onAccept,
                    colors = accessPrimaryButtonColors()
                ) {
                    Text("同意并继续")
                }
            }
        }
    }
}

/**
 * Shared frame for every access screen: a full-screen cloth background with a centred card on top
 * that holds the caller's content.
 */
@Composable
private fun AccessScreenSurface(
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = R.drawable.cloth),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // The card fills the width but is capped at 420 dp. The clip gives the wood image and
            // the scrim their rounded corners.
            Box(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth()
                    .clip(roundedShape)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.wood),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )

                // A 16% black overlay over the wood keeps the white text readable.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.16f))
                )

                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // content lands inside this padded Column, so callers that pass their own
                    // Column end up with nested columns.
                    content()
                }
            }
        }
    }
}

/**
 * Button colours for the access screens: white with deepBlue text, faded when the button is
 * disabled.
 */
@Composable
private fun accessPrimaryButtonColors(): ButtonColors {
    return ButtonDefaults.buttonColors(
        containerColor = Color.White,
        contentColor = deepBlue,
        disabledContainerColor = Color.White.copy(alpha = 0.55f),
        disabledContentColor = deepBlue.copy(alpha = 0.65f)
    )
}

@Composable
private fun AccessCheckingScreen() {
    AccessScreenSurface {
        Text(
            text = "正在验证使用权限...",
            color = Color.White
        )
    }
}

/**
 * message comes from state.trialAccess.message when status is ERROR.
 */
@Composable
private fun AccessErrorScreen(
    message: String,
    onRetry: () -> Unit
) {
    AccessScreenSurface {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "无法验证使用权限",
                color = Color.White,
                style = MaterialTheme.typography.titleLarge
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = message,
                color = Color.White
            )

            Spacer(modifier = Modifier.height(20.dp))

            Button(
                onClick = onRetry,
                colors = accessPrimaryButtonColors()
            ) {
                Text("重试")
            }
        }
    }
}

/**
 * The buttons' enabled flags and labels come from paymentState.status, so the same screen shows
 * every payment stage.
 */
@Composable
private fun AccessLockedScreen(
    paymentState: PaymentState,
    hasPendingOrder: Boolean,
    onPurchase: () -> Unit,
    onQuery: () -> Unit
) {
    AccessScreenSurface {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "试用已结束",
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = "一次性购买 ¥15，完成后解锁全部功能。",
                color = Color.White
            )

            // A blank message adds no text and no extra spacing.
            if (paymentState.message.isNotBlank()) {
                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = paymentState.message,
                    color = Color.White
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Disabled during the three in-flight stages so only one purchase can start at a time.
            // IDLE, ERROR and any other status leave it enabled.
            Button(
                onClick = onPurchase,
                enabled = paymentState.status != PaymentStatus.CREATING_ORDER &&
                        paymentState.status != PaymentStatus.PAYING &&
                        paymentState.status != PaymentStatus.CONFIRMING,
                colors = accessPrimaryButtonColors()
            ) {
                Text(
                    text = when (paymentState.status) {
                        PaymentStatus.CREATING_ORDER -> "正在创建订单..."
                        PaymentStatus.PAYING -> "正在打开支付..."
                        PaymentStatus.CONFIRMING -> "正在确认付款..."
                        else -> "支付 ¥15 解锁"
                    }
                )
            }

            // The manual refresh only appears when a pending order is stored, and it is disabled
            // only while a confirmation is running.
            if (hasPendingOrder) {
                Spacer(modifier = Modifier.height(8.dp))

                TextButton(
                    onClick = onQuery,
                    enabled = paymentState.status != PaymentStatus.CONFIRMING
                ) {
                    Text("我已付款，刷新状态")
                }
            }
        }
    }
}
