/*
 * Exercises the daily alert under Robolectric, with WorkManager on a synchronous executor so that
 * enqueued and cancelled work shows up at once. The settings screen saves two times, schedules or
 * cancels two periodic unique works and swaps its header. The worker posts a notification only
 * when it has permission, and tapping that notification leads through the splash to the month's
 * food page. A boot broadcast reschedules both works only while the alert is on.
 */
package edson.deda.aplicativos

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.google.android.gms.ads.FullScreenAd
import edson.deda.aplicativos.app.services.AlertaDiarioWorker
import edson.deda.aplicativos.app.uteis.Constants
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.atividades.splash.Splash
import edson.deda.aplicativos.databinding.FragmentAlertaDiarioBinding
import edson.deda.aplicativos.telas.FragmentoAlertaDiario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlertaDiarioTest {
    private val works get() = WorkManager.getInstance(app)

    @Before
    fun iniciarWorkManager() {
        // The host's part: on a device androidx.startup's provider initializes WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }
    /**
     * The single unfinished work under a unique name, or null. Cancelled work counts as finished,
     * so cancelling both keys makes this null. More than one unfinished entry also gives null.
     */
    private fun trabalho(nome: String) = works.getWorkInfosForUniqueWork(nome).get().singleOrNull { !it.state.isFinished }

    /**
     * Reaches the alert screen the way a user does, through the menu link www/Notificacao, and
     * binds the fragment the navigation lands on.
     */
    private fun abrirAlerta(): Pair<MainActivity, FragmentAlertaDiarioBinding> {
        val main = abrirMain()
        tocar(menu(main).binding.webView, www("Notificacao"))
        val tela = telaAtual(main) as FragmentoAlertaDiario
        return main to FragmentAlertaDiarioBinding.bind(tela.requireView())
    }

    /**
     * Minutes from now to the next hh:mm, either today or, if that time has passed, tomorrow.
     * Example: at 22:00, minutosAte(6, 30) targets 06:30 tomorrow and gives 510; integer division
     * drops the leftover seconds.
     */
    private fun minutosAte(hora: Int, minuto: Int): Long {
        val agora = Calendar.getInstance()
        val alvo = (agora.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hora); set(Calendar.MINUTE, minuto); set(Calendar.SECOND, 0) }
        if (alvo.before(agora)) alvo.add(Calendar.DAY_OF_MONTH, 1)
        return (alvo.timeInMillis - agora.timeInMillis) / 60000
    }

    @Test
    fun telaMostraHorariosSalvosSalvaEDesativa() {
        val (main, b) = abrirAlerta()
        assertEquals(listOf(7, 0, 20, 0), listOf(b.timePicker.hour, b.timePicker.minute, b.timePicker2.hour, b.timePicker2.minute))
        assertEquals(View.VISIBLE, b.topoAlertaDesativado.visibility)
        assertEquals(View.GONE, b.topoAlertaAtivado.visibility)

        // The confirmation text checked below shows these as 23:59 & 0:0, without zero padding.
        b.timePicker.hour = 23; b.timePicker.minute = 59
        b.timePicker2.hour = 0; b.timePicker2.minute = 0
        b.btnSaveSettings.performClick()
        ocioso()
        val prefs = PreferenceHelper()
        assertTrue(prefs.alertaEstaAtivo())
        assertEquals(listOf(23, 59, 0, 0), listOf(prefs.obterAlertaHora(), prefs.obterAlertaMinuto(), prefs.obterAlertaHora2(), prefs.obterAlertaMinuto2()))
        assertEquals(View.VISIBLE, b.topoAlertaAtivado.visibility)
        assertNotNull(trabalho(Constants.WORKER_UNIQUE_KEY)!!.periodicityInfo)
        assertNotNull(trabalho(Constants.WORKER_UNIQUE_KEY_2)!!.periodicityInfo)
        assertTrue(textoNaTela(main, app.getString(R.string.fragmento_alerta_diario_ativado) + " 23:59 & 0:0"))

        // Disabling clears the flag and cancels both unique works.
        b.btnDisable.performClick()
        ocioso()
        assertFalse(prefs.alertaEstaAtivo())
        assertNull(trabalho(Constants.WORKER_UNIQUE_KEY))
        assertNull(trabalho(Constants.WORKER_UNIQUE_KEY_2))
        assertEquals(View.VISIBLE, b.topoAlertaDesativado.visibility)
    }

    @Test
    fun permissaoNegadaFicaRegistrada() {
        // With this preference set, opening the screen must request POST_NOTIFICATIONS.
        PreferenceHelper().definirPermissao(true)
        val (main, _) = abrirAlerta()
        val pedido = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), pedido.requestedPermissions.toList())
        // Robolectric leaves the request unanswered, so the test delivers the denial to the
        // activity's callback itself.
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(PreferenceHelper().permissaoConcedida())
    }

    @Test
    fun notificacaoDiariaEToqueAbremOAlimentoDoMes() {
        val notificacoes = app.getSystemService(NotificationManager::class.java)!!
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Builds the worker directly with a notificationId input and calls doWork on the test
        // thread, without going through WorkManager.
        val trabalhador = { id: Int -> TestListenableWorkerBuilder<AlertaDiarioWorker>(app).setInputData(workDataOf("notificationId" to id)).build() }
        assertEquals(ListenableWorker.Result.failure(), trabalhador(1).doWork())
        assertEquals(0, shadowOf(notificacoes).allNotifications.size)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(ListenableWorker.Result.success(), trabalhador(2).doWork())
        val notificacao = shadowOf(notificacoes).getNotification(2)
        val mensagem = notificacao.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        // The message must equal one of the string resources mensagem_diaria_1 to
        // mensagem_diaria_300, looked up by name.
        assertTrue((1..300).any { app.getString(app.resources.getIdentifier("mensagem_diaria_$it", "string", app.packageName)) == mensagem })
        assertEquals(app.getString(R.string.alerta_diario_titulo), notificacao.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The short text is the first 80 characters, plus an ellipsis only when the message is
        // longer. A 100-character message shows 80 characters and …, while an 80-character one
        // shows whole.
        assertEquals(mensagem.take(80) + if (mensagem.length > 80) "…" else "", notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val toque = shadowOf(notificacao.contentIntent).savedIntent
        assertEquals(Splash::class.java.name, toque.component!!.className)
        Robolectric.buildActivity(Splash::class.java, toque).setup()
        // Advances the main looper by the ad's duration so that the splash hands over to
        // MainActivity.
        ocioso(FullScreenAd.DURACAO_MS)
        val main = proximaAtividade()!!
        assertTrue(main.getBooleanExtra(Constants.VEIO_DO_ALERTA, false))
        // Calendar.MONTH counts from 0, so in May the expected page is alimento/mes_5.html.
        val mes = Calendar.getInstance().get(Calendar.MONTH) + 1
        assertEquals(www("alimento/mes_$mes.html"), menu(abrirMain(main)).binding.webView.url)
    }

    @Test
    fun reinicioReagendaOsDoisAlertasSoComOAlertaLigado() {
        val prefs = PreferenceHelper()
        // The times are saved while the alert is off, so the first boot broadcast must schedule
        // nothing.
        prefs.definirAlertaHora(6); prefs.definirAlertaMinuto(30)
        prefs.definirAlertaHora2(21); prefs.definirAlertaMinuto2(15)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        ocioso()
        assertNull(trabalho(Constants.WORKER_UNIQUE_KEY))

        prefs.definirAlertaAtivo(true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        ocioso()
        for ((nome, hora, minuto) in listOf(Triple(Constants.WORKER_UNIQUE_KEY, 6, 30), Triple(Constants.WORKER_UNIQUE_KEY_2, 21, 15))) {
            val info = trabalho(nome)!!
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            // The delay in fractional minutes must be within 1.0 of minutosAte. That tolerance
            // covers the dropped seconds and the time between scheduling and checking.
            assertEquals(minutosAte(hora, minuto).toDouble(), info.initialDelayMillis / 60000.0, 1.0)
        }
    }
}
