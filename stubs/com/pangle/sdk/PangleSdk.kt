// Stand-in for Pangle's ad SDK (not served by any registry here): only what the app's Pangle code calls.
package com.pangle.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object PangleSdk {
    var appId: String? = null
        private set

    fun init(context: Context, appId: String) {
        this.appId = appId
    }
}

/**
 * A load answers on the main looper: an ad once the SDK has started with an app id and the slot
 * id is not blank, else nothing. show() reports the dismissal on the main looper.
 */
class PangleInterstitialAd private constructor() {
    fun show(activity: Activity, onDismissed: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onDismissed)
    }

    companion object {
        fun load(slotId: String, onLoaded: (PangleInterstitialAd) -> Unit, onFailed: (String) -> Unit) {
            Handler(Looper.getMainLooper()).post {
                if (PangleSdk.appId.isNullOrBlank() || slotId.isBlank()) onFailed("Pangle not ready") else onLoaded(PangleInterstitialAd())
            }
        }
    }
}
