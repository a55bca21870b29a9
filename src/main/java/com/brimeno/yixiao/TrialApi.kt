/*
 * Checks whether this device may use the app by talking to a JSON HTTP service on one background
 * thread. checkAccess gets a device id, posts a registration, then fetches the status and turns it
 * into a TrialAccessResult through parseStatus. It then updates PaidAccessCache for the decided
 * outcomes and posts the result to the main thread. request performs each blocking call and throws
 * on any non-2xx reply, so every network or parse failure ends as an ERROR result. getDeviceId
 * prefers ANDROID_ID and otherwise keeps a generated UUID in shared preferences.
 */
package com.brimeno.yixiao

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.Executors
import org.json.JSONObject

object TrialApi {
    // The system property yixiao.trial.url points the client at another server, such as a local stand-in.
    private val BASE_URL: String get() = System.getProperty("yixiao.trial.url") ?: "https://api.tuner-trial.example"
    /**
     * Timeouts are in milliseconds, so one request can wait up to 10 s to connect and 15 s between
     * reads.
     */
    private const val CONNECT_TIMEOUT_MS = 10_000
    private const val READ_TIMEOUT_MS = 15_000

    /**
     * A single thread runs checks one after another, so overlapping checkAccess calls never
     * interleave their register and status requests.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 先注册设备，再查询试用状态，结果在主线程回调。
     */
    fun checkAccess(context: Context, callback: (TrialAccessResult) -> Unit) {
        val appContext = context.applicationContext
        executor.execute {
            val result = try {
                val deviceId = getDeviceId(appContext)
                request(
                    method = "POST",
                    path = "/api/trial/register",
                    body = JSONObject().put("deviceId", deviceId).toString()
                )
                val status = request(
                    method = "GET",
                    path = "/api/trial/status?deviceId=${URLEncoder.encode(deviceId, StandardCharsets.UTF_8.name())}"
                )
                parseStatus(status)
            } catch (e: Exception) {
                // Any failure becomes ERROR, including the IOException that request throws for a
                // non-2xx code. Its message is shown when it is not blank; otherwise a fixed
                // network hint is used.
                TrialAccessResult(
                    TrialAccessStatus.ERROR,
                    e.message?.takeIf { it.isNotBlank() } ?: "暂时无法连接授权服务器，请检查网络后重试"
                )
            }

            // Only ALLOWED_PAID marks the cache verified, and only ALLOWED_TRIAL or LOCKED clears
            // it. ERROR, CONSENT_REQUIRED and CHECKING make no cache call at all.
            when (result.status) {
                TrialAccessStatus.ALLOWED_PAID -> PaidAccessCache.markVerified(appContext)
                TrialAccessStatus.ALLOWED_TRIAL,
                TrialAccessStatus.LOCKED -> PaidAccessCache.clear(appContext)
                TrialAccessStatus.CONSENT_REQUIRED,
                TrialAccessStatus.CHECKING,
                TrialAccessStatus.ERROR -> Unit
            }

            mainHandler.post { callback(result) }
        }
    }

    private fun parseStatus(json: String): TrialAccessResult {
        val obj = JSONObject(json)
        val isPaid = obj.optBoolean("isPaid", false)
        val trialActive = obj.optBoolean("trialActive", false)
        val trialExpiresAt = obj.optString("trialExpiresAt").takeIf { it.isNotBlank() }
        // isPaid outranks trialActive, and absent fields count as false. So {"trialActive":true}
        // gives ALLOWED_TRIAL while {} gives LOCKED, and a missing or blank trialExpiresAt becomes
        // null.
        return when {
            isPaid -> TrialAccessResult(TrialAccessStatus.ALLOWED_PAID, trialExpiresAt = trialExpiresAt)
            trialActive -> TrialAccessResult(TrialAccessStatus.ALLOWED_TRIAL, trialExpiresAt = trialExpiresAt)
            else -> TrialAccessResult(TrialAccessStatus.LOCKED, "24 小时试用已结束，请购买后继续使用", trialExpiresAt)
        }
    }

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
            body?.let { connection.outputStream.use { output -> output.write(it.toByteArray(StandardCharsets.UTF_8)) } }
            val code = connection.responseCode
            // errorStream is read on failure too, but its text is dropped once the code check
            // throws.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(StandardCharsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (code !in 200..299) throw IOException("授权服务器返回 HTTP $code")
            return text
        } finally {
            connection.disconnect()
        }
    }

    internal fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )?.trim()

        // A null, empty or all-whitespace ANDROID_ID falls through to the stored fallback id,
        // which is generated and saved only on the first such call.
        if (!androidId.isNullOrEmpty()) return androidId

        val prefs = context.getSharedPreferences("trial_access", Context.MODE_PRIVATE)
        return prefs.getString("fallback_device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("fallback_device_id", it).apply()
        }
    }
}
