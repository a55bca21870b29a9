/*
 * Runs an Alipay purchase against the payment server and recovers orders whose result was not
 * confirmed. purchase creates an order over HTTP, stores its number in shared preferences, runs
 * PayTask, then asks the server for the order status; queryPending later asks again using the
 * stored number. Both do their network and SDK work on one background thread, so their calls run
 * one after another, and they report progress through onState and onPaid on the main looper. Only
 * a server status of paid marks access verified and clears the stored order; the SDK result code
 * never does.
 */
package com.brimeno.yixiao

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors
import org.json.JSONObject

object PaymentApi {
    // The system property yixiao.payment.url points the client at another server, such as a local stand-in.
    private val BASE_URL: String get() = System.getProperty("yixiao.payment.url") ?: "https://api.payment-server.example"
    private const val PREFERENCES_NAME = "trial_access"
    private const val PENDING_ORDER_KEY = "pending_order_no"
    private const val CONNECT_TIMEOUT_MS = 10_000
    private const val READ_TIMEOUT_MS = 15_000

    /**
     * A single worker thread is used because PayTask.payV2 blocks until the payment UI returns, so
     * a queryPending call queued behind a purchase waits until that purchase finishes.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun purchase(
        context: Context,
        activity: Activity,
        onState: (PaymentState) -> Unit,
        onPaid: () -> Unit,
    ) {
        // This first state reaches the caller synchronously on the caller's own thread; every
        // later state arrives through mainHandler.
        onState(PaymentState(PaymentStatus.CREATING_ORDER))
        executor.execute {
            try {
                val deviceId = TrialApi.getDeviceId(context.applicationContext)
                val response = request(
                    method = "POST",
                    path = "/api/order/create",
                    body = JSONObject().put("deviceId", deviceId).toString(),
                )
                val json = JSONObject(response)
                val order = PaymentOrder(
                    orderNo = json.getString("orderNo"),
                    orderStr = json.optString("orderStr"),
                )
                // optString gives an empty string when orderStr is absent, so a missing or blank
                // value ends as an error state instead of starting the SDK.
                if (order.orderStr.isBlank()) {
                    throw IOException("服务器未返回可用的支付宝订单")
                }
                // The order is saved before the SDK runs, so if the confirmation below does not
                // return paid, queryPending and hasPendingOrder can still find it.
                savePendingOrder(context, order.orderNo)
                postState(onState, PaymentState(PaymentStatus.PAYING))

                // The resultStatus entry of the SDK's result map, or an empty string when absent,
                // which falls into the else branch below.
                val alipayStatus = PayTask(activity).payV2(order.orderStr, true)["resultStatus"] ?: ""
                postState(onState, PaymentState(PaymentStatus.CONFIRMING))
                // The server's answer is checked first and overrides the SDK's report, so a 6001
                // followed by a server status of paid still unlocks access.
                if (queryOrder(deviceId, order.orderNo) == "paid") {
                    PaidAccessCache.markVerified(context)
                    clearPendingOrder(context)
                    mainHandler.post(onPaid)
                    return@execute
                }

                // This is reached only when the server did not report paid; the SDK code picks the
                // message, and the stored order is kept for a later queryPending.
                val pendingState = when (alipayStatus) {
                    "6001" -> PaymentState(
                        PaymentStatus.CANCELLED,
                        "本次支付已取消。如已完成付款，请查询支付结果。",
                    )
                    "6002" -> PaymentState(
                        PaymentStatus.PENDING,
                        "支付网络异常，结果尚未确认，请查询支付结果。",
                    )
                    "4000" -> PaymentState(PaymentStatus.ERROR, "支付宝返回支付失败，可稍后重试。")
                    else -> PaymentState(PaymentStatus.PENDING, "支付结果正在确认，请稍后查询。")
                }
                postState(onState, pendingState)
            } catch (error: Exception) {
                // Every failure lands here, including IOExceptions thrown by request and the JSON
                // error from a missing orderNo; a blank message falls back to the default text.
                postState(
                    onState,
                    PaymentState(
                        PaymentStatus.ERROR,
                        error.message.orEmpty().ifBlank { "暂时无法发起支付，请检查网络后重试。" },
                    ),
                )
            }
        }
    }

    fun queryPending(
        context: Context,
        onState: (PaymentState) -> Unit,
        onPaid: () -> Unit,
    ) {
        // The order is read on the calling thread; with no stored order, the error is delivered
        // synchronously and no work is queued.
        val orderNo = getPendingOrder(context)
        if (orderNo.isNullOrBlank()) {
            onState(PaymentState(PaymentStatus.ERROR, "没有需要恢复的订单。"))
            return
        }

        onState(PaymentState(PaymentStatus.CONFIRMING))
        executor.execute {
            try {
                val deviceId = TrialApi.getDeviceId(context.applicationContext)
                // paid and failed or closed clear the stored order; any other status, including
                // the unknown fallback from queryOrder, keeps it so the query can be repeated.
                when (queryOrder(deviceId, orderNo)) {
                    "paid" -> {
                        PaidAccessCache.markVerified(context)
                        clearPendingOrder(context)
                        mainHandler.post(onPaid)
                    }
                    "failed", "closed" -> {
                        clearPendingOrder(context)
                        postState(
                            onState,
                            PaymentState(PaymentStatus.ERROR, "订单已关闭，请重新购买。"),
                        )
                    }
                    else -> postState(
                        onState,
                        PaymentState(PaymentStatus.PENDING, "订单尚未确认支付。"),
                    )
                }
            } catch (error: Exception) {
                postState(
                    onState,
                    PaymentState(
                        PaymentStatus.ERROR,
                        error.message.orEmpty().ifBlank { "暂时无法查询订单，请稍后重试。" },
                    ),
                )
            }
        }
    }

    fun hasPendingOrder(context: Context): Boolean = !getPendingOrder(context).isNullOrBlank()

    private fun queryOrder(deviceId: String, orderNo: String): String {
        val response = request(
            method = "GET",
            path = "/api/order/query?orderNo=${encode(orderNo)}&deviceId=${encode(deviceId)}",
        )
        // A response with no status field yields unknown, which no caller treats as paid.
        return JSONObject(response).optString("status", "unknown")
    }

    /**
     * Returns the body of a 2xx response and otherwise throws IOException with a message chosen
     * from the body's code field; the connection is disconnected in finally on both paths.
     */
    private fun request(method: String, path: String, body: String? = null): String {
        val connection = (URL(BASE_URL + path).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = READ_TIMEOUT_MS
            useCaches = false
            setRequestProperty("Accept", "application/json")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
        }
        try {
            if (body != null) {
                connection.outputStream.use { stream ->
                    stream.write(body.toByteArray(StandardCharsets.UTF_8))
                }
            }
            val statusCode = connection.responseCode
            // errorStream can be null for a failed request, and orEmpty then turns the body into
            // an empty string.
            val input =
                if (statusCode in 200..299) connection.inputStream
                else connection.errorStream
            val responseText =
                input?.bufferedReader(StandardCharsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (statusCode !in 200..299) {
                // runCatching absorbs a non-JSON or empty body, so a 500 with an empty body gives
                // the message HTTP 500.
                val code = runCatching { JSONObject(responseText).optString("code") }.getOrNull()
                val message = when (code) {
                    "trial_not_registered" -> "当前设备尚未完成试用注册。"
                    "already_paid" -> "当前设备已经完成购买，请重新检查使用权限。"
                    else -> "支付服务器返回 HTTP $statusCode"
                }
                throw IOException(message)
            }
            return responseText
        } finally {
            connection.disconnect()
        }
    }

    private fun savePendingOrder(context: Context, orderNo: String) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PENDING_ORDER_KEY, orderNo)
            .apply()
    }

    private fun getPendingOrder(context: Context): String? =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(PENDING_ORDER_KEY, null)

    private fun clearPendingOrder(context: Context) {
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(PENDING_ORDER_KEY)
            .apply()
    }

    /**
     * Form-encodes query values as UTF-8, so a space becomes + and & becomes %26.
     */
    private fun encode(value: String): String =
        URLEncoder.encode(value, StandardCharsets.UTF_8.name())

    /**
     * States are delivered on the main thread in the order they are posted.
     */
    private fun postState(callback: (PaymentState) -> Unit, state: PaymentState) {
        mainHandler.post { callback(state) }
    }
}
