package edson.deda.aplicativos.atividades.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasThird(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) {
    /**
     * Calls the invoke function of the extrasProducer and returns the result. If the extrasProducer
     * is null or returns null, returns the defaultViewModelCreationExtras property of the activity.
     *
     * @return The result of calling the invoke function of the extrasProducer or the
     * defaultViewModelCreationExtras property of the activity.
     */
    operator fun invoke(): CreationExtras {
        // Identical logic to ExtrasFirst and ExtrasSecond, so the activity defaults win whenever
        // the producer yields nothing, whether absent or returning null.
        return extrasProducer?.invoke() ?:
        activity.defaultViewModelCreationExtras
    }
}
