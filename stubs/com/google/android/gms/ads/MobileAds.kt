// Stand-in for Google Mobile Ads (not served by any registry here): a plain local replacement, no real ads.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    var inicializado = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        // Only records the call; the real SDK initializes itself here.
        inicializado = true
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads")

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdClicked() {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}
