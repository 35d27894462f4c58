/*
 * Runs a splash countdown in lifecycleScope, then calls falhaDoAdMob if pangleCarregado is set,
 * otherwise opens MainActivity; cancelarTimer stops it through the stored job.
 */
package edson.deda.aplicativos.atividades.splash

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

fun Splash.iniciarTimer(timeMillis: Long) {
    Timber.d("Iniciando timer... de ${tempoDaSplash / 1000} Segundos")

    tarefaTimer = lifecycleScope.launch {
        var segundos = timeMillis / 1000

        // Example: 3000 ms gives 3, so wait 1 s, then ticks 2, 1 and 0, with a wait after the
        // first two, about 3 s in all; under 1000 ms ends at once.
        if (segundos > 0) {
            delay(1000)
            do {
                segundos--
                Timber.d("Timer: $segundos segundos restantes")
                // No wait after the last tick
                if (segundos > 0) delay(1000)
            } while (segundos > 0)
        }

        runOnUiThread {
            Timber.d("Timer terminou!")
            fimDoTimer()
        }
    }
}

fun Splash.fimDoTimer() {
    Timber.d("-> fimDoTimer()")
    if (pangleCarregado) {
        Timber.d("if (pangleLoaded) -> lidarComFalhaDoAdMob()")
        falhaDoAdMob()

    } else {
        Timber.d("else -> iniciarMainActivity()")
        iniciarMainActivity()
    }
}

fun Splash.cancelarTimer() {
    // A job cancelled during a delay never reaches fimDoTimer.
    tarefaTimer?.cancel()
    Timber.d("Timer cancelado!")
}
