/*
 * Splash extension functions that request a full-screen AdMob ad and hand it straight to the
 * display step once it arrives. On success each loader cancels the timer, stores the ad and sets
 * adMobCarregado on Splash, then calls exibirAdMob or exibirAdMobAppOpen, which read that stored
 * reference. On failure each clears adMobCarregado and passes control to falhaDoAdMob, which picks
 * the next step from the configured network. carregarPangleAppOpen only writes an error log.
 */
package edson.deda.aplicativos.atividades.splash

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.enums.SplashTelaCheia
import edson.deda.aplicativos.app.uteis.logFireBase
import timber.log.Timber

fun Splash.carregarAdMob() {
    logFireBase(this, "Splash", "AdMob_Carregando")
    val adRequest = AdRequest.Builder().build()
    // The when is used as a value with no else branch, so it must cover every SplashTelaCheia
    // value. Each branch logs which unit it picked and yields that unit's id from resources.
    val idIntersticial = when (Configuracoes.SPLASH_CONTEUDO) {
        SplashTelaCheia.COM_VIDEO -> {
            Timber.d("AdMob com vídeo")
            logFireBase(this, "Splash", "AdMob_Carregando_Com_Video")
            getString(R.string.id_admob_interstitial_com_video)
        }

        SplashTelaCheia.SEM_VIDEO -> {
            Timber.d("AdMob sem vídeo")
            logFireBase(this, "Splash", "AdMob_Carregando_Sem_Video")
            getString(R.string.id_admob_interstitial_sem_video)
        }
    }
    InterstitialAd.load(
        this,
        idIntersticial,
        adRequest,
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.d("AdMob falhou! : ${loadAdError.message}")
                logFireBase(this@carregarAdMob, "Splash", "AdMob_Falha")
                adMobCarregado = false
                falhaDoAdMob()
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                Timber.d("AdMob carregado!")
                logFireBase(this@carregarAdMob, "Splash", "AdMob_Carregado")
                // Order matters: exibirAdMob reads sdkAdMobInterstitial, so the ad has to be
                // stored before that call. The timer is cancelled before anything is shown.
                cancelarTimer()
                sdkAdMobInterstitial = ad
                adMobCarregado = true
                exibirAdMob()
            }
        }
    )
}

fun Splash.carregarAdMobAppOpen() {
    val adRequest = AdRequest.Builder().build()
    AppOpenAd.load(
        this,
        getString(R.string.id_admob_app_open),
        adRequest,
        object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // The flag is cleared before falhaDoAdMob runs, so whichever path it takes sees no
                // loaded ad.
                adMobCarregado = false
                falhaDoAdMob()
                Timber.d("AdMobAppOpen falhou! : ${loadAdError.message}")
                logFireBase(this@carregarAdMobAppOpen, "Splash", "AdMobAppOpen_Falha")
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                // As with the interstitial, sdkAdmobAppOpen is assigned before exibirAdMobAppOpen
                // reads it. Logging happens only after the show call.
                cancelarTimer()
                adMobCarregado = true
                sdkAdmobAppOpen = ad
                exibirAdMobAppOpen()
                Timber.d("AdMobAppOpen carregado!")
                logFireBase(this@carregarAdMobAppOpen, "Splash", "AdMobAppOpen_Carregado")
            }
        }
    )
}

/**
 * No ad is requested here, and neither falhaDoAdMob nor any other Splash method is called.
 */
fun Splash.carregarPangleAppOpen() {
    Timber.e("Pangle App Open não implementado!")
}
