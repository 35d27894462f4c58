/*
 * Checks a cold start. The application must be the app's own class, with the ads SDK and exactly
 * one Firebase app initialized, and the launcher must open Splash. After the full-screen ad
 * duration, Splash must start MainActivity and finish, and MainActivity must open on the page
 * named by url_local_do_menu.
 */
package edson.deda.aplicativos

import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import edson.deda.aplicativos.app.AppApplication
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.atividades.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InicioTest {
    @Test
    fun lancadorAbreMainActivityComOMenu() {
        assertTrue(app is AppApplication)
        assertTrue(MobileAds.inicializado)
        assertEquals(1, FirebaseApp.getApps(app).size)

        val lancador = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Splash::class.java.name, lancador.component!!.className)
        val splash = Robolectric.buildActivity(Splash::class.java, lancador).setup().get()
        // Advances the simulated clock by the ad's duration so the splash's wait elapses.
        ocioso(FullScreenAd.DURACAO_MS)

        val main = proximaAtividade()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(app.getString(R.string.url_local_do_menu), menu(abrirMain(main)).binding.webView.url)
    }
}
