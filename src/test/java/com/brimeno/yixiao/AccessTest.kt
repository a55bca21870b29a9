/*
 * Robolectric tests of the start-up gate: consent, the access check against the licence server,
 * and the purchase flow. Each test points both server URL system properties at a StandInServer,
 * seeds the app's preferences directly where needed, launches MainActivity, and waits for
 * on-screen text. The server's request count and order statuses are read and set from the test to
 * check how many calls the app makes and how a pending order moves on. tearDown closes the
 * activity, stops the server and clears the properties so no test inherits another's URLs.
 */
package com.brimeno.yixiao

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Consent, access check and purchase, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class AccessTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The tests read and write the app's own keys in this file directly, such as the pending order
     * number and the time of the last paid check.
     */
    private val prefs = context.getSharedPreferences("trial_access", Context.MODE_PRIVATE)
    /**
     * This is a var because some tests replace it with a new server partway through; JUnit builds
     * a fresh instance for each test, so each test begins with its own started server.
     */
    private var server = StandInServer().start()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun pointAtServer() = useServer(server)

    @After
    fun tearDown() {
        scenario?.close()
        server.stop()
        System.clearProperty("yixiao.trial.url")
        System.clearProperty("yixiao.payment.url")
    }

    /**
     * The trial and payment URLs both point at the same server.
     */
    private fun useServer(s: StandInServer) {
        System.setProperty("yixiao.trial.url", s.url)
        System.setProperty("yixiao.payment.url", s.url)
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * The default waits for the locked screen, which is what the default server leads to after
     * consent, as acceptingConsentChecksAccessAndLocks shows.
     */
    private fun launchAfterConsent(until: String = "试用已结束") {
        TrialConsent.accept(context)
        launch()
        compose.waitForText(until)
    }

    /**
     * This returns null when no order is pending.
     */
    private fun pendingOrder() = prefs.getString("pending_order_no", null)

    /** Locked after consent, pays through the stand-in, which cancels; returns the pending order. */
    private fun cancelledPurchase(): String {
        // After consent the screen is locked; the payment attempt ends in the cancelled message
        // but leaves an order number saved, and the !! fails the test if none was saved.
        launchAfterConsent()
        compose.onNodeWithText("支付 ¥15 解锁").performClick()
        compose.waitForText("本次支付已取消。如已完成付款，请查询支付结果。")
        return pendingOrder()!!
    }

    @Test
    fun freshInstallShowsConsentAndDeclineFinishes() {
        launch()
        compose.onNodeWithText(context.getString(R.string.consent_title)).assertExists()
        compose.onNodeWithText("不同意并退出").performClick()
        compose.waitForIdle()
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun acceptingConsentChecksAccessAndLocks() {
        launch()
        compose.onNodeWithText("同意并继续").performClick()
        compose.waitForText("试用已结束")
        assertTrue(TrialConsent.hasAccepted(context))
        // Accepting consent leads to exactly two requests, which
        // lockedStartWithPendingOrderQueriesItOnce names as register and status.
        assertEquals(2, server.requests)
    }

    @Test
    fun unreachableServerShowsErrorAndRetryChecksAgain() {
        // The server is stopped before launch so the first check fails; retry then goes to a new
        // server at its own URL and reaches the locked screen.
        server.stop()
        launchAfterConsent("无法验证使用权限")
        server = StandInServer().start()
        useServer(server)
        compose.onNodeWithText("重试").performClick()
        compose.waitForText("试用已结束")
    }

    @Test
    fun nonSuccessAnswerShowsHttpStatus() {
        // An unknown path makes the server answer 404, and the status code appears in the error
        // text.
        System.setProperty("yixiao.trial.url", server.url + "/missing")
        launchAfterConsent("授权服务器返回 HTTP 404")
    }

    @Test
    fun freshPaidCacheOpensMainScreenWithoutServer() {
        TrialConsent.accept(context)
        PaidAccessCache.markVerified(context)
        launch()
        compose.waitForText("指法表")
        // A fresh paid cache opens the main screen without any request.
        assertEquals(0, server.requests)
    }

    @Test
    fun stalePaidCacheIsCheckedAgain() {
        TrialConsent.accept(context)
        PaidAccessCache.markVerified(context)
        // 8 days in milliseconds is 8 × 24 × 3600 × 1000 = 691,200,000, past the 7-day window, so
        // the app checks again; the server's ended-trial answer clears the cache.
        prefs.edit().putLong("paid_access_last_checked_at", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit()
        launch()
        compose.waitForText("试用已结束")
        assertFalse(PaidAccessCache.isVerified(context))
    }

    @Test
    fun stalePaidCacheStillOpensWhenServerIsUnreachable() {
        server.stop()
        TrialConsent.accept(context)
        PaidAccessCache.markVerified(context)
        // A timestamp of 1 ms makes the cache stale, but with no server reachable the main screen
        // still opens and the cache stays verified.
        prefs.edit().putLong("paid_access_last_checked_at", 1L).commit()
        launch()
        compose.waitForText("指法表")
        assertTrue(PaidAccessCache.isVerified(context))
    }

    @Test
    fun purchaseKeepsOrderPendingUntilServerSaysPaid() {
        val orderNo = cancelledPurchase()
        // The order begins unpaid; refreshing keeps it pending, and only after the server reports
        // paid does the refresh open the main screen and clear the saved order.
        assertEquals("unpaid", server.orderStatus(orderNo))

        compose.onNodeWithText("我已付款，刷新状态").performClick()
        compose.waitForText("订单尚未确认支付。")
        assertEquals(orderNo, pendingOrder())

        server.setOrderStatus(orderNo, "paid")
        compose.onNodeWithText("我已付款，刷新状态").performClick()
        compose.waitForText("指法表")
        assertTrue(PaidAccessCache.isVerified(context))
        assertEquals(null, pendingOrder())
    }

    @Test
    fun closedOrderIsDropped() {
        // A closed order is removed from preferences, and the refresh button goes away with it.
        server.setOrderStatus(cancelledPurchase(), "closed")
        compose.onNodeWithText("我已付款，刷新状态").performClick()
        compose.waitForText("订单已关闭，请重新购买。")
        assertEquals(null, pendingOrder())
        compose.onNodeWithText("我已付款，刷新状态").assertDoesNotExist()
    }

    @Test
    fun purchaseOnUnregisteredDeviceShowsServerReason() {
        launchAfterConsent()
        // The new server has no record of this device, so the purchase is refused with the
        // server's reason and no order is saved.
        server.stop()
        server = StandInServer().start()
        useServer(server)
        compose.onNodeWithText("支付 ¥15 解锁").performClick()
        compose.waitForText("当前设备尚未完成试用注册。")
        assertEquals(null, pendingOrder())
    }

    @Test
    fun lockedStartWithPendingOrderQueriesItOnce() {
        val orderNo = cancelledPurchase()
        // The order is marked paid while the app is closed; on the next locked start, the app
        // makes three requests before the main screen appears.
        scenario!!.close()
        server.setOrderStatus(orderNo, "paid")
        val before = server.requests

        launch()
        compose.waitForText("指法表")
        // register and status, then the one order query
        assertEquals(before + 3, server.requests)
    }
}
