/*
 * Binds an audio-book chapter list to a RecyclerView and feeds the same chapters to the audio
 * player as MediaItems. On construction it installs the adapter and loads the player. A row click
 * marks that the user has chosen an item, reloads the player and plays that chapter. Index changes
 * reported later update the adapter and scroll only after such a click. All data is read from
 * SharedViewModel.playerData at the moment of each call.
 */
package edson.deda.aplicativos.app.view.player

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.view.adapters.AudioPlaylistAdapter
import edson.deda.aplicativos.app.view.viewmodel.AudioViewModel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import timber.log.Timber

class PlayerRecyclerView(
    private val recyclerView: RecyclerView,
    private val audioVM: AudioViewModel,
    private val sharedViewModel: SharedViewModel,
    private val context: Context
) : AudioPlaylistAdapter.OnPlaylistItemClicked {
    

    init {
        // Any exception from setup is caught and logged to Timber and logFireBase, so construction
        // still completes, possibly with no adapter or playlist.
        try {
            setupRecyclerView()
            logFireBase(context, "PlayerRecyclerView", "try/catch OK!")
        }catch (e: Exception){
            Timber.e(e)
            logFireBase(context, "PlayerRecyclerView", "try/catch error: ".plus(e.message))
        }
    }

    private fun setupRecyclerView(){
        recyclerView.layoutManager = LinearLayoutManager(context)

        // With no playerData value, let yields null and the list gets no adapter; the player is
        // still given the then empty media list below.
        recyclerView.adapter = sharedViewModel.playerData.value?.let {
            AudioPlaylistAdapter(
                context,
                sharedViewModel.playerData.value?.listaDeUrls?.size ?: 0,
                sharedViewModel.playerData.value?.nomeDoLivro ?: "...",
                "...",
                this,
                it
            )
        }

        
        // Each call builds its own list from the current playerData.
        audioVM.updateCurrentPlaylist(metadataBuilder())
        audioVM.setupPlayerWithMediaItems(metadataBuilder())
    }


    override fun onItemClicked(nomeDoLivro: String, nomeDoCapitulo: String, numeroDoCapitulo: Int){
        Timber.d("onItemClicked: Livro = $nomeDoLivro, Cap. = $nomeDoCapitulo, Num. = $numeroDoCapitulo")
        audioVM.setUserAlreadyClickedOnItem(true)
        audioVM.updateCurrentPlaylist(metadataBuilder())
        // The player is reloaded before playChapterNumber so the chapter is looked up in a fresh
        // list.
        audioVM.setupPlayerWithMediaItems(metadataBuilder())
        audioVM.playChapterNumber(numeroDoCapitulo)
    }


    fun updateItemForIndexChange(newIndex: Int) {
        // Comparing with true treats a null flag as false, so index changes are ignored until a
        // row has been clicked.
        if(audioVM.userAlreadyClickedOnItem.value == true){
            (recyclerView.adapter as? AudioPlaylistAdapter)?.apply {
                // Inside apply this resolves to the adapter's own method, not a recursive call.
                updateItemForIndexChange(newIndex)
                val recyclerViewLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                val firstVisibleItemPosition = recyclerViewLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = recyclerViewLayoutManager.findLastVisibleItemPosition()

                // Animate only when the item is already on screen; otherwise jump directly
                if (newIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                    recyclerView.smoothScrollToPosition(newIndex)
                } else {
                    recyclerView.scrollToPosition(newIndex)
                }
            }
        }
    }

    private fun metadataBuilder(): List<MediaItem> {
        // The artwork is an android.resource URI made from the package name and the launcher
        // foreground resource id.
        val artworkUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(R.mipmap.ic_launcher_foreground.toString())
            .build()

        // Index 0 gets media id "0" and, lacking a title, "Chapter 1"; null player data or a null
        // URL list gives an empty list.
        return sharedViewModel.playerData.value?.listaDeUrls?.mapIndexed { index, url ->
            val chapterNumber = index + 1
            // Chapter names come from one comma-separated string, matched by position, as the
            // playlist rows name them.
            val chapterTitle = sharedViewModel.playerData.value?.tituloDoCapitulo(index) ?: "Chapter $chapterNumber"

            val metadata = MediaMetadata.Builder()
                .setTitle(chapterTitle)
                .setDisplayTitle("$chapterTitle - ${sharedViewModel.playerData.value?.nomeDoLivro}")
                .setSubtitle(context.getString(R.string.app_name))
                .setArtist(sharedViewModel.playerData.value?.nomeDoLivro ?: "Unknown Artist")
                .setAlbumArtist(sharedViewModel.playerData.value?.nomeDoLivro ?: "Unknown Artist")
                .setAlbumTitle(context.getString(R.string.app_name))
                .setArtworkUri(artworkUri)
                .setIsBrowsable(false)
                .setIsPlayable(true)
                .setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC)
                .build()

            MediaItem.Builder()
                .setMediaId(index.toString())
                .setMediaMetadata(metadata)
                .setUri(url)
                .build()
        } ?: emptyList()
    }
}
