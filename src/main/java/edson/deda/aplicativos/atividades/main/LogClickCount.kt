package edson.deda.aplicativos.atividades.main

import timber.log.Timber

internal class LogClickCount {
    fun log(it: Int) {
        // The 6 matches the threshold in SharedViewModel.shouldShowInter.
        Timber.tag("@!MainAdmobInter").d("Click: $it de 6")
    }
}
