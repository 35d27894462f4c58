/*
 * Shows a stored AdMob interstitial or app-open ad from Splash. Each function requires both the
 * stored reference and ehSeguroExibir. If either is missing, it goes straight to falhaDoAdMob.
 * Otherwise it attaches a FullScreenContentCallback before calling show. In that callback, a
 * dismissal clears the reference, calls iniciarMainActivity and hides the splash items. A failed
 * show clears the reference and routes to falhaDoAdMob. A successful show hides the items and
 * drops the reference.
 */
package edson.deda.aplicativos.atividades.splash

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import edson.deda.aplicativos.app.uteis.logFireBase
import timber.log.Timber

fun Splash.exibirAdMob() {
    // When ehSeguroExibir is false, even a loaded ad is not shown and the failure path runs
    // instead.
    if (sdkAdMobInterstitial != null && ehSeguroExibir) {
        Timber.d("@!Splash -> Exibindo AdMob...")
        logFireBase(this, "Splash", "AdMob_Exibindo")
        // The callback is attached before show, so the show's events reach it.
        sdkAdMobInterstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Timber.d("@!Splash -> AdMob fechado!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Fechado")
                sdkAdMobInterstitial = null
                iniciarMainActivity()
                ocultarItems()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.d("@!Splash -> AdMob falhou ao exibir!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Falha_Exibicao")
                sdkAdMobInterstitial = null
                falhaDoAdMob()
            }

            override fun onAdShowedFullScreenContent() {
                Timber.d("@!Splash -> AdMob exibido!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Exibido")
                ocultarItems()
                // The reference is dropped as soon as the ad is on screen. The dismissal handler
                // clears it again before moving to the main screen.
                sdkAdMobInterstitial = null
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Timber.d("@!Splash -> AdMob clicado!")
                logFireBase(this@exibirAdMob, "Splash", "AdMob_Clicado")
            }
        }
        // This safe call only guards the type, since the reference was checked just above.
        sdkAdMobInterstitial?.show(this)
    } else {
        Timber.d("@!Splash -> AdMob -> admobInter was null!")
        falhaDoAdMob()
    }
}

/**
 * Same flow as exibirAdMob but for the app-open ad, and clicks are not logged.
 */
fun Splash.exibirAdMobAppOpen() {
    if (sdkAdmobAppOpen != null && ehSeguroExibir) {
        Timber.d("@!Splash -> Exibindo AdMobAppOpen...")
        logFireBase(this, "Splash", "AdMob_AppOpen_Exibindo")
        sdkAdmobAppOpen?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                sdkAdmobAppOpen = null
                Timber.d("@!Splash -> AdMob fechado!")
                logFireBase(this@exibirAdMobAppOpen, "Splash", "AdMob_Fechado")
                iniciarMainActivity()
                ocultarItems()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                sdkAdmobAppOpen = null
                Timber.d("onAdFailedToShowFullScreenContent: %s", adError.message)
                logFireBase(this@exibirAdMobAppOpen, "Splash", "AdMobAppOpen_Falha_Exibicao")
                falhaDoAdMob()
            }

            override fun onAdShowedFullScreenContent() {
                Timber.d("@!Splash -> AdMobAppOpen exibido!")
                logFireBase(this@exibirAdMobAppOpen, "Splash", "AdMobAppOpen_Exibido")
                ocultarItems()
                sdkAdmobAppOpen = null
            }
        }
        sdkAdmobAppOpen?.show(this)
    } else {
        Timber.d("@!Splash -> AdMob -> AdMobAppOpen was null!")
        falhaDoAdMob()
    }
}
