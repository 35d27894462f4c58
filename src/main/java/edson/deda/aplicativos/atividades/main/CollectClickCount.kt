/*
 * Collects the shared view model's tap count and logs each new value, suspending until cancelled.
 */
package edson.deda.aplicativos.atividades.main

import kotlinx.coroutines.flow.collectLatest

internal class CollectClickCount(private val activity: MainActivity) {
    suspend fun collect() {
        activity.vmCompartilhado.clickCount.collectLatest {
            LogClickCount().log(it)
        }
    }
}
