/*
 * Hosts the navigation container together with the banner and the privacy panel around it.
 * onCreate inflates the layout and sets up click-based interstitials and the bottom banner, each
 * behind a setting, then the privacy panel. It also passes a review prompt to
 * PreferenceHelper.checkAndPerformTasksOnSpecificOpens. UI state goes through SharedViewModel. A
 * back press first asks a WebView fragment to go back, then pops the navigation stack, and
 * finishes the activity when nothing is left to pop.
 */
package edson.deda.aplicativos.atividades.main

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.AppApplication
import edson.deda.aplicativos.app.interfaces.ControleWebView
import edson.deda.aplicativos.app.uteis.InAppReview
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.app.uteis.visivel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.ActivityMainBinding
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    /**
     * Obtained through viewModels(), so it is scoped to this activity.
     */
    internal val vmCompartilhado: SharedViewModel by viewModels()
    /**
     * Stays null unless INTER_POR_CLICKS_ATIVADO is on; released in onDestroy.
     */
    internal var mainActivityInterUtil: MainActivityInterUtil? = null
    private lateinit var binding: ActivityMainBinding
    private lateinit var preferenceHelper: PreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferenceHelper = PreferenceHelper()

        (application as AppApplication).loadAd(this)
        configurarInterPorClicks()
        configurarBannerRodape()
        configurarPolitica()

        // The lambda runs only when PreferenceHelper decides this open qualifies; launching in
        // lifecycleScope ties the review to this activity's lifetime.
        preferenceHelper.checkAndPerformTasksOnSpecificOpens {
            lifecycleScope.launch { InAppReview.setupReview(this@MainActivity, this@MainActivity) }
        }

        // Registered with this activity as owner, so the callback is active only while the
        // activity is started.
        onBackPressedDispatcher.addCallback(this) { voltar() }
    }

    private fun configurarInterPorClicks() {
        if (!Configuracoes.INTER_POR_CLICKS_ATIVADO) return
        // Only a caller invoking loadAd requests the next interstitial, so the dismissal does it.
        mainActivityInterUtil = MainActivityInterUtil(this) {
            vmCompartilhado.onInterDismissed()
            mainActivityInterUtil?.loadAd()
        }
        // Two independent collectors in lifecycleScope; both are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { CollectInterByClicks(this@MainActivity).collect() }
        lifecycleScope.launch { CollectClickCount(this@MainActivity).collect() }
    }

    private fun configurarBannerRodape() {
        if (!Configuracoes.BANNER_RODAPE_HABILITADO) {
            binding.bannerRodape.visivel(false)
            return
        }
        // The banner view is created in code and its request sent at once; whether the container
        // shows is decided by the observers below.
        binding.bannerRodape.addView(AdView(this).apply {
            adUnitId = getString(R.string.id_admob_banner)
            setAdSize(AdSize.BANNER)
            loadAd(AdRequest.Builder().build())
        })
        // Language permission feeds mostrarBannersRodape, and the result returns through
        // showAnchoredBanners to toggle the container.
        vmCompartilhado.isLanguagePermitted.observe(this) { vmCompartilhado.mostrarBannersRodape(it) }
        vmCompartilhado.showAnchoredBanners.observe(this) { binding.bannerRodape.visivel(it) }
    }

    private fun configurarPolitica() {
        // Stores the acceptance first, then hides the panel through the ViewModel.
        binding.btnAceitarPolitica.setOnClickListener {
            preferenceHelper.cookiesPrivacidadeAceito()
            vmCompartilhado.showPrivacyPolicyOnMain(false)
        }
        // The WebView is configured only when the panel is about to be shown.
        vmCompartilhado.showPrivacyPolicyOnMain.observe(this) { mostrar ->
            if (mostrar) binding.webPolitica.configWebPolitica()
            binding.politica.visivel(mostrar)
        }
        // The panel opens at start only when statusCookiesPrivacidade returns false.
        if (!preferenceHelper.statusCookiesPrivacidade()) vmCompartilhado.showPrivacyPolicyOnMain(true)
    }

    private fun voltar() {
        // The container must hold a NavHostFragment; any other fragment there makes this cast
        // throw.
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The first child of the nav host's fragment manager is taken as the current destination.
        val atual = navHost.childFragmentManager.fragments.firstOrNull()
        if (atual is ControleWebView && atual.voltarNoWebView()) return
        // popBackStack returns false when nothing can be popped, and then the activity finishes.
        if (!navHost.navController.popBackStack()) finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports focus together with whether any music is playing on the device at that moment.
        vmCompartilhado.setHasFocus(hasFocus, AppApplication.audioManager.isMusicActive)
    }

    override fun onDestroy() {
        // Cleaned up before super.onDestroy, while the activity is still intact.
        mainActivityInterUtil?.cleanUp()
        super.onDestroy()
    }
}
