/*
 * Picks a button's text from the payment state's status, showing a progress message while an order
 * is created, paid or confirmed.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class AccessLockedButtonContent(
    private val paymentState: PaymentState,
) {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        val label =
            when (paymentState.status) {
                PaymentStatus.CREATING_ORDER -> "正在创建订单…"
                PaymentStatus.PAYING -> "正在调起支付宝…"
                PaymentStatus.CONFIRMING -> "正在确认支付…"
                else -> "购买并解锁"
            }
        Text(label)
    }
}
