/*
 * Holds the bilingual notice of what the app keeps on the device and what it sends to the licence
 * and payment servers, stored as one paragraph per language.
 */
package com.brimeno.yixiao

/**
 * Every entry is a two-element list: index 0 is Chinese and index 1 is English.
 */
object StrOthers {
    /**
     * Both paragraphs keep the same four numbered points separated by "\n". The 7-day figure
     * agrees with AccessTest, where a paid check 8 days old is done again.
     */
    val text01 = listOf(
        "1. 本应用在本机保存：是否已同意使用说明、付费验证结果（7天内无需联网验证）和未完成的订单号；\n" +
                "2. 验证使用权限时，向授权服务器发送设备标识，用于登记和查询24小时试用；\n" +
                "3. 购买时，向支付服务器发送设备标识和订单号，用于创建和查询订单，一次性支付¥15即可解锁全部功能；\n" +
                "4. 音准仪只在本机处理麦克风的声音，不保存也不上传。",

        "1. The app keeps on this device whether you accepted the usage notice, the result of the paid-access check (no network check is needed for 7 days) and the number of an unfinished order.\n" +
                "2. To check access, it sends the device ID to the licence server, which registers the device and answers the status of the 24-hour trial.\n" +
                "3. To purchase, it sends the device ID and the order number to the payment server, which creates and checks the order. A one-time payment of ¥15 unlocks all functions.\n" +
                "4. The tuner processes the microphone sound on this device only; it is neither stored nor uploaded."
    )
}
