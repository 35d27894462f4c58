/*
 * Robolectric tests of the Splash activity and the app-open ad flow, timed by
 * FullScreenAd.DURACAO_MS. Splash either shows a loaded ad and opens MainActivity once the ad
 * closes, or opens MainActivity without an ad when none loads or can be shown. abriuMain is the
 * shared end check: the next started activity is MainActivity and the splash is finishing. The
 * last test drives the process lifecycle so that AppOpenAdManager shows an ad when the app returns
 * to the foreground.
 */
package edson.deda.aplicativos

import android.net.ConnectivityManager
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.FullScreenAd
import edson.deda.aplicativos.app.AppApplication
import edson.deda.aplicativos.app.ads.admob.AppOpenAdManager
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.atividades.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun abriuMain(splash: Splash) {
        assertEquals(MainActivity::class.java.name, proximaAtividade()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anuncioCarregadoEExibidoEFechadoAbreMain() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // By the end of setup the ad has loaded and cancelled the timer, yet nothing opens until
        // the ad is dismissed.
        assertTrue(splash.tarefaTimer!!.isCancelled)
        assertNull(proximaAtividade())
        // Advancing the clock by DURACAO_MS runs the posted dismissal.
        ocioso(FullScreenAd.DURACAO_MS)
        assertEquals(View.GONE, splash.binding.splashLayoutPreAds.root.visibility)
        assertEquals(View.VISIBLE, splash.binding.splashLayoutPosAds.root.visibility)
        abriuMain(splash)
    }

    @Test
    fun semAnuncioOFimDoTimerAbreMain() {
        // With the default network inactive, no ad is loaded, so only the splash timer can open
        // Main.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setDefaultNetworkActive(false)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // At 1000 ms short of tempoDaSplash nothing has opened; the next 1000 ms reach the end of
        // the timer.
        ocioso(splash.tempoDaSplash - 1000)
        assertNull(proximaAtividade())
        ocioso(1000)
        assertEquals(View.VISIBLE, splash.binding.splashLayoutPreAds.root.visibility)
        abriuMain(splash)
    }

    @Test
    fun anuncioQueNaoPodeSerExibidoAbreMain() {
        // Created but not yet in the foreground when the ad arrives: it is not safe to show.
        val splash = Robolectric.buildActivity(Splash::class.java).create().get()
        ocioso()
        // The ad arrived and cancelled the timer, but it was not shown. The layout stays pre-ads
        // and Main opens without waiting DURACAO_MS.
        assertTrue(splash.tarefaTimer!!.isCancelled)
        assertEquals(View.VISIBLE, splash.binding.splashLayoutPreAds.root.visibility)
        abriuMain(splash)
    }

    @Test
    fun appOpenExibidoAoVoltarAoPrimeiroPlanoEUmDeCadaVez() {
        val tela = Robolectric.buildActivity(MainActivity::class.java).setup()
        ocioso()
        // appOpenAdManager is a non-public field of the application, so it is read by reflection.
        val gestor = AppApplication::class.java.getDeclaredField("appOpenAdManager")
            .apply { isAccessible = true }.get(app) as AppOpenAdManager
        assertFalse(gestor.isShowingAd())

        // The process lifecycle reports the app leaving and returning to the foreground.
        val processo = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The activity is stopped before the process reports ON_STOP, and started again before
        // ON_START.
        tela.pause().stop()
        processo.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        tela.start()
        processo.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The app-open ad counts as showing as soon as the foreground event is handled.
        assertTrue(gestor.isShowingAd())

        var concluido = false
        // A second request while an ad is showing does not call its listener at once.
        gestor.showAdIfAvailable(tela.get(), object : AppOpenAdManager.OnShowAdCompleteListener {
            override fun onShowAdComplete() { concluido = true }
        })
        assertFalse(concluido)
        // After DURACAO_MS the showing ad is dismissed.
        ocioso(FullScreenAd.DURACAO_MS)
        assertFalse(gestor.isShowingAd())
    }
}
