/*
 * Adapts a lambda to a LiveData Observer that passes each value to it, and compares and hashes by
 * that lambda, so separate wrappers of one function count as the same observer.
 */
package edson.deda.aplicativos.app.view.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class AdMobViewModelObserver<T>(private val function: (T) -> Unit): Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    @Suppress("RedundantOverride")
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
