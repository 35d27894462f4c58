/*
 * Helpers shared by the Robolectric tests. ocioso runs the main looper's queued work, and
 * abrirMain and tocar call it after acting, so callers see the state after posted tasks. telaAtual
 * returns the first fragment held by the nav host's child manager, which menu casts to the menu
 * screen.
 */
package edson.deda.aplicativos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.telas.FragmentoMenu
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the tests: what the Android host and the user's taps do. */
val app get() = RuntimeEnvironment.getApplication()

/**
 * With 0 ms, only tasks already due run. A positive value also moves the clock forward, firing
 * delayed posts up to that time.
 */
fun ocioso(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun abrirMain(intent: Intent? = null): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { ocioso() }

fun telaAtual(main: MainActivity): Fragment =
    (main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.first()

fun menu(main: MainActivity) = telaAtual(main) as FragmentoMenu

/** A tap on a link of the page: the WebView asks its client, and loads the link itself unless told not to. */
fun tocar(webView: WebView, url: String): Boolean =
    webView.webViewClient.shouldOverrideUrlLoading(webView, requisicao(url)).also {
        // When the client returns false, the link is loaded and pushed onto the shadow's history,
        // so back navigation has an entry to return to.
        if (!it) webView.loadUrl(url).also { shadowOf(webView).pushEntryToHistory(url) }
        ocioso()
    }

fun requisicao(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

fun www(caminho: String) = "file:///android_asset/www/$caminho"

fun proximaAtividade(): Intent? = shadowOf(app).nextStartedActivity

/**
 * Searches depth-first from the window's decor view for a TextView whose text equals texto
 * exactly.
 */
fun textoNaTela(activity: Activity, texto: String): Boolean {
    fun procurar(v: View): Boolean = (v is TextView && v.text.toString() == texto) ||
        (v is ViewGroup && (0 until v.childCount).any { procurar(v.getChildAt(it)) })
    return procurar(activity.window.decorView)
}
