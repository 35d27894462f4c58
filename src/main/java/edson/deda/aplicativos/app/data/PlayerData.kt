package edson.deda.aplicativos.app.data

/**
 * nomeDoCapitulo holds the chapter names comma-separated, in the order of listaDeUrls.
 */
data class PlayerData(
    val listaDeUrls: List<String>,
    val nomeDoLivro: String?,
    val nomeDoCapitulo: String?
)
