/*
 * Parses a player link's query into PlayerData for the shared view model. listaDeUrls is split on
 * commas and blank items are dropped, so a,,b gives [a, b] and an empty value gives an empty list.
 */
package edson.deda.aplicativos.telas

import android.net.Uri
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel

/**
 * Reads a player link such as PlayerActivity?listaDeUrls=a,b&nomeDoLivro=X&nomeDoCapitulo=C1,C2.
 */
fun bindDataToViewModel(url: String, vm: SharedViewModel) {
    val uri = Uri.parse(url)
    vm.setPlayerData(
        PlayerData(
            uri.getQueryParameter("listaDeUrls")?.split(",")?.filter { it.isNotBlank() } ?: emptyList(),
            uri.getQueryParameter("nomeDoLivro"),
            uri.getQueryParameter("nomeDoCapitulo")
        )
    )
}
