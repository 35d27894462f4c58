package edson.deda.aplicativos.atividades.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Esta classe é usada para observar LiveData e permitir a remoção do observador.
 * Ela encapsula a função e fornece métodos para comparar e obter o código hash.
 */
/**
 * Classe que implementa a interface Observer do Android Jetpack.
 */
private class LambdaObserver<T : Any?>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    /**
     * Equality goes by the wrapped lambda, so two wrappers around the same function count as one
     * observer, letting removeObserver find a wrapper built again.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Hashes the same delegate as equals, keeping both consistent.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Notifica que o valor do LiveData foi alterado.
     *
     * @param value O novo valor.
     */
    override fun onChanged(value: T) {
        this.function(value) // Chama a função com o novo valor.
    }
}
