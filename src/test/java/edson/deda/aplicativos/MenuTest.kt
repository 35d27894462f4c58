/*
 * Drives MainActivity and its menu WebView under Robolectric. The tests cover link handling for
 * local pages, special paths, text sharing, store links and external links. They also cover
 * keeping the current URL across recreate, pause and a lost renderer, as well as back navigation.
 * Further tests check the footer banner and interstitial pacing, the privacy panel and ad consent
 * options, data clearing, a callback on set app opens, and reloading on focus while audio plays.
 */
package edson.deda.aplicativos

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
import com.google.android.gms.ads.FullScreenAd
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import edson.deda.aplicativos.app.ads.AdsConsentManager
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.atividades.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Built on first access, so a test can set preferences or system state before the activity
     * starts; the controller is kept for recreate, pause and resume.
     */
    private val tela by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().also { ocioso() } }
    private val main get() = tela.get()
    private val webView get() = menu(main).binding.webView
    private val banner get() = main.requireViewById<View>(R.id.bannerRodape)
    /**
     * Calendar.MONTH counts from 0, so May gives 5, the number used in the food page names.
     */
    private val mes get() = Calendar.getInstance().get(Calendar.MONTH) + 1

    @Test
    fun linksDaPaginaDoMenu() {
        assertEquals(www("index.html"), webView.url)

        // Blimento is taken by the client (true) and redirected to this month's food page.
        assertTrue(tocar(webView, www("Blimento")))
        assertEquals(www("alimento/mes_$mes.html"), webView.url)

        // A SemAnuncio page is also taken by the client, and the WebView stays where it was.
        assertTrue(tocar(webView, www("SemAnuncio/index.html")))
        assertEquals(www("alimento/mes_$mes.html"), webView.url)

        // A SemAdmob page is left to the WebView, and the shared view model records it as the
        // current URL.
        assertFalse(tocar(webView, www("SemAdmob/index.html")))
        assertEquals(www("SemAdmob/index.html"), main.vmCompartilhado.currentUrl.value)
        // The recreated activity's WebView reopens at the URL kept in the view model.
        tela.recreate()
        ocioso()
        assertEquals(www("SemAdmob/index.html"), webView.url)
        // A link followed while paused is still the page shown after resume.
        tela.pause()
        tocar(webView, www("outra.html"))
        tela.resume()
        assertEquals(www("outra.html"), webView.url)

        val morto = webView
        // Reporting the renderer gone makes the client destroy that WebView; a new one replaces it
        // and reopens the last URL.
        morto.webViewClient.onRenderProcessGone(morto, null)
        ocioso()
        assertTrue(shadowOf(morto).wasDestroyCalled())
        assertNotSame(morto, webView)
        assertEquals(www("outra.html"), webView.url)

        webView.webViewClient.onReceivedError(webView, requisicao(www("quebrada.html")), object : WebResourceError() {
            override fun getErrorCode() = ERROR_FILE_NOT_FOUND
            override fun getDescription() = "not found"
        })
        assertEquals(www("index.html"), webView.url)
    }

    @Test
    fun voltarNoWebViewAntesDeSair() {
        // Seeds the history with the start page. The first back press then goes back inside the
        // WebView, and only the second finishes the activity.
        shadowOf(webView).pushEntryToHistory(webView.url)
        tocar(webView, www("SemAdmob/index.html"))
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(www("index.html"), webView.url)
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun bannerSomeNasPastasSemAnunciosEVolta() {
        // The footer banner hides on SemAdmob and SemAnuncio pages and comes back on other pages.
        // It also stays hidden after a player link with an empty listaDeUrls.
        assertEquals(View.VISIBLE, banner.visibility)
        tocar(webView, www("SemAdmob/index.html"))
        assertEquals(View.GONE, banner.visibility)
        tocar(webView, www("index.html"))
        assertEquals(View.VISIBLE, banner.visibility)
        tocar(webView, www("SemAnuncio/index.html"))
        assertEquals(View.GONE, banner.visibility)
        tocar(webView, "myapp://play_idioma_nao_permitido?listaDeUrls=")
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun intersticialACadaSeisToquesAteDezPorSessao() {
        // The interstitial object is replaced on tap 6 and every 6 taps after, ten times in all:
        // taps 6, 12, …, 60 replace it and tap 66 does not.
        val inter = main.mainActivityInterUtil!!
        var anterior = inter.sdkAdMobInterstitial
        assertNotNull(anterior)
        repeat(5) { tocar(webView, www("SemAnuncio/x.html")) }
        assertSame(anterior, inter.sdkAdMobInterstitial)
        for (vez in 1..10) {
            if (vez > 1) repeat(5) { tocar(webView, www("SemAnuncio/x.html")) }
            tocar(webView, www("SemAnuncio/x.html"))
            ocioso(FullScreenAd.DURACAO_MS)
            assertNotSame(anterior, inter.sdkAdMobInterstitial)
            assertNotNull(inter.sdkAdMobInterstitial)
            anterior = inter.sdkAdMobInterstitial
        }
        repeat(6) { tocar(webView, www("SemAnuncio/x.html")) }
        assertSame(anterior, inter.sdkAdMobInterstitial)
    }

    @Test
    fun compartilharTexto() {
        assertTrue(tocar(webView, www("index.html?message_to_share_instant=Oi<br>tudo bem")))
        val escolha = proximaAtividade()!!
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        val envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is three newlines, the app link, two newlines, then the message with
        // <br> turned into a newline.
        assertEquals("\n\n\n" + app.getString(R.string.link_do_aplicativo) + "\n\nOi\ntudo bem", envio.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun linkDaLojaComESemLoja() {
        // While no app can open the store link, an error message is shown. Once one resolves it,
        // an activity is started with that URI.
        val loja = "market://details?id=" + Configuracoes.NOME_DO_PACOTE_NA_LOJA
        tocar(webView, loja)
        assertTrue(textoNaTela(main, app.getString(R.string.mensagem_erro_ao_abrir_gogle_play)))

        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(loja)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "loja"; name = "Loja" } })
        tocar(webView, loja)
        assertEquals(Uri.parse(loja), proximaAtividade()!!.data)
    }

    @Test
    fun linksDeForaAbremNoSistema() {
        // Web and mailto links are taken by the client and handed to the system as ACTION_VIEW
        // with the same URI.
        for (link in listOf("https://app-download.app/", "mailto:contato@app-download.app")) {
            assertTrue(tocar(webView, link))
            val aberto = proximaAtividade()!!
            assertEquals(Intent.ACTION_VIEW, aberto.action)
            assertEquals(link, aberto.dataString)
        }
    }

    @Test
    fun politicaNaPrimeiraAberturaAceitaERedefinida() {
        val politica = main.requireViewById<View>(R.id.politica)
        assertEquals(View.VISIBLE, politica.visibility)
        assertEquals(app.getString(R.string.link_privacidade_online), shadowOf(main.requireViewById<android.webkit.WebView>(R.id.webPolitica)).lastLoadedUrl)

        // Accepting hides the panel and stores both the cookie flag and 1 under KEY_GAD_STRING.
        main.requireViewById<View>(R.id.btnAceitarPolitica).performClick()
        assertEquals(View.GONE, politica.visibility)
        val prefs = PreferenceHelper()
        assertTrue(prefs.statusCookiesPrivacidade())
        assertEquals(1, app.getSharedPreferences(PreferenceHelper.KEY_APP_PREFS, Context.MODE_PRIVATE).getInt(PreferenceHelper.KEY_GAD_STRING, 0))

        // limparCache resets the acceptance and shows a confirmation message.
        tocar(webView, www("limparCache"))
        assertFalse(prefs.statusCookiesPrivacidade())
        assertTrue(textoNaTela(main, app.getString(R.string.mensagem_cookies_privacidade_resetado)))

        // Without an active network, the privacy link reopens the panel on the offline policy.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setDefaultNetworkActive(false)
        tocar(webView, www("PoliticaPrivacidadeMainActivity"))
        assertEquals(View.VISIBLE, politica.visibility)
        assertEquals(app.getString(R.string.link_privacidade_offline), shadowOf(main.requireViewById<android.webkit.WebView>(R.id.webPolitica)).lastLoadedUrl)
    }

    @Test
    fun opcoesDePrivacidadeDeAnunciosSoOndeOConsentimentoExige() {
        val consentimento = AdsConsentManager.getInstance(app)
        // The EEA debug geography makes privacy options required. While they are required, the ad
        // privacy link shows no mensagem_somente_gdpr text; once gatherConsent leaves them not
        // required, the same tap shows it.
        val eea = ConsentDebugSettings.Builder(main).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).build()
        UserMessagingPlatform.getConsentInformation(app).requestConsentInfoUpdate(main,
            ConsentRequestParameters.Builder().setConsentDebugSettings(eea).build(), {}, {})
        assertTrue(consentimento.isPrivacyOptionsRequired())
        tocar(webView, www("PoliticaAnuncioMainActivity"))
        assertFalse(textoNaTela(main, app.getString(R.string.mensagem_somente_gdpr)))

        consentimento.gatherConsent(main) {}
        assertFalse(consentimento.isPrivacyOptionsRequired())
        tocar(webView, www("PoliticaAnuncioMainActivity"))
        assertTrue(textoNaTela(main, app.getString(R.string.mensagem_somente_gdpr)))
    }

    @Test
    fun limparDadosDoAplicativo() {
        PreferenceHelper().definirAlertaAtivo(true)
        File(app.filesDir, "dados.txt").writeText("x")
        File(app.cacheDir, "cache.txt").writeText("x")
        // Clearing resets the preferences and deletes the files written to filesDir and cacheDir.
        menu(main).clearSharedPreferences()
        assertFalse(PreferenceHelper().alertaEstaAtivo())
        assertFalse(File(app.filesDir, "dados.txt").exists())
        assertFalse(File(app.cacheDir, "cache.txt").exists())
    }

    @Test
    fun avaliacaoNasAberturasListadas() {
        main
        assertEquals(1, PreferenceHelper().getAppOpenCount())
        val aberturas = mutableListOf<Int>()
        // Each call counts one more open; over opens 2 to 21, the callback runs only on 2, 3, 4,
        // 5, 10 and 20.
        for (abertura in 2..21) PreferenceHelper().checkAndPerformTasksOnSpecificOpens { aberturas += abertura }
        assertEquals(listOf(2, 3, 4, 5, 10, 20), aberturas)
    }

    @Test
    fun recarregaQuandoOFocoVoltaComAudioTocando() {
        // Regaining focus reloads the WebView only while AudioManager reports music as active.
        val antes = shadowOf(webView).reloadInvocations
        main.onWindowFocusChanged(true)
        ocioso()
        assertEquals(antes, shadowOf(webView).reloadInvocations)
        shadowOf(app.getSystemService(AudioManager::class.java)!!).setIsMusicActive(true)
        main.onWindowFocusChanged(true)
        ocioso()
        assertEquals(antes + 1, shadowOf(webView).reloadInvocations)
    }
}
