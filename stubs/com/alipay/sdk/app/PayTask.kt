// Stand-in for the Alipay SDK's PayTask, which can't be had here: billing is not rebuilt. It opens
// no payment sheet and answers every payment as cancelled by the user (resultStatus "6001"), so
// nothing is ever paid through it.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001")
}
