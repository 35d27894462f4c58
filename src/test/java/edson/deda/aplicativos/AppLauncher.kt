/*
 * Walks the app's start-up path under Robolectric and prints each stage instead of asserting. It
 * prints the launcher intent, which splash layout is visible, how many simulated seconds pass
 * before the splash starts the next activity, and the screen and URL that MainActivity then shows.
 */
package edson.deda.aplicativos

import android.view.View
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.atividades.splash.Splash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app the way Android does, with Robolectric as the host, and prints what is on
 * screen at each step. Run with: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    /**
     * Names a view by its resource entry name, or by its class name when it has no id.
     */
    private fun layout(v: View) = if (v.id == View.NO_ID) v.javaClass.simpleName else v.resources.getResourceEntryName(v.id)

    @Test
    fun start() {
        println("> application: ${app.javaClass.name}")
        val lancador = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("> launcher intent: $lancador")
        val splash = Robolectric.buildActivity(Splash::class.java, lancador).setup().get()
        // first throws if neither splash layout is visible.
        val visivel = listOf(splash.binding.splashLayoutPreAds.root, splash.binding.splashLayoutPosAds.root).first { it.visibility == View.VISIBLE }
        println("> activity: ${splash.javaClass.simpleName}, showing: ${layout(visivel)} (the splash ad is up: ${splash.sdkAdmobAppOpen == null && splash.adMobCarregado})")
        var intent = proximaAtividade()
        var passos = 0
        // Advances the main looper one second per step, for at most 30 steps, until the splash has
        // started an activity; passos is then the number of seconds waited.
        while (intent == null && passos++ < 30) {
            ocioso(1000)
            intent = proximaAtividade()
        }
        println("> splash finished after ${passos}s, next: ${intent?.component?.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ocioso()
        val tela = telaAtual(main)
        println("> activity: ${main.javaClass.simpleName}, screen: ${tela.javaClass.simpleName}, url: ${menu(main).binding.webView.url}")
        println("> privacy policy panel shown: ${main.requireViewById<View>(R.id.politica).visibility == View.VISIBLE}")
    }
}
