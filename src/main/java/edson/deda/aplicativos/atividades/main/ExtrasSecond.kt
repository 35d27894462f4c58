package edson.deda.aplicativos.atividades.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasSecond(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) {
    /**
     * Invokes the extras producer to create the extras. If the extras producer is null or returns
     * null, it uses the default view model creation extras from the activity.
     *
     * @return The creation extras.
     */
    operator fun invoke(): CreationExtras {
        // Same fallback rule as ExtrasFirst: a missing producer and a null result both lead to the
        // activity defaults.
        return extrasProducer?.invoke() ?:
        activity.defaultViewModelCreationExtras
    }
}
