/*
 * Pairs the server's order number with the SDK order string.
 */
package com.brimeno.yixiao

internal data class PaymentOrder(
    val orderNo: String,
    val orderStr: String,
)
