/*
 * Writes a debug log line that pairs the current tap count with the configured minimum.
 */
package edson.deda.aplicativos.atividades.main

import edson.deda.aplicativos.Configuracoes
import timber.log.Timber

internal class LogClickCount {
    fun log(cliques: Int) {
        Timber.tag("@!MainAdmobInter").d("Click: $cliques de ${Configuracoes.INTER_POR_CLICKS_MINIMO_CLICKS}")
    }
}
