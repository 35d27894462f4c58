package edson.deda.aplicativos.app.uteis

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Every failure in the review flow is swallowed, so calling this never disturbs the caller's
 * screen.
 */
object InAppReview {
    /**
     * Configura e inicia o fluxo de revisão em aplicativo.
     * @param context - Contexto da aplicação.
     * @param activity - Atividade em que o fluxo de revisão será iniciado.
     */
    suspend fun setupReview(context: Context, activity: Activity) {
        // Nothing is suspended here; the call returns once the listener is attached, before the
        // review flow completes.
        try {
            // Cria uma instância do ReviewManager que facilita o trabalho com revisões in-app
            val manager = ReviewManagerFactory.create(context)

            // Solicita o fluxo de revisão (quando o usuário pode submeter uma revisão)
            val request = manager.requestReviewFlow()

            // Quando a solicitação de revisão for concluída
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Se a solicitação foi bem-sucedida, inicia o fluxo de revisão
                    val ratingFlow = manager.launchReviewFlow(activity, task.result)
                    // Quando a revisão for concluída, nenhum callback adicional é necessário
                    ratingFlow.addOnCompleteListener { }
                } else {
                    // Se houve uma falha, chama o método de tratamento de falhas
                    handleFailure(task.exception)
                }
            }
        } catch (e: Exception) {
            // Em caso de qualquer exceção, não faz nada
        }
    }

    /**
     * Trata falhas durante a solicitação de revisão.
     * @param exception - Exceção que ocorreu (se houver).
     */
    private fun handleFailure(exception: Exception?) {
        // Falhas são ignoradas
    }

}
