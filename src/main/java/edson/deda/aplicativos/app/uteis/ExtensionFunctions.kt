package edson.deda.aplicativos.app.uteis

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresPermission
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

/**
 * Funções de extenção para definir se a View está visível ou não.
 * @param visivel - Condição se a View deve ser visível ou não.
 */
fun View.visivel(visivel: Boolean) =
    if (visivel && this.visibility != View.VISIBLE || !visivel && this.visibility != View.GONE)
        /**
         * The visibility is assigned only when it would change, so repeated calls with the same
         * value do nothing.
         */
        this.visibility = if (visivel) View.VISIBLE else View.GONE
    else Unit

/**
 * Funções de extenção utilizadas para verificar se a Internet está disponível no app.
 */
@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.internetDisponivel(): Boolean {
    val conectividadeManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities for it, counts as offline.
    val networkAtivado = conectividadeManager.activeNetwork ?: return false
    val networkCapabilities = conectividadeManager.getNetworkCapabilities(networkAtivado)
        ?: return false

    // Only Wi-Fi and cellular count as available; other transports such as Ethernet or VPN-only
    // return false.
    return when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        else -> false
    }
}

/**
 * Funções de extenção utilizadas para Rastrear os acessos ao app.
 */
@Suppress("UNUSED")
fun Context.logFireBase(local: String, evento: String) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    val bundle = Bundle().apply {
        putString("categoria", local)
        putString("evento", evento)
    }
    // Firebase Analytics limits event names to 40 characters, so longer values of local are cut;
    // the full value is still sent in the "categoria" parameter.
    firebaseAnalytics.logEvent(local.take(40), bundle)
}

@JvmName("logFireBaseDoContexto")
fun logFireBase(context: Context, local: String, evento: String) = context.logFireBase(local, evento)

/**
 * Funções de extenção utilizadas para registrar a URL no log.
 */
@Suppress("UNUSED")
fun Fragment.logUrl(message: String) {
    Timber.tag("logUrl").v(message)
}
