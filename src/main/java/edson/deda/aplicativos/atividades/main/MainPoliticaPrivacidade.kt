/*
 * Loads the privacy policy page into this WebView, picking the online or offline address by
 * whether internetDisponivel reports a connection, and opens any link the page follows whose
 * address starts with "http" in an external viewer instead.
 */
package edson.deda.aplicativos.atividades.main

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.internetDisponivel

fun WebView.configWebPolitica() {
    if (this.context.internetDisponivel()) {
        loadUrl(context.getString(R.string.link_privacidade_online))
    } else {
        loadUrl(context.getString(R.string.link_privacidade_offline))
    }
    webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            // Returning true stops the WebView from loading the link itself. A null request turns
            // into the text "null", which falls to the false branch and loads in place, as any
            // other scheme does.
            return if (url.startsWith("http")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view?.context?.startActivity(intent)
                true
            } else {
                false
            }
        }
    }
}
