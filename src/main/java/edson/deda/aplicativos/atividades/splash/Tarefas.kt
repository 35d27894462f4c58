/*
 * Extension functions on Splash: one opens MainActivity, forwarding a flag and finishing the
 * splash; the other hides the pre-ads layout and shows the post-ads layout.
 */
package edson.deda.aplicativos.atividades.splash

import android.content.Intent
import edson.deda.aplicativos.app.uteis.Constants
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.uteis.visivel
import edson.deda.aplicativos.atividades.main.MainActivity
import timber.log.Timber

fun Splash.iniciarMainActivity() {
    logFireBase("Splash", "MainActivity_Iniciando")
    ehSeguroExibir = false

    Timber.d("@!Splash -> Iniciando MainActivity")
    // VEIO_DO_ALERTA is copied from the incoming intent, false when absent.
    startActivity(Intent(this, MainActivity::class.java)
        .putExtra(Constants.VEIO_DO_ALERTA, intent.getBooleanExtra(Constants.VEIO_DO_ALERTA, false)))
    finish()
}

fun Splash.ocultarItems() {
    binding.splashLayoutPreAds.root.visivel(false)
    binding.splashLayoutPosAds.root.visivel(true)
}
