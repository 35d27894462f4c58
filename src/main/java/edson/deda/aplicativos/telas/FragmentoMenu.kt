/*
 * Shows a local menu page or a food page for the current month in a WebView, and loads any later
 * URL posted to the shared ViewModel. onViewCreated first builds helpers and URLs in configUtils,
 * then reads the launching intent's flag to pick the start page and set up the WebView, and then
 * observes the ViewModel's URL and focus values. WebView state is written to the shared ViewModel
 * in onPause and onSaveInstanceState. It is read back in onViewStateRestored, and in onResume when
 * no page is shown. Pages reach clearSharedPreferences through the bridge named AndroidInterface,
 * and the host uses ControleWebView for back handling.
 */
package edson.deda.aplicativos.telas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.google.firebase.crashlytics.FirebaseCrashlytics

import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.ads.AdsConsentManager
import edson.deda.aplicativos.app.interfaces.ControleWebView
import edson.deda.aplicativos.app.uteis.Constants
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.FragmentMenuBinding
import edson.deda.aplicativos.telas.MyLog.myLog
import edson.deda.aplicativos.telas.MyLog.myLogV
import edson.deda.aplicativos.telas.MyLog.myLogW

import java.io.File
import java.util.Calendar

class FragmentoMenu : Fragment(), ControleWebView {

    internal val vmCompartilhado: SharedViewModel by activityViewModels()
    private var _binding: FragmentMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    internal val binding get() = _binding!!
    /**
     * Starts at 0, so the first navigateWithDebounce call always passes the time check.
     */
    private var lastNavigationTime: Long = 0

    internal lateinit var preferenceHelper: PreferenceHelper
    private var mesAtual = 1
    internal lateinit var consentAdMob: AdsConsentManager

    private var webViewBundle: Bundle? = null
    internal var urlAlimento = ""
    private var urlMenu = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view:  View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configUtils()

        veioDaNotificacao()

        // LiveData hands its latest value to each new observer, so a recreated view gets the last
        // URL again right away.
        vmCompartilhado.currentUrl.observe(viewLifecycleOwner) { url ->

            if (url != null) {
                // Skips a reload when the WebView already shows that exact URL.
                if (url == binding.webView.url) {
                    myLogW(url, "onViewCreated", "url == binding.webView.url => returning")
                    return@observe
                }

                myLog(url, "onViewCreated", "url != binding.webView.url => carregarUrl()")
                carregarUrl(url)
            }
        }

        vmCompartilhado.hasFocus.observe(viewLifecycleOwner) {
            myLogW(it, "hasFocus")
            quandoMudarDeFoco(it.first, it.second)
        }
    }

    /**
     * Reloads only when both flags are true; every other pair is ignored.
     */
    private fun quandoMudarDeFoco(temFoco: Boolean, tocandoAudio: Boolean) {
        if (temFoco && tocandoAudio){
            binding.webView.reload()
        }
    }

    /**
     * Returns the WebView's current URL, or null if nothing has loaded.
     */
    fun urlCarregada() =
        binding.webView.url.also {
            myLog(binding.webView.url, "urlCarregada (binding.webView.url)")
        }

    fun carregarUrl(url: String) {

        myLog(url, "carregarUrl")
        binding.webView.loadUrl(url)
        atualizarStatusDoAds(url)
    }

    @JavascriptInterface
    fun clearSharedPreferences() {
        preferenceHelper.clearAllPreferences()
        myLog("SharedPreferences limpos com sucesso", "clearSharedPreferences")

        try {
            deleteDir(requireContext().cacheDir)
            myLog("Cache do aplicativo limpo com sucesso", "clearSharedPreferences")
        } catch (e: Exception) {
            myLog("Erro ao limpar cache: ${e.message}", "clearSharedPreferences")
        }

        try {
            deleteDir(requireContext().filesDir)
            myLog("Arquivos internos limpos com sucesso", "clearSharedPreferences")
        } catch (e: Exception) {
            myLog("Erro ao limpar arquivos internos: ${e.message}", "clearSharedPreferences")
        }

        // The WebView may only be called on the UI thread, not on the bridge's thread.
        activity?.runOnUiThread {
            try {
                binding.webView.clearCache(true)
                myLog("Cache do WebView limpo com sucesso", "clearSharedPreferences")
            } catch (e: Exception) {
                myLog("Erro ao limpar cache do WebView: ${e.message}", "clearSharedPreferences")
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first failure, leaving the remaining entries in place.
     * With children a and b/c, the order is a, c, b and then dir itself. A null dir returns true.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (child in children) {
                    val success = deleteDir(File(dir, child))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return dir?.delete() ?: true
    }

    private fun iniciarWebViewMenu(veioDoAlerta: Boolean) {

        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowContentAccess = true
                allowFileAccess = true
                mediaPlaybackRequiresUserGesture = false
            }

            addJavascriptInterface(this@FragmentoMenu, "AndroidInterface")

            webViewClient = setupWebViewClient()

            val bundle = webViewBundle
            // A saved bundle wins over the start page, keeping history and position instead of
            // reloading.
            if (bundle != null) {

                restoreState(bundle)
                myLogV("webViewBundle", "restoreState")

            } else {
                myLogV(
                    "iniciarWebViewMenu ?: webViewBundle == null",
                    "calling: loadUrl(obterUrlInicial)", obterUrlInicial(veioDoAlerta)
                )
                loadUrl(obterUrlInicial(veioDoAlerta))
            }
        }
    }

    private fun obterUrlInicial(alimento: Boolean) =
        (if (alimento) urlAlimento else urlMenu).also {
            myLogV(it, "obterUrlInicial", "alimento: $alimento")
        }

    /**
     * Must run after configUtils, because obterUrlInicial reads urlMenu and urlAlimento, which are
     * set there. A missing extra counts as false.
     */
    private fun veioDaNotificacao() {
        val veioDoAlerta = requireActivity().intent.
        getBooleanExtra(Constants.VEIO_DO_ALERTA, false)
        vmCompartilhado.veioDoAlertaDiario(veioDoAlerta)

        if (veioDoAlerta)
            requireActivity().logFireBase("MainActivity", "Iniciado_Pela_Notificacao")

        iniciarWebViewMenu(veioDoAlerta)
    }

    override fun webViewPodeVoltar() = binding.webView.canGoBack()
    /**
     * Returns true when it consumed the back press by going back in the WebView. Returns false so
     * the caller can handle the press itself.
     */
    override fun voltarNoWebView(): Boolean {
        return if (binding.webView.canGoBack()){
            binding.webView.goBack()
            true

        } else
            false

    }

    /**
     * Drops a call made 500 ms or less after the last accepted one. Calls at 1000 and 1300 ms
     * differ by 300, so the second is ignored and the stored time stays 1000.
     */
    private fun navigateWithDebounce(navId: Int) {

        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastNavigationTime) > 500) {

            if (isAdded)
                findNavController().navigate(navId)

            // The time is stored even when the fragment is detached and no navigation happened.
            lastNavigationTime = currentTime
        }
    }

    private fun configUtils() {
        preferenceHelper  = PreferenceHelper()
        consentAdMob = AdsConsentManager.getInstance(requireActivity().applicationContext)
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3. That number is passed as the
        // format argument of url_local_alimento.
        mesAtual = Calendar.getInstance().get(Calendar.MONTH) + 1
        urlMenu = requireContext().getString(R.string.url_local_do_menu)
        urlAlimento = requireContext().getString(R.string.url_local_alimento, mesAtual)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The safe call skips saving when this runs after onDestroyView has cleared the binding.
        _binding?.apply {
            vmCompartilhado.saveWebState(Bundle().also(webView::saveState))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reads the ViewModel copy, not savedInstanceState. Because this runs after onViewCreated,
        // the restored state replaces the start page loaded there.
        vmCompartilhado.getWebState()?.let {
            myLogV("onViewStateRestored", "vm.getWebState()", "webView.restoreState(it)")
            binding.webView.restoreState(it)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            vmCompartilhado.saveWebState(Bundle().also(binding.webView::saveState))
            myLogV(
                "onPause", "webView.reload()",
                "vm.saveWebState(Bundle().also { webView.saveState(it) })"
            )

        } catch (e: Exception) {
            myLog("WebView SaveState Error", e.message ?: "Unknown error")
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("WebView saveState failed in onPause: ${e.message}", e))

            binding.webView.clearHistory()
        }
    }

    override fun onResume() {
        super.onResume()
        // State is kept in the shared ViewModel so it survives the view being recreated, not only
        // the process bundle. It is restored only into a WebView that shows no page yet, so a live
        // one keeps its page and in-page state across pause and resume.
        if (binding.webView.url == null) vmCompartilhado.getWebState()?.let {
            binding.webView.restoreState(it)
        }
        myLogV(
            "onResume",
            "vmCompartilhado.getWebState()?.let { binding.webView.restoreState(it) }"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the destroyed view hierarchy.
        _binding = null
    }
}
