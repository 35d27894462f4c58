/*
 * Posts one notification per run of a WorkManager job, carrying a message picked at random from
 * 300 string resources. doWork resolves every string, picks one, makes sure the notification
 * channel exists, builds a notification whose tap opens Splash with a boolean extra marking the
 * launch as coming from the alert, and posts it under an id read from the work's input data. The
 * channel id used by the builder and by createNotificationChannel both come from Constants, which
 * keeps the two in step. Nothing is kept between runs, so the same message can come up on
 * consecutive runs. A run fails without posting anything when the notification permission is not
 * granted.
 */
package edson.deda.aplicativos.app.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.Constants
import edson.deda.aplicativos.atividades.splash.Splash
import timber.log.Timber

/**
 * WorkManager's default factory builds workers by reflection through this exact (Context,
 * WorkerParameters) constructor, so its signature has to stay as it is. A new instance is created
 * for each run, which is why the message list and the channel setup are redone inside doWork
 * instead of being held in fields. Worker, unlike CoroutineWorker, runs doWork synchronously on
 * WorkManager's background executor, so the blocking string lookups and the notify call do not
 * touch the main thread.
 */
class AlertaDiarioWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Runs once per instance, which means once per scheduled run.
     */
    init {
        // Paired with the log in doWork, this shows in the log whether the worker was created but
        // never reached its work.
        Timber.i("AlertaDiarioWorker initialized")
    }

    /**
     * Steps run in a fixed order: resolve the strings, pick one, ensure the channel, build the tap
     * intent and notification, check permission, then post. The channel is created before posting,
     * because on Android 8.0 and later a post to a missing channel is dropped. The permission
     * check comes after the notification is built, so a denied run still pays for resolving all
     * 300 strings and building the notification before it returns failure. The return value tells
     * WorkManager whether the run succeeded; no run here asks for a retry.
     */
    override fun doWork(): Result {
        // Logged before any resource access, so a crash while resolving strings is still preceded
        // by this line.
        Timber.i("Performing daily notification work")

        // Lista de mensagens para seleção aleatória
        val mensagens = listOf(
            applicationContext.getString(R.string.mensagem_diaria_1),
            applicationContext.getString(R.string.mensagem_diaria_2),
            applicationContext.getString(R.string.mensagem_diaria_3),
            applicationContext.getString(R.string.mensagem_diaria_4),
            applicationContext.getString(R.string.mensagem_diaria_5),
            applicationContext.getString(R.string.mensagem_diaria_6),
            applicationContext.getString(R.string.mensagem_diaria_7),
            applicationContext.getString(R.string.mensagem_diaria_8),
            applicationContext.getString(R.string.mensagem_diaria_9),
            applicationContext.getString(R.string.mensagem_diaria_10),
            applicationContext.getString(R.string.mensagem_diaria_11),
            applicationContext.getString(R.string.mensagem_diaria_12),
            applicationContext.getString(R.string.mensagem_diaria_13),
            applicationContext.getString(R.string.mensagem_diaria_14),
            applicationContext.getString(R.string.mensagem_diaria_15),
            applicationContext.getString(R.string.mensagem_diaria_16),
            applicationContext.getString(R.string.mensagem_diaria_17),
            applicationContext.getString(R.string.mensagem_diaria_18),
            applicationContext.getString(R.string.mensagem_diaria_19),
            applicationContext.getString(R.string.mensagem_diaria_20),
            applicationContext.getString(R.string.mensagem_diaria_21),
            applicationContext.getString(R.string.mensagem_diaria_22),
            applicationContext.getString(R.string.mensagem_diaria_23),
            applicationContext.getString(R.string.mensagem_diaria_24),
            applicationContext.getString(R.string.mensagem_diaria_25),
            applicationContext.getString(R.string.mensagem_diaria_26),
            applicationContext.getString(R.string.mensagem_diaria_27),
            applicationContext.getString(R.string.mensagem_diaria_28),
            applicationContext.getString(R.string.mensagem_diaria_29),
            applicationContext.getString(R.string.mensagem_diaria_30),
            applicationContext.getString(R.string.mensagem_diaria_31),
            applicationContext.getString(R.string.mensagem_diaria_32),
            applicationContext.getString(R.string.mensagem_diaria_33),
            applicationContext.getString(R.string.mensagem_diaria_34),
            applicationContext.getString(R.string.mensagem_diaria_35),
            applicationContext.getString(R.string.mensagem_diaria_36),
            applicationContext.getString(R.string.mensagem_diaria_37),
            applicationContext.getString(R.string.mensagem_diaria_38),
            applicationContext.getString(R.string.mensagem_diaria_39),
            applicationContext.getString(R.string.mensagem_diaria_40),
            applicationContext.getString(R.string.mensagem_diaria_41),
            applicationContext.getString(R.string.mensagem_diaria_42),
            applicationContext.getString(R.string.mensagem_diaria_43),
            applicationContext.getString(R.string.mensagem_diaria_44),
            applicationContext.getString(R.string.mensagem_diaria_45),
            applicationContext.getString(R.string.mensagem_diaria_46),
            applicationContext.getString(R.string.mensagem_diaria_47),
            applicationContext.getString(R.string.mensagem_diaria_48),
            applicationContext.getString(R.string.mensagem_diaria_49),
            applicationContext.getString(R.string.mensagem_diaria_50),
            applicationContext.getString(R.string.mensagem_diaria_51),
            applicationContext.getString(R.string.mensagem_diaria_52),
            applicationContext.getString(R.string.mensagem_diaria_53),
            applicationContext.getString(R.string.mensagem_diaria_54),
            applicationContext.getString(R.string.mensagem_diaria_55),
            applicationContext.getString(R.string.mensagem_diaria_56),
            applicationContext.getString(R.string.mensagem_diaria_57),
            applicationContext.getString(R.string.mensagem_diaria_58),
            applicationContext.getString(R.string.mensagem_diaria_59),
            applicationContext.getString(R.string.mensagem_diaria_60),
            applicationContext.getString(R.string.mensagem_diaria_61),
            applicationContext.getString(R.string.mensagem_diaria_62),
            applicationContext.getString(R.string.mensagem_diaria_63),
            applicationContext.getString(R.string.mensagem_diaria_64),
            applicationContext.getString(R.string.mensagem_diaria_65),
            applicationContext.getString(R.string.mensagem_diaria_66),
            applicationContext.getString(R.string.mensagem_diaria_67),
            applicationContext.getString(R.string.mensagem_diaria_68),
            applicationContext.getString(R.string.mensagem_diaria_69),
            applicationContext.getString(R.string.mensagem_diaria_70),
            applicationContext.getString(R.string.mensagem_diaria_71),
            applicationContext.getString(R.string.mensagem_diaria_72),
            applicationContext.getString(R.string.mensagem_diaria_73),
            applicationContext.getString(R.string.mensagem_diaria_74),
            applicationContext.getString(R.string.mensagem_diaria_75),
            applicationContext.getString(R.string.mensagem_diaria_76),
            applicationContext.getString(R.string.mensagem_diaria_77),
            applicationContext.getString(R.string.mensagem_diaria_78),
            applicationContext.getString(R.string.mensagem_diaria_79),
            applicationContext.getString(R.string.mensagem_diaria_80),
            applicationContext.getString(R.string.mensagem_diaria_81),
            applicationContext.getString(R.string.mensagem_diaria_82),
            applicationContext.getString(R.string.mensagem_diaria_83),
            applicationContext.getString(R.string.mensagem_diaria_84),
            applicationContext.getString(R.string.mensagem_diaria_85),
            applicationContext.getString(R.string.mensagem_diaria_86),
            applicationContext.getString(R.string.mensagem_diaria_87),
            applicationContext.getString(R.string.mensagem_diaria_88),
            applicationContext.getString(R.string.mensagem_diaria_89),
            applicationContext.getString(R.string.mensagem_diaria_90),
            applicationContext.getString(R.string.mensagem_diaria_91),
            applicationContext.getString(R.string.mensagem_diaria_92),
            applicationContext.getString(R.string.mensagem_diaria_93),
            applicationContext.getString(R.string.mensagem_diaria_94),
            applicationContext.getString(R.string.mensagem_diaria_95),
            applicationContext.getString(R.string.mensagem_diaria_96),
            applicationContext.getString(R.string.mensagem_diaria_97),
            applicationContext.getString(R.string.mensagem_diaria_98),
            applicationContext.getString(R.string.mensagem_diaria_99),
            applicationContext.getString(R.string.mensagem_diaria_100),
            applicationContext.getString(R.string.mensagem_diaria_101),
            applicationContext.getString(R.string.mensagem_diaria_102),
            applicationContext.getString(R.string.mensagem_diaria_103),
            applicationContext.getString(R.string.mensagem_diaria_104),
            applicationContext.getString(R.string.mensagem_diaria_105),
            applicationContext.getString(R.string.mensagem_diaria_106),
            applicationContext.getString(R.string.mensagem_diaria_107),
            applicationContext.getString(R.string.mensagem_diaria_108),
            applicationContext.getString(R.string.mensagem_diaria_109),
            applicationContext.getString(R.string.mensagem_diaria_110),
            applicationContext.getString(R.string.mensagem_diaria_111),
            applicationContext.getString(R.string.mensagem_diaria_112),
            applicationContext.getString(R.string.mensagem_diaria_113),
            applicationContext.getString(R.string.mensagem_diaria_114),
            applicationContext.getString(R.string.mensagem_diaria_115),
            applicationContext.getString(R.string.mensagem_diaria_116),
            applicationContext.getString(R.string.mensagem_diaria_117),
            applicationContext.getString(R.string.mensagem_diaria_118),
            applicationContext.getString(R.string.mensagem_diaria_119),
            applicationContext.getString(R.string.mensagem_diaria_120),
            applicationContext.getString(R.string.mensagem_diaria_121),
            applicationContext.getString(R.string.mensagem_diaria_122),
            applicationContext.getString(R.string.mensagem_diaria_123),
            applicationContext.getString(R.string.mensagem_diaria_124),
            applicationContext.getString(R.string.mensagem_diaria_125),
            applicationContext.getString(R.string.mensagem_diaria_126),
            applicationContext.getString(R.string.mensagem_diaria_127),
            applicationContext.getString(R.string.mensagem_diaria_128),
            applicationContext.getString(R.string.mensagem_diaria_129),
            applicationContext.getString(R.string.mensagem_diaria_130),
            applicationContext.getString(R.string.mensagem_diaria_131),
            applicationContext.getString(R.string.mensagem_diaria_132),
            applicationContext.getString(R.string.mensagem_diaria_133),
            applicationContext.getString(R.string.mensagem_diaria_134),
            applicationContext.getString(R.string.mensagem_diaria_135),
            applicationContext.getString(R.string.mensagem_diaria_136),
            applicationContext.getString(R.string.mensagem_diaria_137),
            applicationContext.getString(R.string.mensagem_diaria_138),
            applicationContext.getString(R.string.mensagem_diaria_139),
            applicationContext.getString(R.string.mensagem_diaria_140),
            applicationContext.getString(R.string.mensagem_diaria_141),
            applicationContext.getString(R.string.mensagem_diaria_142),
            applicationContext.getString(R.string.mensagem_diaria_143),
            applicationContext.getString(R.string.mensagem_diaria_144),
            applicationContext.getString(R.string.mensagem_diaria_145),
            applicationContext.getString(R.string.mensagem_diaria_146),
            applicationContext.getString(R.string.mensagem_diaria_147),
            applicationContext.getString(R.string.mensagem_diaria_148),
            applicationContext.getString(R.string.mensagem_diaria_149),
            applicationContext.getString(R.string.mensagem_diaria_150),
            applicationContext.getString(R.string.mensagem_diaria_151),
            applicationContext.getString(R.string.mensagem_diaria_152),
            applicationContext.getString(R.string.mensagem_diaria_153),
            applicationContext.getString(R.string.mensagem_diaria_154),
            applicationContext.getString(R.string.mensagem_diaria_155),
            applicationContext.getString(R.string.mensagem_diaria_156),
            applicationContext.getString(R.string.mensagem_diaria_157),
            applicationContext.getString(R.string.mensagem_diaria_158),
            applicationContext.getString(R.string.mensagem_diaria_159),
            applicationContext.getString(R.string.mensagem_diaria_160),
            applicationContext.getString(R.string.mensagem_diaria_161),
            applicationContext.getString(R.string.mensagem_diaria_162),
            applicationContext.getString(R.string.mensagem_diaria_163),
            applicationContext.getString(R.string.mensagem_diaria_164),
            applicationContext.getString(R.string.mensagem_diaria_165),
            applicationContext.getString(R.string.mensagem_diaria_166),
            applicationContext.getString(R.string.mensagem_diaria_167),
            applicationContext.getString(R.string.mensagem_diaria_168),
            applicationContext.getString(R.string.mensagem_diaria_169),
            applicationContext.getString(R.string.mensagem_diaria_170),
            applicationContext.getString(R.string.mensagem_diaria_171),
            applicationContext.getString(R.string.mensagem_diaria_172),
            applicationContext.getString(R.string.mensagem_diaria_173),
            applicationContext.getString(R.string.mensagem_diaria_174),
            applicationContext.getString(R.string.mensagem_diaria_175),
            applicationContext.getString(R.string.mensagem_diaria_176),
            applicationContext.getString(R.string.mensagem_diaria_177),
            applicationContext.getString(R.string.mensagem_diaria_178),
            applicationContext.getString(R.string.mensagem_diaria_179),
            applicationContext.getString(R.string.mensagem_diaria_180),
            applicationContext.getString(R.string.mensagem_diaria_181),
            applicationContext.getString(R.string.mensagem_diaria_182),
            applicationContext.getString(R.string.mensagem_diaria_183),
            applicationContext.getString(R.string.mensagem_diaria_184),
            applicationContext.getString(R.string.mensagem_diaria_185),
            applicationContext.getString(R.string.mensagem_diaria_186),
            applicationContext.getString(R.string.mensagem_diaria_187),
            applicationContext.getString(R.string.mensagem_diaria_188),
            applicationContext.getString(R.string.mensagem_diaria_189),
            applicationContext.getString(R.string.mensagem_diaria_190),
            applicationContext.getString(R.string.mensagem_diaria_191),
            applicationContext.getString(R.string.mensagem_diaria_192),
            applicationContext.getString(R.string.mensagem_diaria_193),
            applicationContext.getString(R.string.mensagem_diaria_194),
            applicationContext.getString(R.string.mensagem_diaria_195),
            applicationContext.getString(R.string.mensagem_diaria_196),
            applicationContext.getString(R.string.mensagem_diaria_197),
            applicationContext.getString(R.string.mensagem_diaria_198),
            applicationContext.getString(R.string.mensagem_diaria_199),
            applicationContext.getString(R.string.mensagem_diaria_200),
            applicationContext.getString(R.string.mensagem_diaria_201),
            applicationContext.getString(R.string.mensagem_diaria_202),
            applicationContext.getString(R.string.mensagem_diaria_203),
            applicationContext.getString(R.string.mensagem_diaria_204),
            applicationContext.getString(R.string.mensagem_diaria_205),
            applicationContext.getString(R.string.mensagem_diaria_206),
            applicationContext.getString(R.string.mensagem_diaria_207),
            applicationContext.getString(R.string.mensagem_diaria_208),
            applicationContext.getString(R.string.mensagem_diaria_209),
            applicationContext.getString(R.string.mensagem_diaria_210),
            applicationContext.getString(R.string.mensagem_diaria_211),
            applicationContext.getString(R.string.mensagem_diaria_212),
            applicationContext.getString(R.string.mensagem_diaria_213),
            applicationContext.getString(R.string.mensagem_diaria_214),
            applicationContext.getString(R.string.mensagem_diaria_215),
            applicationContext.getString(R.string.mensagem_diaria_216),
            applicationContext.getString(R.string.mensagem_diaria_217),
            applicationContext.getString(R.string.mensagem_diaria_218),
            applicationContext.getString(R.string.mensagem_diaria_219),
            applicationContext.getString(R.string.mensagem_diaria_220),
            applicationContext.getString(R.string.mensagem_diaria_221),
            applicationContext.getString(R.string.mensagem_diaria_222),
            applicationContext.getString(R.string.mensagem_diaria_223),
            applicationContext.getString(R.string.mensagem_diaria_224),
            applicationContext.getString(R.string.mensagem_diaria_225),
            applicationContext.getString(R.string.mensagem_diaria_226),
            applicationContext.getString(R.string.mensagem_diaria_227),
            applicationContext.getString(R.string.mensagem_diaria_228),
            applicationContext.getString(R.string.mensagem_diaria_229),
            applicationContext.getString(R.string.mensagem_diaria_230),
            applicationContext.getString(R.string.mensagem_diaria_231),
            applicationContext.getString(R.string.mensagem_diaria_232),
            applicationContext.getString(R.string.mensagem_diaria_233),
            applicationContext.getString(R.string.mensagem_diaria_234),
            applicationContext.getString(R.string.mensagem_diaria_235),
            applicationContext.getString(R.string.mensagem_diaria_236),
            applicationContext.getString(R.string.mensagem_diaria_237),
            applicationContext.getString(R.string.mensagem_diaria_238),
            applicationContext.getString(R.string.mensagem_diaria_239),
            applicationContext.getString(R.string.mensagem_diaria_240),
            applicationContext.getString(R.string.mensagem_diaria_241),
            applicationContext.getString(R.string.mensagem_diaria_242),
            applicationContext.getString(R.string.mensagem_diaria_243),
            applicationContext.getString(R.string.mensagem_diaria_244),
            applicationContext.getString(R.string.mensagem_diaria_245),
            applicationContext.getString(R.string.mensagem_diaria_246),
            applicationContext.getString(R.string.mensagem_diaria_247),
            applicationContext.getString(R.string.mensagem_diaria_248),
            applicationContext.getString(R.string.mensagem_diaria_249),
            applicationContext.getString(R.string.mensagem_diaria_250),
            applicationContext.getString(R.string.mensagem_diaria_251),
            applicationContext.getString(R.string.mensagem_diaria_252),
            applicationContext.getString(R.string.mensagem_diaria_253),
            applicationContext.getString(R.string.mensagem_diaria_254),
            applicationContext.getString(R.string.mensagem_diaria_255),
            applicationContext.getString(R.string.mensagem_diaria_256),
            applicationContext.getString(R.string.mensagem_diaria_257),
            applicationContext.getString(R.string.mensagem_diaria_258),
            applicationContext.getString(R.string.mensagem_diaria_259),
            applicationContext.getString(R.string.mensagem_diaria_260),
            applicationContext.getString(R.string.mensagem_diaria_261),
            applicationContext.getString(R.string.mensagem_diaria_262),
            applicationContext.getString(R.string.mensagem_diaria_263),
            applicationContext.getString(R.string.mensagem_diaria_264),
            applicationContext.getString(R.string.mensagem_diaria_265),
            applicationContext.getString(R.string.mensagem_diaria_266),
            applicationContext.getString(R.string.mensagem_diaria_267),
            applicationContext.getString(R.string.mensagem_diaria_268),
            applicationContext.getString(R.string.mensagem_diaria_269),
            applicationContext.getString(R.string.mensagem_diaria_270),
            applicationContext.getString(R.string.mensagem_diaria_271),
            applicationContext.getString(R.string.mensagem_diaria_272),
            applicationContext.getString(R.string.mensagem_diaria_273),
            applicationContext.getString(R.string.mensagem_diaria_274),
            applicationContext.getString(R.string.mensagem_diaria_275),
            applicationContext.getString(R.string.mensagem_diaria_276),
            applicationContext.getString(R.string.mensagem_diaria_277),
            applicationContext.getString(R.string.mensagem_diaria_278),
            applicationContext.getString(R.string.mensagem_diaria_279),
            applicationContext.getString(R.string.mensagem_diaria_280),
            applicationContext.getString(R.string.mensagem_diaria_281),
            applicationContext.getString(R.string.mensagem_diaria_282),
            applicationContext.getString(R.string.mensagem_diaria_283),
            applicationContext.getString(R.string.mensagem_diaria_284),
            applicationContext.getString(R.string.mensagem_diaria_285),
            applicationContext.getString(R.string.mensagem_diaria_286),
            applicationContext.getString(R.string.mensagem_diaria_287),
            applicationContext.getString(R.string.mensagem_diaria_288),
            applicationContext.getString(R.string.mensagem_diaria_289),
            applicationContext.getString(R.string.mensagem_diaria_290),
            applicationContext.getString(R.string.mensagem_diaria_291),
            applicationContext.getString(R.string.mensagem_diaria_292),
            applicationContext.getString(R.string.mensagem_diaria_293),
            applicationContext.getString(R.string.mensagem_diaria_294),
            applicationContext.getString(R.string.mensagem_diaria_295),
            applicationContext.getString(R.string.mensagem_diaria_296),
            applicationContext.getString(R.string.mensagem_diaria_297),
            applicationContext.getString(R.string.mensagem_diaria_298),
            applicationContext.getString(R.string.mensagem_diaria_299),
            applicationContext.getString(R.string.mensagem_diaria_300)
        )

        // Selecionar uma mensagem aleatória
        val mensagemSelecionada = mensagens.random()
        // The length is counted in UTF-16 chars, the same unit take(80) and the length test in the
        // builder use, so this logged number tells directly whether the collapsed text was cut.
        // For example, a logged length of 81 means the collapsed line showed 80 chars plus the
        // ellipsis, and a length of 80 means it showed whole. The list always holds 300 entries,
        // so random() picks an index from 0 to 299 with equal chance and never meets the
        // empty-list exception it throws otherwise.
        Timber.i("Mensagem selecionada: $mensagemSelecionada (tamanho: ${mensagemSelecionada.length} caracteres)")

        // Called on every run, not once at install. Creating a channel whose id already exists
        // does not add a second channel. The system keeps the existing one along with any settings
        // the user changed, so later edits to the importance or the light and vibration flags
        // below do not reach devices where the channel was already created.
        createNotificationChannel()

        // The intent is explicit, naming the Splash class, so only that activity in this app can
        // receive it.
        val intent = Intent(applicationContext, Splash::class.java).apply {
            // The launch comes from a notification rather than from an activity, so it needs
            // NEW_TASK. CLEAR_TASK only takes effect together with NEW_TASK, and it removes any
            // activities already in the app's task, so Splash always starts as the root of a fresh
            // task instead of on top of whatever screen was open.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // This is the only extra the intent carries. The receiving activity can read this
            // boolean under this key to tell a tap on the alert from a normal launch.
            putExtra(Constants.VEIO_DO_ALERTA, true)
        }
        // The request code is always 0 and the intent is the same on every run. PendingIntent
        // matching ignores extras, so every notification from this worker shares one
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with this run's values, which
        // here are always the same true. FLAG_IMMUTABLE stops the notification system from filling
        // in or changing the intent. On Android 12 and later, one of IMMUTABLE or MUTABLE must be
        // given, or creating the PendingIntent throws.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The channel id must match the id in createNotificationChannel
        // exactly. On Android 8.0 and later a notification aimed at an unknown channel is not
        // shown. The collapsed text is the first 80 characters, plus an ellipsis when the message is
        // longer. For example, a 200-character message shows characters 0 to 79 followed by "…",
        // and a message of 80 or fewer shows whole. BigTextStyle shows the
        // full message when expanded. PRIORITY_MAX only matters before Android 8.0; from 8.0 on,
        // the channel's IMPORTANCE_HIGH decides how the notification alerts.
        val notification = NotificationCompat.Builder(applicationContext, Constants.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(applicationContext.getString(R.string.alerta_diario_titulo))
            .setContentText(mensagemSelecionada.take(80) + if (mensagemSelecionada.length > 80) "…" else "")
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(applicationContext.getString(R.string.alerta_diario_titulo))
                    .bigText(mensagemSelecionada)
                    .setSummaryText("Toque para ler o texto completo")
            )
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true) // Notificação desaparece ao ser clicada
            .setNumber(1) // Adiciona um indicador de badge (bolinha com o número)
            .setOnlyAlertOnce(true) // Evita repetir o som/vibração em atualizações

        // The compat manager is used for notify so that the same call works on every API level the
        // app supports.
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // POST_NOTIFICATIONS is the runtime permission that gates posting notifications on Android
        // 13 and later. The check compares only against PERMISSION_GRANTED, so any other answer
        // takes the failure path.
        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Logged at error level so a run that ends without a visible notification can be told
            // apart from a run that never started.
            Timber.e("Permissão POST_NOTIFICATIONS não concedida")
            // Returning failure instead of retry means WorkManager does not run this attempt again
            // with backoff. The already-built notification is thrown away, and nothing is posted.
            return Result.failure()
        }

        // Obter o ID enviado nos dados de entrada do trabalho
        val notificationId = inputData.getInt("notificationId", Constants.NOTIFICATION_ID_1) // Fallback para 1 se não fornecido
        // notify replaces any notification from this app that is still showing with the same id,
        // and shows a new one beside it when the id differs. For example, if two runs are enqueued
        // without a notificationId, both post under Constants.NOTIFICATION_ID_1 and the second
        // replaces the first. Giving them distinct ids in the input data makes both stay visible.
        // Because the builder is built only here, each call posts a fresh Notification object.
        notificationManager.notify(notificationId, notification.build())
        // Logs the id actually used, which is either the one passed in the input data or the
        // fallback, so a replaced notification can be traced to a shared id.
        Timber.i("Notificação $notificationId exibida com mensagem: $mensagemSelecionada")
        // Success is returned once notify has been called. The result reflects that posting was
        // requested; it does not confirm the user saw the notification, since the user can still
        // block the channel in system settings.
        return Result.success()
    }

    /**
     * Uses the framework NotificationManager directly, so this does nothing below Android 8.0.
     * Devices on those versions have no channels, and the builder's PRIORITY_MAX decides how the
     * notification alerts instead.
     */
    private fun createNotificationChannel() {
        // Logged before the version check, so it also appears on devices where no channel is
        // created.
        Timber.i("Creating notification channel")
        // NotificationChannel and createNotificationChannel only exist from API 26 (O), so the
        // guard keeps older devices from reaching either of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH makes the channel play a sound and lets its notifications appear as
            // heads-up. This value, like the flags set below, is applied only when the channel is
            // first created on a device.
            val channel = NotificationChannel(
                Constants.CHANNEL_ID,
                Constants.CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                // The description is what the system shows to the user for this channel in the
                // app's notification settings.
                description = Constants.CHANNEL_DESCRIPTION
                // Lets the launcher show a badge for notifications on this channel, which is where
                // the builder's setNumber(1) can show up.
                setShowBadge(true) // Habilita o badge (bolinha com número no ícone)
                // Whether a light actually shows depends on the device having a notification LED.
                enableLights(true) // Habilita luzes de notificação
                // Vibration also depends on the device and the user's sound settings; the flag
                // only allows it for this channel.
                enableVibration(true) // Habilita vibração
                // PUBLIC shows the full content, including the message text, on a locked screen
                // without hiding it behind a redacted version.
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC // Visível na tela de bloqueio
            }
            // NOTIFICATION_SERVICE returns the platform NotificationManager, which is why the cast
            // to that type holds.
            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Any failure here propagates out of doWork, which makes WorkManager treat the run as
            // failed before anything is posted.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
