/*
 * Wraps the app's shared SharedPreferences, taken from AppApplication, and stores flags, the times
 * of two daily alerts, a pause timestamp, privacy consent values and an app-open counter. Every
 * read and write goes through the preferences getter, so an instance must only be used once
 * AppApplication.sharedPreferences has been set. Setters write through Editor.apply, which updates
 * the in-memory values at once and saves to disk asynchronously. The boot receiver reads the
 * active flag and both alert times to reschedule the daily work.
 */
package edson.deda.aplicativos.app.uteis

import android.content.SharedPreferences
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.AppApplication
import timber.log.Timber

class PreferenceHelper {
    companion object {
        const val KEY_APP_PREFS = "edson_deda_app_prefs"
        const val KEY_APP_OPEN_COUNT = "user_has_open_x_count"
        const val KEY_GAD_STRING = "gad_rdp"
        const val KEY_GAD_INT_VALUE = 1
        const val KEY_IAB_STRING = "IABUSPrivacy_String"
        const val KEY_IAB_STRING_VALUE = "1YNY"
        const val KEY_GAD_CONSENT_COOKIES_STRING = "gad_has_consent_for_cookies"
        const val KEY_GAD_CONSENT_COOKIES_INT_VALUE = 1
        const val KEY_ALERTA_ATIVO = "alerta_ativo"
        const val KEY_ALERTA_ATIVO2 = "alerta_ativo2"
        const val KEY_ALERTA_HORA = "alerta_hora"
        const val KEY_ALERTA_MINUTO = "alerta_minuto"
        const val KEY_ALERTA_HORA2 = "alerta_hora2"
        const val KEY_ALERTA_MINUTO2 = "alerta_minuto2"
        const val KEY_POLITICA = "politica_de_privacidade_aceita"
        const val KEY_APP_OPEN_LIBERADO = "app_open_liberado"
        const val KEY_PERMISSAO_CONCEDIDA = "alerta_permissao_concedida"
        const val KEY_LIBERADO_PELA_SPLASH = "liberado_pela_splash"
        const val PREFS_KEY_TIMESTAMP = "last_pause_timestamp"
    }

    /**
     * Captured once when the instance is built; a later assignment to
     * AppApplication.sharedPreferences is not seen by an existing instance.
     */
    private var _preferences: SharedPreferences? =
        AppApplication.sharedPreferences


    /**
     * requireNotNull throws IllegalArgumentException on every access while the captured reference
     * is null, so each public method fails the same way.
     */
    private val preferences: SharedPreferences
        get() = requireNotNull(_preferences)


    /**
     * The editor is not applied here: only the changes made inside editorAction are saved, and
     * that happens only if the action calls apply itself.
     */
    private fun editPreferences(editorAction: SharedPreferences.Editor.() -> Unit) {
        preferences.edit().apply {
            editorAction.invoke(this)
        }
    }

    /**Notificação por Splash*/
    fun definirLiberadoPelaSplash(liberado: Boolean) {
        // Inside apply { } the receiver is the Editor, so apply() commits this editor. The same
        // pattern recurs in the setters below.
        preferences.edit().apply {
            Timber.i("Liberado pela splash: $liberado")
            putBoolean(KEY_LIBERADO_PELA_SPLASH, liberado)
            apply()
        }
    }

    fun liberadoPelaSplash(): Boolean {
        // The value is read twice, once for the log and once for the return; both reads default to
        // false when the key was never written.
        Timber.i("Liberado pela splash: ${this.preferences.getBoolean(KEY_LIBERADO_PELA_SPLASH, false)}")
        return this.preferences.getBoolean(KEY_LIBERADO_PELA_SPLASH, false)
    }

    fun clearAllPreferences() {
        // Removes every key in this file, including the counter, alert times and consent flag, so
        // afterwards each getter falls back to its default, such as 0 for the open count.
        preferences.edit().clear().apply()
    }

    /**
     * Definir preferencia do usuário para notificações.
     */
    fun definirPermissao(concedida: Boolean) {
        preferences.edit().apply {
            putBoolean(KEY_PERMISSAO_CONCEDIDA, concedida)
            apply()
        }
    }

    fun permissaoConcedida(): Boolean {
        Timber.i("Permissão concedida: ${this.preferences.getBoolean(KEY_PERMISSAO_CONCEDIDA, false)}")
        return this.preferences.getBoolean(KEY_PERMISSAO_CONCEDIDA, false)
    }

    /**Fluxo das notificações*/
    fun definirAlertaAtivo(status: Boolean) {
        preferences.edit().apply {
            putBoolean(KEY_ALERTA_ATIVO, status)
            apply()
            Timber.i("Alerta está ativo: $status")
        }
    }

    fun alertaEstaAtivo(): Boolean {
        Timber.i("Alerta está ativo: ${this.preferences.getBoolean(KEY_ALERTA_ATIVO, false)}")
        return this.preferences.getBoolean(KEY_ALERTA_ATIVO, false)
    }

    fun salvarTimestampPausa(timestamp: Long) {
        preferences.edit().putLong(PREFS_KEY_TIMESTAMP, timestamp).apply()
    }

    fun obterTimestampPausa(): Long {
        // Returns 0L when no pause has been saved or after clearAllPreferences.
        return preferences.getLong(PREFS_KEY_TIMESTAMP, 0L)
    }

    fun definirAlertaHora(hora: Int) {
        preferences.edit().apply {
            putInt(KEY_ALERTA_HORA, hora)
            apply()
            Timber.i("Hora do alerta: $hora")
        }
    }

    fun obterAlertaHora(): Int {
        Timber.i("Hora do alerta: ${this.preferences.getInt(KEY_ALERTA_HORA, Configuracoes.ALERTA_DIARIO_HORA_PADRAO)}")
        // When the key is absent, the default comes from Configuracoes, not from
        // Constants.ALERTA_HORA_PADRAO.
        return this.preferences.getInt(KEY_ALERTA_HORA, Configuracoes.ALERTA_DIARIO_HORA_PADRAO)
    }

    fun definirAlertaMinuto(minuto: Int) {
        preferences.edit().apply {
            putInt(KEY_ALERTA_MINUTO, minuto)
            apply()
            Timber.i("Minuto do alerta: $minuto")
        }
    }

    fun obterAlertaMinuto(): Int {
        Timber.i("Minuto do alerta: ${this.preferences.getInt(KEY_ALERTA_MINUTO, Configuracoes.ALERTA_DIARIO_MINUTO_PADRAO)}")
        return this.preferences.getInt(KEY_ALERTA_MINUTO, Configuracoes.ALERTA_DIARIO_MINUTO_PADRAO)
    }

    fun appOpenLiberado(status: Boolean) {
        preferences.edit().apply {
            putBoolean(KEY_APP_OPEN_LIBERADO, status)
            apply()
        }
    }

    fun definirAlertaHora2(hora: Int) {
        preferences.edit().apply {
            // Here apply() is chained on the Editor that putInt returns, so it is the Editor's
            // save and not Kotlin's scope function.
            putInt(KEY_ALERTA_HORA2, hora).apply()
            Timber.i("Hora do 2º alerta: $hora")
        }
    }

    fun obterAlertaHora2(): Int {
        // The second alert has its own defaults in Configuracoes, so with nothing stored the two
        // alerts can differ.
        return preferences.getInt(KEY_ALERTA_HORA2, Configuracoes.ALERTA_DIARIO_HORA_PADRAO_2)
    }

    fun definirAlertaMinuto2(minuto: Int) {
        preferences.edit().apply {
            putInt(KEY_ALERTA_MINUTO2, minuto).apply()
            Timber.i("Minuto do 2º alerta: $minuto")
        }
    }

    fun obterAlertaMinuto2(): Int {
        return preferences.getInt(KEY_ALERTA_MINUTO2, Configuracoes.ALERTA_DIARIO_MINUTO_PADRAO_2)
    }

    fun appOpenEstaLiberado() = preferences.getBoolean(KEY_APP_OPEN_LIBERADO, false)

    /**Cookies do Usuario*/
    fun cookiesPrivacidadeAceito() {
        preferences.edit().apply {
            putBoolean(KEY_POLITICA, true)
            apply()
            // Runs while still inside the first editor block, but it opens a second editor, so the
            // policy flag and the ad privacy values are saved in two separate commits.
            adMobPrivacyStrings()
        }
    }

    private fun adMobPrivacyStrings() {
        preferences.edit().apply {
            // All three keys get the fixed values declared in the companion object, whatever the
            // user chose.
            putInt(KEY_GAD_STRING, KEY_GAD_INT_VALUE)
            putString(KEY_IAB_STRING, KEY_IAB_STRING_VALUE)
            putInt(KEY_GAD_CONSENT_COOKIES_STRING, KEY_GAD_CONSENT_COOKIES_INT_VALUE)
            apply()
        }
    }

    fun resetarCookiesPrivacidade() {
        preferences.edit().apply {
            // Only the policy flag is reset; the three values written by adMobPrivacyStrings stay
            // in the file.
            putBoolean(KEY_POLITICA, false)
            apply()
        }
    }

    fun statusCookiesPrivacidade() = preferences.getBoolean(KEY_POLITICA, false)

    /**
     * Reviews para os usuarios
     */
    private fun incrementAppOpenCount() {
        preferences.edit().apply {
            // The count is read before anything is put in this editor, so a stored 4 becomes 5;
            // with no stored value it becomes 1.
            val currentCount = getAppOpenCount() + 1
            putInt(KEY_APP_OPEN_COUNT, currentCount)
            apply()
            Timber.i("App has been opened $currentCount times")
        }
    }

    fun getAppOpenCount(): Int {
        return preferences.getInt(KEY_APP_OPEN_COUNT, 0)
    }

    fun checkAndPerformTasksOnSpecificOpens(tarefa: () -> Unit = {}) {
        // The count is read after the increment, so the first open sees 1; the task therefore
        // runs on the 2nd, 3rd, 4th, 5th, 10th and 20th opens.
        incrementAppOpenCount()
        // Because apply updates memory immediately, this read already sees the incremented value.
        val currentCount = getAppOpenCount()

        // Realiza tarefas específicas nas aberturas selecionadas
        if (currentCount == Configuracoes.PRIMEIRA_AVALIACAO || currentCount == Configuracoes.SEGUNDA_AVALIACAO ||
            currentCount == Configuracoes.TERCEIRA_AVALIACAO || currentCount == Configuracoes.QUARTA_AVALIACAO ||
            currentCount == Configuracoes.QUINTA_AVALIACAO || currentCount == Configuracoes.SEXTA_AVALIACAO)
            // The task runs synchronously on the caller's thread, at most once per call, and only
            // when the count equals one of the six Configuracoes values exactly.
            tarefa.invoke()
    }
}
