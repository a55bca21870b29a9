// Stand-in for the trial (licence) server and the payment server that TrialApi and PaymentApi
// call, which can't be reached here: one small HTTP server on loopback with the four paths they use.
// The trial side records each device and always refuses it (never in trial, never paid). The
// payment side creates and stores orders per device and answers each query from what it stored;
// an order stays "unpaid" until a test's own call to setOrderStatus marks it otherwise.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class StandInServer {
    private class Order(val deviceId: String, @Volatile var status: String = "unpaid")

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val devices = ConcurrentHashMap.newKeySet<String>()
    private val orders = ConcurrentHashMap<String, Order>()
    private val requestCount = AtomicInteger()

    /** Base URL for the yixiao.trial.url and yixiao.payment.url settings. */
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"
    val requests: Int get() = requestCount.get()

    init {
        route("POST", "/api/trial/register") { exchange ->
            val deviceId = JSONObject(readBody(exchange)).optString("deviceId")
            if (deviceId.isBlank()) return@route 400 to error("device_required")
            devices += deviceId
            200 to JSONObject().put("deviceId", deviceId).put("registered", true)
        }
        route("GET", "/api/trial/status") { exchange ->
            val deviceId = query(exchange)["deviceId"]
            if (deviceId !in devices) return@route 404 to error("trial_not_registered")
            200 to JSONObject().put("deviceId", deviceId).put("trialActive", false).put("isPaid", false)
        }
        route("POST", "/api/order/create") { exchange ->
            val deviceId = JSONObject(readBody(exchange)).optString("deviceId")
            when {
                deviceId !in devices -> 403 to error("trial_not_registered")
                orders.values.any { it.deviceId == deviceId && it.status == "paid" } -> 409 to error("already_paid")
                else -> {
                    val orderNo = UUID.randomUUID().toString().replace("-", "")
                    orders[orderNo] = Order(deviceId)
                    200 to JSONObject().put("orderNo", orderNo)
                        .put("orderStr", "out_trade_no=$orderNo&total_amount=15.00&subject=YiXiao")
                }
            }
        }
        route("GET", "/api/order/query") { exchange ->
            val params = query(exchange)
            val orderNo = params["orderNo"].orEmpty()
            val order = orders[orderNo]?.takeIf { it.deviceId == params["deviceId"] }
                ?: return@route 404 to error("order_not_found")
            200 to JSONObject().put("orderNo", orderNo).put("status", order.status)
        }
    }

    fun start(): StandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The stored status of an order, or null when the server never created it. */
    fun orderStatus(orderNo: String): String? = orders[orderNo]?.status

    /** Marks an order "paid", "failed" or "closed": for a test's own call only. */
    fun setOrderStatus(orderNo: String, status: String) {
        orders.getValue(orderNo).status = status
    }

    private fun route(method: String, path: String, handle: (HttpExchange) -> Pair<Int, JSONObject>) {
        server.createContext(path) { exchange ->
            requestCount.incrementAndGet()
            val (code, json) = try {
                if (exchange.requestMethod != method) 405 to error("method_not_allowed") else handle(exchange)
            } catch (e: Exception) {
                400 to error("bad_request")
            }
            val bytes = json.toString().toByteArray(StandardCharsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun error(code: String) = JSONObject().put("code", code)

    private fun readBody(exchange: HttpExchange): String =
        exchange.requestBody.bufferedReader(StandardCharsets.UTF_8).use { it.readText() }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}
