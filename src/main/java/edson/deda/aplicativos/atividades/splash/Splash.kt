/*
 * Decides at launch whether a splash ad runs. With splash and AdMob enabled, it gathers consent
 * first. It then starts the timer and, if ads may be requested, loads from the configured
 * networks. Otherwise it opens MainActivity directly. ehSeguroExibir, kept by onResume and
 * onPause, stops an ad from being shown while the screen is in the background; MainActivity opens
 * instead.
 */
package edson.deda.aplicativos.atividades.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.pangle.sdk.PangleInterstitialAd
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.ads.AdsConsentManager
import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.enums.SplashTipoAnuncio
import edson.deda.aplicativos.databinding.ActivitySplashBinding
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Launcher screen: waits for the splash ad, or for its timer, and then opens MainActivity.
 */
class Splash : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding
    var adMobCarregado = false
    var sdkAdMobInterstitial: InterstitialAd? = null
    var sdkAdmobAppOpen: AppOpenAd? = null
    /** True only while this screen is in the foreground. */
    var ehSeguroExibir = false
    var pangleCarregado = false
    private var sdkPangle: PangleInterstitialAd? = null
    /**
     * Settings give seconds; this is milliseconds, e.g. 5 becomes 5000.
     */
    val tempoDaSplash = Configuracoes.SPLASH_TEMPO * 1000L
    var tarefaTimer: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With either switch off there is no consent form and no ad, and MainActivity starts
        // immediately.
        if (Configuracoes.SPLASH_HABILITADA && Configuracoes.ADMOB_ATIVO) {
            val consentimento = AdsConsentManager.getInstance(applicationContext)
            consentimento.gatherConsent(this) { erro ->
                erro?.let { Timber.e("Consentimento: ${it.message}") }
                // The timer starts only after consent finishes, so time spent on the form does not
                // count.
                iniciarTimer(tempoDaSplash)
                // Consent errors are only logged: the timer still runs, and ads load whenever
                // canRequestAds allows.
                if (consentimento.canRequestAds) carregarAnuncios()
            }
        } else {
            iniciarMainActivity()
        }
    }

    private fun carregarAnuncios() {
        // AdMob loads for ADMOB and ADMOB_E_PANGLE, in the format chosen by SPLASH_TIPO.
        if (Configuracoes.SPLASH_REDE != SplashRedeAtiva.PANGLE) {
            when (Configuracoes.SPLASH_TIPO) {
                SplashTipoAnuncio.APP_OPEN -> carregarAdMobAppOpen()
                SplashTipoAnuncio.INTERSTICIAL -> carregarAdMob()
            }
        }
        // Pangle loads for PANGLE and ADMOB_E_PANGLE, and only while its SDK is enabled.
        if (Configuracoes.SPLASH_REDE != SplashRedeAtiva.ADMOB && Configuracoes.PANGLE_ATIVO) {
            PangleInterstitialAd.load(getString(R.string.id_pangle_interstitial), { ad ->
                sdkPangle = ad
                pangleCarregado = true
                // Only in Pangle-only mode does a loaded ad stop the timer and show at once; in
                // the combined mode it is just stored.
                if (Configuracoes.SPLASH_REDE == SplashRedeAtiva.PANGLE) {
                    cancelarTimer()
                    exibirPangle()
                }
            }, { Timber.e("Pangle falhou! : $it") })
        }
    }

    /**
     * Shows the loaded Pangle ad, whose dismissal opens MainActivity; with none, opens it at once.
     */
    fun exibirPangle() {
        val ad = sdkPangle
        // If the screen is in the background, the ad stays stored and MainActivity opens instead.
        if (ad == null || !ehSeguroExibir) {
            iniciarMainActivity()
            return
        }
        // Cleared before show so the same ad cannot be shown a second time.
        sdkPangle = null
        ocultarItems()
        ad.show(this) { iniciarMainActivity() }
    }

    override fun onResume() {
        super.onResume()
        ehSeguroExibir = true
    }

    override fun onPause() {
        super.onPause()
        ehSeguroExibir = false
    }
}
