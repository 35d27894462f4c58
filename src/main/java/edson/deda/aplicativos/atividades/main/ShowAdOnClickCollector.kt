/*
 * Handles one click-threshold signal by logging it and asking the activity's interstitial helper
 * to show an ad; if the helper is null, nothing is shown.
 */
package edson.deda.aplicativos.atividades.main

import timber.log.Timber

internal class ShowAdOnClickCollector(private val activity: MainActivity) {
    suspend operator fun invoke(sinal: Unit) {
        Timber.tag("@!MainAdmobInter").d("Minimo de clicks atingido... Exibindo Ad")
        activity.mainActivityInterUtil?.showAd()
    }
}
