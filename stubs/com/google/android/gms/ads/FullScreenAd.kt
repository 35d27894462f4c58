// Stand-in for Google Mobile Ads (not served by any registry here): the shared part of its full-screen ads.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * A load answers later on the main looper: an ad for a non-blank unit id, a LoadAdError for a
 * blank one. An ad shows once: show() reports shown, and the ad closes by itself after
 * DURACAO_MS, reported as dismissed on the main looper; showing it again, or over a finishing
 * activity, reports a failure to show.
 */
abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var exibido = false

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback
        if (exibido || activity.isFinishing || activity.isDestroyed) {
            principal.post { callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad can not be shown")) }
            return
        }
        exibido = true
        callback?.onAdShowedFullScreenContent()
        // Closes by itself after DURACAO_MS in this stub; real full-screen ads stay until the user
        // closes them.
        principal.postDelayed({ callback?.onAdDismissedFullScreenContent() }, DURACAO_MS)
    }

    companion object {
        const val DURACAO_MS = 5000L
        internal val principal = Handler(Looper.getMainLooper())

        internal fun <T> carregar(adUnitId: String, anuncio: () -> T, carregado: (T) -> Unit, falhou: (LoadAdError) -> Unit) {
            principal.post {
                if (adUnitId.isBlank()) falhou(LoadAdError(1, "Invalid ad unit id")) else carregado(anuncio())
            }
        }
    }
}

/**
 * Banner view: after loadAd with a unit id it shows a plain placeholder block.
 */
class AdView(context: Context) : android.widget.TextView(context) {
    var adUnitId = ""
    private var adSize: AdSize = AdSize.BANNER

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun loadAd(adRequest: AdRequest) {
        FullScreenAd.carregar(adUnitId, { this }, {
            text = "Ad"
            gravity = android.view.Gravity.CENTER
            setBackgroundColor(0xFFB0BEC5.toInt())
            setTextColor(0xFF263238.toInt())
            minHeight = (adSize.height * resources.displayMetrics.density).toInt()
        }, {})
    }
}
