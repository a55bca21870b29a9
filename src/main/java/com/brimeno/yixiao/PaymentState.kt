/*
 * A payment status plus a user-facing message, empty by default.
 */
package com.brimeno.yixiao

data class PaymentState(
    val status: PaymentStatus = PaymentStatus.IDLE,
    val message: String = "",
)
