package edson.deda.aplicativos.app.uteis

/**
 * Objeto que contém constantes utilizadas em todo o aplicativo.
 * Centraliza os valores fixos para evitar repetição de código e melhorar a manutenção.
 */
object Constants {

    /**
     * This default of 8 differs from the 7 that PreferenceHelper uses when no alert hour is
     * stored.
     */
    const val ALERTA_HORA_PADRAO = 8

    /**
     * Configurações de debug.
     * A flag DEBUG pode ser utilizada para habilitar ou desabilitar logs
     * e outras informações de depuração durante o desenvolvimento.
     */
    const val DEBUG = true
    const val DEBUG_WEBVIEW = true

    /**
     * Canal de notificação.
     * Define os identificadores e nomes usados para o canal de notificação
     * que o aplicativo utilizará.
     */
    const val CHANNEL_ID = "notificacao_diaria"
    const val CHANNEL_NAME = "Notificação Diária"
    const val CHANNEL_DESCRIPTION = "Canal para notificações diárias"

    /**
     * Chaves e Valores da Aplicação.
     * Define o identificador do intent.
     */
    const val VEIO_DO_ALERTA = "fromNotification"

    /**
     * Chaves do WorkeManager.
     * Define os identificadores usados para o worker_manager
     * que o aplicativo utilizará.
     */
    const val WORKER_UNIQUE_KEY = "notificacao_diaria_unique_key"
    /**
     * Each alert slot needs its own unique work name, otherwise enqueuing the second would replace
     * the first.
     */
    const val WORKER_UNIQUE_KEY_2 = "notificacao_diaria_unique_key_2"
    const val WORKER_MESSAGE_KEY = "notificacao_diaria_message_key"
    const val NOTIFICATION_WORK_TAG = "work_tag_notificacao_diaria"
    /**
     * Passed to the worker as input data; separate ids let both alerts be shown at once instead of
     * one overwriting the other.
     */
    const val NOTIFICATION_ID_1 = 1
    const val NOTIFICATION_ID_2 = 2

}
