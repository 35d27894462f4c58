/*
 * Starts the Mobile Ads SDK, but only when AdMob is switched on in the settings.
 */
package edson.deda.aplicativos.app.ads.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds
import edson.deda.aplicativos.Configuracoes

fun iniciarAdMobSdk(context: Context) {
    if (Configuracoes.ADMOB_ATIVO) MobileAds.initialize(context)
}
