/*
 * Fetches app-open ads and shows them. loadAd stores one ad in appOpenAd, and showAdIfAvailable
 * shows it. With no ad ready, showAdIfAvailable calls the listener at once and starts a load. The
 * carregando and exibindo flags block a second request while one is in flight and a second show
 * while an ad is on screen. After a shown ad is dismissed or fails to show, the field is cleared
 * and a new load starts with the last ad unit id.
 */
package edson.deda.aplicativos.app.ads.admob

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import edson.deda.aplicativos.Configuracoes
import timber.log.Timber

/**
 * Keeps at most one loaded app-open ad and shows it over the given activity; after it closes the
 * next one is loaded.
 */
class AppOpenAdManager(private val application: Application) {

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    private var appOpenAd: AppOpenAd? = null
    private var carregando = false
    private var exibindo = false
    /**
     * Set by loadAd so reloads after a show can reuse it; empty until the first loadAd call.
     */
    private var adUnitId = ""

    fun isShowingAd() = exibindo

    fun loadAd(context: Context, adUnitId: String) {
        // Stored before the early return, so the id is kept even when this call loads nothing.
        this.adUnitId = adUnitId
        // A held ad or an open request makes further calls no-ops, so requests never stack.
        if (!Configuracoes.APP_OPEN_HABILITADO || carregando || appOpenAd != null) return
        carregando = true
        AppOpenAd.load(context, adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                Timber.tag("@!AppOpen").d("onAdLoaded")
                appOpenAd = ad
                carregando = false
            }

            // The field stays null, so the next showAdIfAvailable completes at once and retries
            // the load.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.tag("@!AppOpen").e("onAdFailedToLoad: ${loadAdError.message}")
                carregando = false
            }
        })
    }

    /**
     * For callers that need no completion callback.
     */
    fun showAdIfAvailable(activity: Activity) {
        showAdIfAvailable(activity, object : OnShowAdCompleteListener {
            override fun onShowAdComplete() {}
        })
    }

    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // A call while an ad is on screen is ignored and its listener is not called.
        if (exibindo) return
        val ad = appOpenAd
        if (!Configuracoes.APP_OPEN_HABILITADO || ad == null) {
            onShowAdCompleteListener.onShowAdComplete()
            // Skipped while loadAd has never been called, since there is no ad unit id yet.
            if (adUnitId.isNotEmpty()) loadAd(application, adUnitId)
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = encerrar()

            override fun onAdFailedToShowFullScreenContent(adError: AdError) = encerrar()

            // Clears the used ad before reloading; with it still set, loadAd would return without
            // requesting.
            private fun encerrar() {
                appOpenAd = null
                exibindo = false
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(application, adUnitId)
            }
        }
        // Set before show so a call arriving during the show is turned away by the check above.
        exibindo = true
        ad.show(activity)
    }
}
