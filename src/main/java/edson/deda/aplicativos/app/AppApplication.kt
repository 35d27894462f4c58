/*
 * Sets up process-wide state when the app starts (static context, package name, audio manager,
 * shared preferences), then logging, Firebase and the two ad SDKs, and follows activity and
 * process lifecycles to offer an app-open ad when the app returns to the foreground. Activity
 * start callbacks record the current activity, the process ON_START event hands that activity to
 * AppOpenAdManager, and destroying it clears the reference. The companion fields can only be read
 * after onCreate has assigned them.
 */
package edson.deda.aplicativos.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.ads.admob.AppOpenAdManager
import edson.deda.aplicativos.app.ads.admob.iniciarAdMobSdk
import edson.deda.aplicativos.app.ads.pangle.iniciarPangleSDK
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import timber.log.Timber

@Suppress("unused", "deprecation")
class AppApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * These lateinit fields are assigned in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var myAppContext: Context
        lateinit var appPackageName: String
        lateinit var audioManager: AudioManager
        lateinit var sharedPreferences: SharedPreferences
    }

    private lateinit var appOpenAdManager: AppOpenAdManager
    /**
     * The activity most recently started while no app-open ad was showing; null once it is
     * destroyed.
     */
    private var currentActivity: Activity? = null
    private var firebaseCrashlytics: FirebaseCrashlytics? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null


    override fun onCreate() {
        super.onCreate()

        myAppContext = this.applicationContext

        // Process ON_START events from this registration reach onMoveToForeground, and the next
        // line feeds onActivityStarted, which supplies the activity it uses.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        this.registerActivityLifecycleCallbacks(this)

        appPackageName = packageName
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        sharedPreferences = getSharedPreferences(PreferenceHelper.KEY_APP_PREFS, Context.MODE_PRIVATE)

        // Created before any activity callback can arrive, because onActivityStarted reads it
        // right away.
        appOpenAdManager = AppOpenAdManager(this)

        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(2)
            .methodOffset(5)
            .tag("@!")
            .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        Timber.plant(object : Timber.DebugTree() {})

        FirebaseApp.initializeApp(this)
        firebaseCrashlytics = Firebase.crashlytics
        firebaseAnalytics = com.google.firebase.ktx.Firebase.analytics

        // Initialize the Mobile Ads SDK.
        iniciarAdMobSdk(this)
        iniciarPangleSDK(this)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Mostrar anúncio grande.
     *
     * @param activity Activity atual.
     * @param onShowAdCompleteListener Listener de conclusão execute após mostrar anúncio ou
     * se houver erro.
     */
    private fun showAdIfAvailable(
        activity: Activity,
        onShowAdCompleteListener: AppOpenAdManager.OnShowAdCompleteListener
    ) {
        // Unlike onMoveToForeground, this path passes a completion listener through to the
        // manager.
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener)
    }

    /**
     * Recomende ao desenvolvedor que chame esse método quando a primeira atividade for criada,
     * após o aplicativo ter chegado ao primeiro plano.
     */
    fun loadAd(activity: Activity, appOpenAdID: String = this.getString(R.string.id_admob_app_open)) {
        // The default ad unit id is read from resources at each call that omits it.
        appOpenAdManager.loadAd(activity, appOpenAdID)
    }

    override fun onActivityStarted(activity: Activity) {
        // While the manager reports an ad as showing, the started activity is not recorded, so the
        // app's own activity stays the target for the next ad.
        if (!appOpenAdManager.isShowingAd()) {
            currentActivity = activity
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Nothing is shown when the process comes to the foreground before any activity has been
        // recorded, or after the recorded one was destroyed.
        currentActivity?.let {
            appOpenAdManager.showAdIfAvailable(it)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clearing only when the destroyed activity is the tracked one keeps the reference intact
        // when some other activity is destroyed.
        if (activity == currentActivity) {
            currentActivity = null
        }
    }

    /**
     * The remaining callbacks are required by ActivityLifecycleCallbacks and do nothing here.
     */
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {


    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }
}
