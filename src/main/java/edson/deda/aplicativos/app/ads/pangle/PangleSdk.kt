/*
 * Initializes the Pangle SDK with the app id from string resources, only when Pangle is switched
 * on.
 */
package edson.deda.aplicativos.app.ads.pangle

import android.content.Context
import com.pangle.sdk.PangleSdk
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.R

fun iniciarPangleSDK(context: Context) {
    if (Configuracoes.PANGLE_ATIVO) PangleSdk.init(context, context.getString(R.string.id_pangle_app))
}
