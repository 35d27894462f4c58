package edson.deda.aplicativos.atividades.main

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.logFireBase
import timber.log.Timber

/**
 * Holds at most one preloaded interstitial. A new one is only requested by the constructor or by a
 * caller invoking loadAd again, never after a show or dismiss.
 */
class MainActivityInterUtil(
    private val activity: FragmentActivity,
    private val onInterDismissed: () -> Unit
) {

    var sdkAdMobInterstitial: InterstitialAd? = null
    var adMobCarregado = false

    init {
        Timber.tag("@!MainAdmobInter").d("INTER_POR_CLICKS_ATIVADO, carregando...")
        loadAd()
    }

    fun showAd() {
        // Both the flag and the reference must be set. Every callback clears the flag, so a shown
        // ad is never shown twice.
        if (adMobCarregado && sdkAdMobInterstitial != null) {
            Timber.tag("@!MainAdmobInter").d("Exibindo Ad...")
            sdkAdMobInterstitial?.show(activity)
        } else {
            Timber.tag("@!MainAdmobInter").e("AdMob falhou! : NotLoaded or Null")
        }
    }

    fun loadAd() {
        Timber.tag("@!MainAdmobInter").d("Carregando ad...")
        val adRequest = AdRequest.Builder().build()
        // The load is asynchronous and its callbacks write the fields later. Calling showAd right
        // after construction usually just logs the error branch.
        InterstitialAd.load(
            activity,
            activity.getString(R.string.id_admob_interstitial_sem_video),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Timber.tag("@!MainAdmobInter").e("AdMob falhou! : ${loadAdError.message}")
                    logFireBase(activity, "MainAdmobInter", "AdMob_Falha")
                    adMobCarregado = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Timber.tag("@!MainAdmobInter").d("onAdLoaded")
                    logFireBase(activity, "MainAdmobInter", "AdMob_Carregado")
                    sdkAdMobInterstitial = interstitialAd
                    // The callback must be attached before show is called, otherwise the dismiss
                    // hook would never reach onInterDismissed.
                    sdkAdMobInterstitial?.fullScreenContentCallback = setupCallback()
                    adMobCarregado = true
                }
            })
    }

    /**
     * Each of the three paths drops the flag, and all but the show drop the reference. Only a
     * dismissal notifies the owner, so a failed show leaves the caller waiting with no callback.
     */
    private fun setupCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Timber.tag("@!MainAdmobInter").d("Ad Fechado...")
                sdkAdMobInterstitial = null
                adMobCarregado = false
                onInterDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.tag("@!MainAdmobInter").d("AdMob falhou ao exibir!")
                logFireBase(activity, "MainAdmobInter", "AdMob_Falha_Exibicao")
                sdkAdMobInterstitial = null
                adMobCarregado = false
            }

            override fun onAdShowedFullScreenContent() {
                Timber.tag("@!MainAdmobInter").d("Ad exibido...")
                logFireBase(activity, "MainAdmobInter", "AdMob_Exibido")
                // The reference is kept while the ad is on screen, so cleanUp can still detach
                // this callback before the dismissal.
                adMobCarregado = false
            }
        }
    }

    fun cleanUp() {
        Timber.tag("@!MainAdmobInter").d("Limpando referencias...")
        // Detaching the callback first stops a late dismissal from calling onInterDismissed after
        // the owner has gone.
        sdkAdMobInterstitial?.let {
            it.fullScreenContentCallback = null
            sdkAdMobInterstitial = null
        }
        adMobCarregado = false
    }
}
