/*
 * Builds the WebViewClient for FragmentoMenu's WebView and decides what happens to each link the
 * page follows. shouldOverrideUrlLoading checks the URL against an ordered set of rules and
 * handles most matches itself: it navigates to another screen, opens another app or calls a
 * helper, then returns true. Only URLs that match no rule are stored in the shared view model and
 * left for the WebView to load. For every URL seen, in both shouldOverrideUrlLoading and
 * onPageStarted, atualizarStatusDoAds pushes the show-ads flag to that view model. onReceivedError
 * and onPageFinished share the limparHistorico flag so history is wiped once the fallback page has
 * loaded.
 */
package edson.deda.aplicativos.telas

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import edson.deda.aplicativos.R

/**
 * Each call returns a new client whose overrides read and write this fragment's members
 * (vmCompartilhado, binding, navigation), so its behaviour depends on the fragment's current
 * state.
 */
fun FragmentoMenu.setupWebViewClient(): WebViewClient {
    return object : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()
            // A null URL is consumed: returning true means the WebView loads nothing.
            url ?: run {
                MyLog.myLog("Null URL", "shouldOverrideUrlLoading")
                return true
            }

            // Any exception thrown in the branches below ends in the catch, which logs it, reports
            // it and returns true, so the URL is not loaded.
            return try {
                // These two calls run for every non-null URL before any rule is tested, even for
                // URLs that are then blocked.
                vmCompartilhado.onWebViewClick()
                atualizarStatusDoAds(url)
                // The first matching branch wins, so order matters. For example, a URL that
                // contains both a blocked folder and "/Notificacao" is only swallowed. Most tests
                // are case-insensitive substring checks anywhere in the URL, query string
                // included.
                when {
                    // Only an exact match with the local menu URL takes this branch, and that URL
                    // is loaded explicitly into the same WebView.
                    url == requireContext().getString(R.string.url_local_do_menu) -> {
                        MyLog.myLog(url, "R.string.url_local_do_menu")
                        binding.webView.loadUrl(url)
                        return true
                    }

                    url.contains("/Blimento", true) -> {
                        MyLog.myLog(url, "/Blimento")
                        // Any URL containing "/Blimento", whatever the rest of it, is replaced by
                        // urlAlimento.
                        binding.webView.loadUrl(urlAlimento)
                        return true
                    }

                    // URLs in a blocked folder are swallowed: true is returned and nothing is
                    // loaded.
                    estaEmBloquearAdmob(url) -> {
                        MyLog.myLog(url, "estaEmBloquearAdmob")
                        return true
                    }

                    url.contains("/Notificacao", true) -> {
                        MyLog.myLog(url, "/Notificacao => FragmentoAlertaDiario")
                        // Navigation happens only while the fragment is attached. Otherwise the
                        // skip is logged and reported, and the URL is still consumed.
                        if (isAdded) {
                            findNavController().navigate(R.id.ir_doMenu_paraAlertaDiario)
                        } else {
                            MyLog.myLog("Navigation Skipped", "Fragment not attached for Notificacao")
                            FirebaseCrashlytics.getInstance().recordException(Exception("Navigation skipped: Fragment not attached for URL $url"))
                        }
                        return true
                    }

                    estaNoPlayer(url) -> {
                        MyLog.myLog(url, "estaNoPlayer => FragmentoAudio.kt")
                        // The player data goes into the shared view model before navigate, so the
                        // player screen starts with it already set.
                        bindDataToViewModel(url, vmCompartilhado)
                        if (isAdded) {
                            findNavController().navigate(R.id.ir_doMenu_paraPlayer)
                        } else {
                            MyLog.myLog("Navigation Skipped", "Fragment not attached for Player")
                            FirebaseCrashlytics.getInstance().recordException(Exception("Navigation skipped: Fragment not attached for URL $url"))
                        }
                        return true
                    }

                    url.contains("/images", true) -> {
                        MyLog.myLog(url, "/images => FragmentoCompartilhar.kt")
                        // The image URL and caption are stored before navigating, for the share
                        // screen to read.
                        configurarImagemData(url)
                        if (isAdded) {
                            findNavController().navigate(R.id.ir_doMenu_paraCompartilhar)
                        } else {
                            MyLog.myLog("Navigation Skipped", "Fragment not attached for Images")
                            FirebaseCrashlytics.getInstance().recordException(Exception("Navigation skipped: Fragment not attached for URL $url"))
                        }
                        return true
                    }

                    url.contains("/PoliticaPrivacidadeMainActivity", true) -> {
                        MyLog.myLog(url, "/PoliticaPrivacidadeMainActivity")
                        // The policy is shown by the activity, which reacts to this view-model
                        // flag.
                        vmCompartilhado.showPrivacyPolicyOnMain(true)
                        return true
                    }

                    url.contains("/PoliticaAnuncioMainActivity", true) -> {
                        MyLog.myLog(url, "/PoliticaAnuncioMainActivity")
                        abrirPoliticaAds()
                        return true
                    }

                    url.startsWith("market://", true) -> {
                        MyLog.myLog(url, "market://")
                        abrirLoja(url)
                        return true
                    }

                    url.startsWith("https://app-download.app/", true) ||
                    url.startsWith("mailto:", true) -> {
                        MyLog.myLog(url, "//app-download.app/ || mailto")
                        // These links go to whatever app handles ACTION_VIEW. If there is none,
                        // startActivity throws ActivityNotFoundException, which the catch turns
                        // into a true result.
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }

                    url.contains("/limparCache", true) -> {
                        MyLog.myLog(url, "/limparCache")
                        limparCache()
                        return true
                    }

                    // Unlike the other contains checks, this one is case-sensitive.
                    url.contains("?message_to_share_instant=") -> {
                        MyLog.myLog(url, "?message_to_share_instant=")
                        compartilhar(url)
                        return true
                    }

                    else -> {
                        MyLog.myLog(url, "shouldOverrideUrlLoading", "else -> return false")
                        // The URL is stored as current before false is returned, which lets the
                        // WebView load it itself.
                        vmCompartilhado.setCurrentUrl(url)
                        return false
                    }
                }
            } catch (e: Exception) {
                MyLog.myLog("WebView Error", "Unexpected error in shouldOverrideUrlLoading: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(Exception("Unexpected error in shouldOverrideUrlLoading for URL $url: ${e.message}", e))
                true
            }
        }

        /**
         * loadUrl calls do not pass through shouldOverrideUrlLoading, so the current URL and ads
         * flag are also updated here for every page start.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            url?.let {
                try {
                    MyLog.myLog(it, "onPageStarted")
                    vmCompartilhado.setCurrentUrl(it)
                    atualizarStatusDoAds(it)
                } catch (e: Exception) {
                    MyLog.myLog("WebView Error", "Unexpected error in onPageStarted: ${e.message}")
                    FirebaseCrashlytics.getInstance().recordException(Exception("Unexpected error in onPageStarted for URL $it: ${e.message}", e))
                }
            }
        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            MyLog.myLog("WebView Crash", "Render process gone: ${detail?.toString()}")
            FirebaseCrashlytics.getInstance().recordException(Exception("WebView render process gone: ${detail?.toString()}"))
            // Returning true tells the WebView the app handled the dead renderer, so the app is
            // not killed. That WebView can't be used again: after its cache and history are
            // cleared it is taken off the screen and destroyed, and the fragment's view is made
            // anew with a new WebView, which opens the current page again.
            if (view != null) {
                view.clearCache(true)
                view.clearHistory()
                (view.parent as? ViewGroup)?.removeView(view)
                view.destroy()
                // commitNow runs the detach and the attach right away and in that order. The
                // AllowingStateLoss variant avoids the exception a normal commit throws after the
                // fragment's state has been saved.
                if (isAdded) parentFragmentManager.apply {
                    beginTransaction().detach(this@setupWebViewClient).commitNowAllowingStateLoss()
                    beginTransaction().attach(this@setupWebViewClient).commitNowAllowingStateLoss()
                }
                Toast.makeText(view.context, "Erro ao carregar página, tentando novamente...", Toast.LENGTH_SHORT).show()
            }
            // True is returned even when view is null.
            return true
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            MyLog.myLog("WebView Error", "Error: ${error?.description}, Code: ${error?.errorCode}")
            // Only main-frame failures replace the page with the bundled index; failed
            // subresources leave the page as it is. History is cleared once the index has loaded,
            // so Back cannot return to the failed URL.
            if (request?.isForMainFrame == true) {
                // The fallback is the same local menu URL used in shouldOverrideUrlLoading.
                view?.loadUrl(paginaDeErro)
                limparHistorico = true
            }
        }

        /**
         * Read once when the client is built, through the fragment's getString, so the fragment
         * must be attached when setupWebViewClient runs.
         */
        private val paginaDeErro = getString(R.string.url_local_do_menu)
        /**
         * Set by onReceivedError and cleared by onPageFinished. It stays set until the fallback
         * page finishes loading.
         */
        private var limparHistorico = false

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Both conditions are needed. After an error sets the flag, pages other than
            // paginaDeErro that finish first keep their history. Only the finished load of
            // paginaDeErro clears the history and resets the flag.
            if (limparHistorico && url == paginaDeErro) {
                limparHistorico = false
                view?.clearHistory()
            }
        }
    }
}

/**
 * Ads are allowed only when the URL matches none of the three lists. For example, a URL containing
 * a playerSemAdmob entry sends false. Entries in playerComAdMob are not tested here, so those
 * pages still get ads. If an exception is thrown, the view model is left unchanged.
 */
fun FragmentoMenu.atualizarStatusDoAds(url: String) {
    try {
        // Verifica se a URL contém qualquer termo das listas de bloqueio/permissão
        val estaEmPastaSemAdmob = estaNoPlayerSemAdmob(url) ||
        estaEmBloquearAdmob(url) ||
        estaEmPastasSemAdmob(url)

        // Se a URL não estiver em nenhuma das pastas, exibir os anúncios
        val deveExibirAds = !estaEmPastaSemAdmob

        // Notifica o ViewModel
        vmCompartilhado.idiomaDoFragmento(deveExibirAds)

    } catch (e: Exception) {
        // Log de erro caso ocorra alguma exceção
        MyLog.myLog("Ads Error", "Unexpected error in atualizarStatusDoAds: ${e.message}")
        FirebaseCrashlytics.getInstance().recordException(
            Exception("Unexpected error in atualizarStatusDoAds for URL $url: ${e.message}", e)
        )
    }
}
