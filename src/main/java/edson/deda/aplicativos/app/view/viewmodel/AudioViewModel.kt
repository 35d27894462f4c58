/*
 * Owns one ExoPlayer for the audio screen and exposes the playlist, the current index and a click
 * flag as LiveData. A player listener copies the player's current item index into currentIndex on
 * every item transition, so observers follow both seeks and automatic advances.
 * setupPlayerWithMediaItems loads the items that playChapterNumber later seeks in. The player is
 * released when the ViewModel is cleared.
 */
package edson.deda.aplicativos.app.view.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Holds the player of the audio screen; chapters are numbered from 1, as the playlist shows them.
 */
class AudioViewModel(context: Context) : BaseViewModel() {
    val player: ExoPlayer = ExoPlayer.Builder(context).build()

    private val _currentPlaylist = MutableLiveData<List<MediaItem>>()
    val currentPlaylist: LiveData<List<MediaItem>> get() = _currentPlaylist

    private val _currentIndex = MutableLiveData<Int>()
    val currentIndex: LiveData<Int> get() = _currentIndex

    private val _userAlreadyClickedOnItem = MutableLiveData(false)
    val userAlreadyClickedOnItem: LiveData<Boolean> get() = _userAlreadyClickedOnItem

    init {
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Reads the index from the player rather than from mediaItem, so a null item still
                // posts a number.
                _currentIndex.value = player.currentMediaItemIndex
            }
        })
    }

    fun updateCurrentPlaylist(items: List<MediaItem>) {
        _currentPlaylist.value = items
    }

    fun setupPlayerWithMediaItems(items: List<MediaItem>) {
        player.setMediaItems(items)
        // prepare starts loading the media; sound begins only after play().
        player.prepare()
    }

    fun playChapterNumber(numeroDoCapitulo: Int) {
        // Chapter numbers are 1-based: chapter 3 seeks to item index 2 at 0 ms.
        player.seekTo(numeroDoCapitulo - 1, 0)
        player.play()
    }

    fun alternarReproducao() {
        if (player.isPlaying) player.pause() else player.play()
    }

    fun setUserAlreadyClickedOnItem(value: Boolean) {
        _userAlreadyClickedOnItem.value = value
    }

    override fun onCleared() {
        // The player must not be used after release, which is why it happens only when the
        // ViewModel is cleared.
        player.release()
    }
}
