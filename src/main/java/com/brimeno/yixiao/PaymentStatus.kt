/*
 * Payment stages carried by PaymentState; IDLE is its default.
 */
package com.brimeno.yixiao

enum class PaymentStatus {
    IDLE,
    CREATING_ORDER,
    PAYING,
    CONFIRMING,
    PENDING,
    CANCELLED,
    ERROR,
}
