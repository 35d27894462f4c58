/*
 * Lets the user set two daily alert times and turns them into WorkManager jobs. On view creation
 * it checks notification permission, reads the saved times and active flag from PreferenceHelper
 * and fills two 24-hour pickers. Saving stores both times, marks the alert active and enqueues one
 * 24-hour periodic AlertaDiarioWorker per slot, each under its own unique name and notification
 * ID. Disabling cancels both names and clears the flag, and the active or inactive header is
 * redrawn from the stored flag after each change.
 */
package edson.deda.aplicativos.telas

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.services.AlertaDiarioWorker
import edson.deda.aplicativos.app.uteis.Constants
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.databinding.FragmentAlertaDiarioBinding
import java.util.Calendar
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FragmentoAlertaDiario : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; binding throws outside that window, so
     * click handlers rely on the view still existing.
     */
    private var _binding: FragmentAlertaDiarioBinding? = null
    private val binding get() = _binding!!

    /**
     * Hour and minute for the first slot, loaded from preferences and used only to seed
     * timePicker; saving reads the pickers instead.
     */
    private var hour1 = 0
    private var minute1 = 0

    private var hour2 = 0
    private var minute2 = 0

    private var alertaAtivo = false

    private lateinit var workManager: WorkManager

    private lateinit var preferenceHelper: PreferenceHelper

    /**
     * Lazy, so the launcher is registered on first use in checkPermission, during onViewCreated.
     * It stays registered while the fragment lives, so a view created again can launch it too.
     */
    private val checkNotificationPermission: ActivityResultLauncher<String> by lazy {
        // The answer, granted or denied, is stored through definirPermissao either way, so the
        // preference follows the latest choice.
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Timber.d("Permissão Aceita")
                preferenceHelper.definirPermissao(true)
            } else {
                Timber.e("Permissão Negada")
                preferenceHelper.definirPermissao(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAlertaDiarioBinding.inflate(inflater, container, false)
        // Locks the host activity to portrait when this view is created; nothing here restores the
        // earlier orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helpers are created before the setup calls because each step below uses one of them;
        // setupSharedPrefs must run before setupTimePickers, which reads the fields it fills.
        preferenceHelper = PreferenceHelper()
        workManager = WorkManager.getInstance(requireContext())

        checkPermission()
        setupAtivadoDesativado()
        setupSharedPrefs()
        setupTimePickers()
        setupBotaoDeDesativar()
        setupBotaoDeConfirmacao()
    }

    private fun checkPermission() {
        // Below Android 13 posting notifications needs no runtime grant, so it is recorded as
        // given; from 13 on, the dialog is launched only when not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                preferenceHelper.definirPermissao(true)
            } else {
                checkNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            preferenceHelper.definirPermissao(true)
        }
    }

    private fun setupAtivadoDesativado() {
        // Exactly one of the two header views is visible, matching the stored flag.
        alertaAtivo = preferenceHelper.alertaEstaAtivo()
        if (alertaAtivo) {
            binding.topoAlertaAtivado.visibility = View.VISIBLE
            binding.topoAlertaDesativado.visibility = View.GONE
        } else {
            binding.topoAlertaAtivado.visibility = View.GONE
            binding.topoAlertaDesativado.visibility = View.VISIBLE
        }
    }

    private fun setupSharedPrefs() {
        hour1 = preferenceHelper.obterAlertaHora()
        minute1 = preferenceHelper.obterAlertaMinuto()

        hour2 = preferenceHelper.obterAlertaHora2()
        minute2 = preferenceHelper.obterAlertaMinuto2()

        alertaAtivo = preferenceHelper.alertaEstaAtivo()
    }

    private fun setupTimePickers() {
        // Both pickers use 24-hour mode, so hour is 0 to 23, the same range
        // scheduleDailyNotification passes to HOUR_OF_DAY.
        with(binding.timePicker) {
            isEnabled = true
            setIs24HourView(true)

            this.hour = hour1
            this.minute = minute1
        }
        with(binding.timePicker2) {
            isEnabled = true
            setIs24HourView(true)

            this.hour = hour2
            this.minute = minute2
        }

        Timber.i("TimePicker1 -> ${hour1}:${minute1} | TimePicker2 -> ${hour2}:${minute2} | Ativo? $alertaAtivo")
    }

    private fun setupBotaoDeDesativar() {
        // Disabling cancels both slots even if nothing was scheduled; the saved times stay in
        // preferences and come back in the pickers next time.
        binding.btnDisable.setOnClickListener {
            cancelarNotificacoes()
            Snackbar.make(
                binding.root,
                getString(R.string.fragmento_alerta_diario_desativado),
                Snackbar.LENGTH_SHORT
            ).setAnchorView(binding.btnDisable).show()
        }
    }

    private fun cancelarNotificacoes() {
        workManager.cancelUniqueWork(Constants.WORKER_UNIQUE_KEY)
        workManager.cancelUniqueWork(Constants.WORKER_UNIQUE_KEY_2)
        preferenceHelper.definirAlertaAtivo(false)
        setupAtivadoDesativado()
    }

    private fun salvarNotificacao() {
        // Times come from the pickers as shown now, not from hour1 or minute1, so unsaved edits
        // are what get stored and scheduled.
        val hourOfDay = binding.timePicker.hour
        val minute = binding.timePicker.minute

        val hourOfDay2 = binding.timePicker2.hour
        val minute2 = binding.timePicker2.minute

        preferenceHelper.definirAlertaAtivo(true)

        preferenceHelper.definirAlertaHora(hourOfDay)
        preferenceHelper.definirAlertaMinuto(minute)

        preferenceHelper.definirAlertaHora2(hourOfDay2)
        preferenceHelper.definirAlertaMinuto2(minute2)

        // Each slot gets its own unique work name and notification ID, so a later save replaces
        // each job under its own name.
        scheduleDailyNotification(
            hourOfDay = hourOfDay,
            minute = minute,
            Constants.WORKER_UNIQUE_KEY,
            Constants.NOTIFICATION_ID_1
        )

        scheduleDailyNotification(
            hourOfDay = hourOfDay2,
            minute = minute2,
            Constants.WORKER_UNIQUE_KEY_2,
            Constants.NOTIFICATION_ID_2
        )

        setupAtivadoDesativado()
    }

    private fun setupBotaoDeConfirmacao() {
        binding.btnSaveSettings.setOnClickListener {
            salvarNotificacao()
            Snackbar.make(
                binding.root,
                getString(R.string.fragmento_alerta_diario_ativado) + " ${binding.timePicker.hour}:${binding.timePicker.minute}" + " & " + "${binding.timePicker2.hour}:${binding.timePicker2.minute}",
                Snackbar.LENGTH_SHORT
            ).setAnchorView(binding.btnSaveSettings).show()
        }
    }

    private fun scheduleDailyNotification(
        hourOfDay: Int,
        minute: Int,
        uniqueWorkName: String,
        notificationID: Int
    ) {
        // Seconds and milliseconds are zeroed, so the current minute counts as past. Example at
        // 14:30:20: 15:00 gives 1,780,000 ms, while 9:00 and 14:30 fall before now and move a day
        // ahead, giving 66,580,000 and 86,380,000 ms.
        val currentCalendar = Calendar.getInstance()
        val scheduledCalendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

            if (before(currentCalendar)) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        val delay =
            scheduledCalendar.timeInMillis - currentCalendar.timeInMillis

        // Any earlier work under this name is cleared first, so each save starts a fresh daily
        // request for the slot.
        workManager.cancelUniqueWork(uniqueWorkName)

        // The worker receives the slot's notification ID under the key notificationId.
        val input = Data.Builder()
            .putInt("notificationId", notificationID)
            .build()

        // A 24-hour periodic request starts at the next chosen time, today's when still ahead.
        // Periodic runs are spaced by interval, not fixed to the clock, so the firing time may
        // drift from the chosen hour.
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            AlertaDiarioWorker::class.java,
            24,  // Repeat every 24 hours
            TimeUnit.HOURS
        ).setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(input)
            .build()

        // Enqueued under the slot's unique name, which is also what cancelarNotificacoes cancels.
        workManager.enqueueUniquePeriodicWork(
            uniqueWorkName,
            ExistingPeriodicWorkPolicy.UPDATE,
            periodicWorkRequest
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no view after it is destroyed; binding throws until
        // onCreateView runs again.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The launcher is unregistered with the fragment; this also creates and registers it if it
        // was never used.
        checkNotificationPermission.unregister()
    }
}
