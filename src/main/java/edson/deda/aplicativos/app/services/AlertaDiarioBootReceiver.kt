package edson.deda.aplicativos.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import edson.deda.aplicativos.app.uteis.Constants
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import timber.log.Timber

/*
BroadcastReceiver: Este componente é uma classe que recebe mensagens
(broadcasts) do sistema ou de outros aplicativos.
Ele é chamado quando o dispositivo é ligado, quando a conexão de rede muda, etc.

Intent: Um intent é um objeto que contém informações sobre a ação a ser executada.
Ele pode ser usado para iniciar atividades, serviços ou broadcast receivers.

WorkManager: Esta é uma API que facilita o agendamento de tarefas em segundo
plano em Android. É ideal para tarefas que precisam ser executadas periodicamente.

TimeUnit: Enum que representa unidades de tempo, como horas, minutos, segundos, etc.
 */
class AlertaDiarioBootReceiver : BroadcastReceiver() {

    init {
        Timber.i("AlertaDiarioBootReceiver initialized")
    }

    /**
     * Runs on every broadcast delivered to this receiver, but only the boot-completed action
     * reschedules; work enqueued before the reboot is re-enqueued here with fresh delays.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("Received boot completion broadcast")

        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {

            // The helper reads through AppApplication, so that object's preferences must already
            // be available when the boot broadcast arrives.
            val preferenceHelper = PreferenceHelper()

            val alertaHora = preferenceHelper.obterAlertaHora()
            val alertaMinuto = preferenceHelper.obterAlertaMinuto()
            val alertaHora2 = preferenceHelper.obterAlertaHora2()
            val alertaMinuto2 = preferenceHelper.obterAlertaMinuto2()

            // Both daily alerts hang on the single KEY_ALERTA_ATIVO flag; when it is false nothing
            // is enqueued, and work that already exists is left as it is.
            if (preferenceHelper.alertaEstaAtivo()) {
                scheduleDailyNotification(
                    context,
                    alertaHora,
                    alertaMinuto,
                    Constants.WORKER_UNIQUE_KEY,
                    Constants.NOTIFICATION_ID_1
                )
                scheduleDailyNotification(
                    context,
                    alertaHora2,
                    alertaMinuto2,
                    Constants.WORKER_UNIQUE_KEY_2,
                    Constants.NOTIFICATION_ID_2
                )
            }
        }
    }

    private fun scheduleDailyNotification(
        context: Context,
        hora: Int,
        minuto: Int,
        uniqueWorkKey: String,
        notificationId: Int
    ) {
        Timber.i("Scheduling daily notification at $hora:$minuto with key $uniqueWorkKey")
        val workManager = WorkManager.getInstance(context)

        // The delay is computed once here; the 24 hour period then repeats from the first run
        // rather than being realigned to the wall clock.
        val initialDelay = calculateInitialDelay(hora, minuto)

        val data = Data.Builder()
            .putInt("notificationId", notificationId)
            .build()

        val dailyWorkRequest = PeriodicWorkRequest.Builder(
            AlertaDiarioWorker::class.java, 24, TimeUnit.HOURS
        )
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        // UPDATE keeps one chain per unique key, so a second boot replaces the pending request
        // instead of adding a duplicate daily notification.
        workManager.enqueueUniquePeriodicWork(
            uniqueWorkKey,
            ExistingPeriodicWorkPolicy.UPDATE,
            dailyWorkRequest
        )
    }

    /**
     * Returns milliseconds until the next hora:minuto. Example: at 21:30 with 20:00, today's 20:00
     * has passed, so the target moves to tomorrow and the delay is 22.5 hours.
     */
    private fun calculateInitialDelay(hora: Int, minuto: Int): Long {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hora)
            set(Calendar.MINUTE, minuto)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A time equal to or later than now stays today; only a past time rolls over one day.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Reading the clock again here can make the result a few milliseconds shorter than the
        // calendar comparison implied.
        return calendar.timeInMillis - System.currentTimeMillis()
    }
}
