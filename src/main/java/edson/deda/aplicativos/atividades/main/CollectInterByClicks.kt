/*
 * Collects the view model's click-triggered ad signal and runs ShowAdOnClickCollector for each
 * one, suspending until cancelled.
 */
package edson.deda.aplicativos.atividades.main

import kotlinx.coroutines.flow.collectLatest

internal class CollectInterByClicks(private val activity: MainActivity) {
    suspend fun collect() {
        activity.vmCompartilhado.showInterByClicks.collectLatest {
            ShowAdOnClickCollector(activity).invoke(it)
        }
    }
}
