package edson.deda.aplicativos.atividades.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasFirst(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) {
    /**
     * Invokes the extras producer and checks if the result is null. If it is, it retrieves the
     * default view model creation extras from the activity.
     *
     * @return The creation extras.
     */
    operator fun invoke(): CreationExtras {
        // The default extras are used both when no producer exists and when it returns null.
        return extrasProducer?.invoke() ?:
        activity.defaultViewModelCreationExtras
    }
}
