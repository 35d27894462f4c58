/*
 * Helpers that carry out the actions the WebView's links request: sharing text, resetting privacy
 * cookies, opening the store, filling the shared view model for the image share screen, and
 * showing the ad consent form. Each one reports a failure or an unavailable case with a Snackbar
 * anchored to binding.view, or simply returns. The classifier functions test whether the URL
 * contains any entry from a Configuracoes list, ignoring case.
 */
package edson.deda.aplicativos.telas

import android.content.Intent
import android.net.Uri
import com.google.android.material.snackbar.Snackbar
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.data.ShareData

fun FragmentoMenu.compartilhar(url: String) {
    val uri = Uri.parse(url)
    // Uri decodes the query value, and both "<br>" and "</br>" become newlines. When the parameter
    // is missing, the function returns without sharing.
    val message = uri.getQueryParameter("message_to_share_instant")?.replace("<br>", "\n")?.replace("</br>", "\n")
        ?: return

    // Example: message "Oi<br>tudo" becomes the app link, a blank line, "Oi", then "tudo", with
    // three newlines put before all of it in EXTRA_TEXT.
    val app = getString(R.string.link_do_aplicativo) + "\n\n" + message
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "\n\n\n$app")
    }
    view?.context?.startActivity(Intent.createChooser(sendIntent, requireContext().getString(R.string.compartilhar)))
}

fun FragmentoMenu.limparCache() {
    preferenceHelper.resetarCookiesPrivacidade()
    Snackbar.make(
        binding.root,
        getString(R.string.mensagem_cookies_privacidade_resetado),
        Snackbar.LENGTH_SHORT
    )
        .setAnchorView(binding.view)
        .show()
}

fun FragmentoMenu.abrirLoja(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Resolving first means that with no store app, a Snackbar is shown instead of startActivity
    // throwing.
    if (intent.resolveActivity(view!!.context.packageManager) != null) {
        requireContext().startActivity(intent)
    } else {
        Snackbar.make(
            binding.root,
            getString(R.string.mensagem_erro_ao_abrir_gogle_play),
            Snackbar.LENGTH_SHORT
        )
            .setAnchorView(binding.view)
            .show()

    }
}

fun FragmentoMenu.configurarImagemData(url: String) {
    vmCompartilhado.setImageUrl(url)
    // The caption is null when the URL has no custom_caption. It is stored both on its own and
    // inside ShareData.
    vmCompartilhado.setCaption(Uri.parse(url).getQueryParameter("custom_caption"))
    vmCompartilhado.setShareData(
        ShareData(
            Uri.parse(url).getQueryParameter("custom_caption"),
            url
        )
    )
}

fun FragmentoMenu.abrirPoliticaAds() {
    if (consentAdMob.isPrivacyOptionsRequired()) {
        // The form's completion callback is empty, so its result is ignored.
        consentAdMob.showPrivacyOptionsForm(requireActivity()) { }
    } else {
        Snackbar.make(
            binding.root,
            getString(R.string.mensagem_somente_gdpr),
            Snackbar.LENGTH_SHORT
        )
            .setAnchorView(binding.view)
            .show()
    }
}

fun estaEmBloquearAdmob(url: String): Boolean {
    return Configuracoes.pastasBloquearAdmob.any { url.contains(it, ignoreCase = true) }
}

fun estaEmPastasSemAdmob(url: String): Boolean {
    return Configuracoes.pastasSemAdmob.any { url.contains(it, ignoreCase = true) }
}

fun estaNoPlayerComAdmob(url: String): Boolean {
    return Configuracoes.playerComAdMob.any { url.contains(it, ignoreCase = true) }
}

fun estaNoPlayerSemAdmob(url: String): Boolean {
    return Configuracoes.playerSemAdmob.any { url.contains(it, ignoreCase = true) }
}

/**
 * True if the URL matches either player list, with or without ads.
 */
fun estaNoPlayer(url: String): Boolean {
    return Configuracoes.playerComAdMob.any { url.contains(it, ignoreCase = true) } ||
            Configuracoes.playerSemAdmob.any { url.contains(it, ignoreCase = true) }
}
