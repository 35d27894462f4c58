/*
 * Keeps observable state as LiveData for the WebView page (current and previous URL, saved state,
 * focus), media, sharing, banners, permissions and language, each written through a setter and
 * read through a read-only view. It also counts WebView taps: every onWebViewClick raises
 * clickCount, and when it reaches the configured minimum a Unit goes out on showInterByClicks and
 * the count returns to zero, unless onInterDismissed has already been called the configured
 * session maximum of times. The LiveData setters assign value, so they must run on the main
 * thread.
 */
package edson.deda.aplicativos.app.view.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.data.ShareData
import edson.deda.aplicativos.app.enums.PermissionData
import edson.deda.aplicativos.telas.MyLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SharedViewModel() : BaseViewModel() {
    val playerData: MutableLiveData<PlayerData>
    private val _showAnchoredBanners: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val showAnchoredBanners: LiveData<Boolean>
        get() = _showAnchoredBanners

    private val _isLanguagePermitted: MutableLiveData<Boolean> = MutableLiveData()
    val isLanguagePermitted: LiveData<Boolean>
        get() = _isLanguagePermitted

    private val _imageUrl: MutableLiveData<String> = MutableLiveData()
    val imageUrl: LiveData<String>
        get() = _imageUrl

    private val _caption: MutableLiveData<String?> = MutableLiveData()
    val caption: LiveData<String?> get() = _caption

    private val _showPrivacyPolicyOnMain: MutableLiveData<Boolean> = MutableLiveData()
    val showPrivacyPolicyOnMain: LiveData<Boolean>
        get() = _showPrivacyPolicyOnMain

    private var _veioDoAlertaDiario = MutableLiveData<Boolean>()
    val veioDoAlertaDiario: LiveData<Boolean> get() = _veioDoAlertaDiario

    private val _permissaoConcedida = MutableLiveData<PermissionData>()
    val permissaoConcedida: LiveData<PermissionData> get() = _permissaoConcedida

    private val _currentUrl = MutableLiveData<String>()  // Armazena a URL atual
    val currentUrl: LiveData<String> = _currentUrl

    private val _hasFocus = MutableLiveData<Pair<Boolean, Boolean>>()
    val hasFocus: LiveData<Pair<Boolean, Boolean>> get() = _hasFocus


    /**
     * Written by setCurrentUrl with the URL being replaced, or set directly through
     * setPreviousUrl.
     */
    private val _previousUrl = MutableLiveData<String>()
    val previousUrl: LiveData<String> = _previousUrl
    /**
     * Counts dismissed interstitials; once it reaches 10, click-triggered interstitials stop being
     * requested.
     */
    private val _interShowCount = MutableStateFlow(0)
    /**
     * This flow has no replay or buffer, so emit waits until each current collector takes the
     * signal, and a signal sent with no collector is dropped.
     */
    private val _showInterByClicks = MutableSharedFlow<Unit>()
    val showInterByClicks: SharedFlow<Unit> = _showInterByClicks.asSharedFlow()

    private val _clickCount = MutableStateFlow(0)  // Contador de toques
    /**
     * Exposed as mutable, so holders can change the count outside onWebViewClick.
     */
    val clickCount: MutableStateFlow<Int> = _clickCount
    private val _webViewState = MutableLiveData<Bundle?>() // Armazena o estado da WebView
    val webViewState: LiveData<Bundle?> = _webViewState
    private val _initiatedByNotification: MutableLiveData<Boolean> = MutableLiveData()
    val initiatedByNotification: LiveData<Boolean> get() = _initiatedByNotification

    /**
     * Only this call moves the session limit, so a signal that never leads to a dismissal does not
     * count toward it.
     */
    fun onInterDismissed() {
        _interShowCount.update { it + 1 }
    }


    /**
     * If the minimum were 3, the third tap emits and resets the count to 0; the reset also happens
     * when the session limit blocks the emission, so counting restarts either way.
     */
    fun onWebViewClick() {
        _clickCount.update { current -> current + 1 }
        if (shouldShowInter()) {
            showInterByClicks()
            _clickCount.value = 0 // Reseta o contador após exibir
        }
    }

    private fun shouldShowInter(): Boolean {
        return _clickCount.value >= Configuracoes.INTER_POR_CLICKS_MINIMO_CLICKS
    }

    private fun showInterByClicks() {
        // Once 10 have been dismissed no more are emitted, so a session shows at most 10.
        if (_interShowCount.value >= Configuracoes.INTER_POR_CLICKS_MAX_ADS_SESSAO) return
        // Launched so that onWebViewClick does not suspend while emit waits for collectors.
        viewModelScope.launch {
            _showInterByClicks.emit(Unit)
        }
    }

    /**
     * Example: with current "a", setCurrentUrl("b") makes previous "a" and current "b"; calling it
     * again with "b" changes nothing. On the first change, previous becomes null.
     */
    fun setCurrentUrl(url: String?) {
        if (url != _currentUrl.value) {
            _previousUrl.value = _currentUrl.value
            _currentUrl.value = url
        }
    }

    fun saveWebState(state: Bundle?) {
        _webViewState.value = state
    }

    fun setHasFocus(hasFocus: Boolean, isPlayingAudio: Boolean) {
        // The first value is the focus flag and the second is whether audio is playing.
        _hasFocus.value = Pair(hasFocus, isPlayingAudio)
    }


    /**
     * Reads the last saved bundle synchronously; it is null until saveWebState has run.
     */
    fun getWebState(): Bundle? = webViewState.value
    fun setPreviousUrl(s: String?) {
        _previousUrl.value = s
    }




    /**
     * Writes initiatedByNotification, not the veioDoAlertaDiario LiveData.
     */
    fun veioDoAlertaDiario(veioDoAlerta: Boolean) {
        _initiatedByNotification.value = veioDoAlerta
    }

    fun definirPermissao(statusDaPermissao: PermissionData) {
        _permissaoConcedida.value = statusDaPermissao
    }

    fun showPrivacyPolicyOnMain(value: Boolean) {
        _showPrivacyPolicyOnMain.value = value
    }

    val shareData: MutableLiveData<ShareData>

    fun setShareData(data: ShareData) {
        shareData.value = data
    }

    fun idiomaDoFragmento(permitido: Boolean) {
        MyLog.myLogW("idiomaDoFragmento", "setting: $permitido")
        _isLanguagePermitted.value = permitido
    }

    fun setPlayerData(data: PlayerData) {
        playerData.value = data
    }

    fun mostrarBannersRodape(value: Boolean) {
        _showAnchoredBanners.value = value
    }

    fun setImageUrl(url: String) {
        _imageUrl.value = url
    }

    fun setCaption(caption: String?) {
        _caption.value = caption
    }

    /**
     * Assigns the two public LiveData declared without initializers; both start with no value.
     */
    init {
        playerData = MutableLiveData()
        shareData = MutableLiveData()
    }



}
