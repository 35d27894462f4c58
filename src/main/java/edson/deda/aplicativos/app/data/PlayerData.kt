package edson.deda.aplicativos.app.data

/**
 * nomeDoCapitulo holds the chapter names comma-separated, in the order of listaDeUrls.
 */
data class PlayerData(
    val listaDeUrls: List<String>,
    val nomeDoLivro: String?,
    val nomeDoCapitulo: String?
) {
    /**
     * Names are matched to chapters by position; a missing entry falls back to "Chapter N", e.g.
     * index 2 gives "Chapter 3".
     */
    fun tituloDoCapitulo(indice: Int) = nomeDoCapitulo?.split(",")?.getOrNull(indice) ?: "Chapter ${indice + 1}"
}
