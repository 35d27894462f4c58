/*
 * Chooses the next splash step after any AdMob load or show failure, based only on the configured
 * network.
 */
package edson.deda.aplicativos.atividades.splash

import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.uteis.logFireBase
import timber.log.Timber

fun Splash.falhaDoAdMob() {
    logFireBase(this, "Splash", "AdMob_LidandoComFalha")
    Timber.d("Lidando com falha do AdMob...")
    Timber.d("Configuracoes.SPLASH_REDE = ${Configuracoes.SPLASH_REDE}")
    Timber.d("pangleLoaded = $pangleCarregado")
    Timber.d("safeToShow = $ehSeguroExibir")

    // ADMOB calls iniciarMainActivity and ADMOB_E_PANGLE falls back to exibirPangle. PANGLE does
    // nothing here.
    when (Configuracoes.SPLASH_REDE) {
        SplashRedeAtiva.ADMOB -> iniciarMainActivity()
        SplashRedeAtiva.PANGLE -> {}
        SplashRedeAtiva.ADMOB_E_PANGLE -> exibirPangle()
    }
}
