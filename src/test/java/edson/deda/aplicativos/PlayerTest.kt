/*
 * Robolectric tests of the audio player screen. Each test opens MainActivity, passes a link to the
 * web view of its menu, and takes the current screen as a FragmentoAudio. The tests then read
 * three things: the playlist rows, the adapter's indiceAtual, and the view model's player. Rows
 * only exist after the RecyclerView has been measured and laid out, so lista does that on every
 * call.
 */
package edson.deda.aplicativos

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import edson.deda.aplicativos.app.view.adapters.AudioPlaylistAdapter
import edson.deda.aplicativos.atividades.main.MainActivity
import edson.deda.aplicativos.databinding.ItemPlaylistBinding
import edson.deda.aplicativos.telas.FragmentoAudio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Three chapter links joined with commas, in the form the tests pass as listaDeUrls.
     */
    private val capitulos = (1..3).joinToString(",") { www("audio/capitulo_$it.wav") }

    private fun abrirPlayer(link: String): Pair<MainActivity, FragmentoAudio> {
        val main = abrirMain()
        tocar(menu(main).binding.webView, link)
        return main to telaAtual(main) as FragmentoAudio
    }

    /**
     * A RecyclerView creates child views only during layout. Measuring it at exactly 480x800 and
     * laying it out gives linhas and getChildAt real rows to read.
     */
    private fun lista(tela: FragmentoAudio) = tela.requireView().requireViewById<RecyclerView>(R.id.recyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    private fun linhas(tela: FragmentoAudio) = lista(tela).let { rv ->
        (0 until rv.childCount).map { ItemPlaylistBinding.bind(rv.getChildAt(it)) }
    }

    /**
     * RecyclerView.NO_POSITION (-1) here means no row is marked.
     */
    private fun marcada(tela: FragmentoAudio) = (lista(tela).adapter as AudioPlaylistAdapter).indiceAtual

    @Test
    fun linkDoPlayerAbreAListaENomeiaOsCapitulos() {
        val (_, tela) = abrirPlayer(www("PlayerActivity?listaDeUrls=$capitulos&nomeDoLivro=Gênesis&nomeDoCapitulo=Um,Dois"))
        // Only two names are given for three links, so the third row is expected to fall back to
        // "Chapter 3", numbered from 1.
        assertEquals(listOf("Um", "Dois", "Chapter 3"), linhas(tela).map { it.nomeDoCapitulo.text.toString() })
        assertEquals(3, tela.audioVM.player.mediaItemCount)
    }

    @Test
    fun toqueTocaOCapituloEAMarcaSegueAReproducaoSoDepoisDele() {
        val (_, tela) = abrirPlayer("myapp://play?listaDeUrls=$capitulos&nomeDoLivro=Gênesis&nomeDoCapitulo=Um,Dois,Tres")
        val player = tela.audioVM.player
        // Moving playback before any row is tapped must not mark a row.
        player.seekTo(1, 0)
        ocioso()
        assertEquals(RecyclerView.NO_POSITION, marcada(tela))

        // After the tap the player goes to item 2 and row 2 is both marked and selected.
        linhas(tela)[2].root.performClick()
        ocioso()
        assertEquals(2, player.currentMediaItemIndex)
        assertEquals(2, marcada(tela))
        assertEquals(true, lista(tela).getChildAt(2).isSelected)

        // From here the mark follows playback even while paused: seeking to item 0 moves it to 0.
        player.pause()
        player.seekTo(0, 0)
        ocioso()
        assertEquals(0, marcada(tela))
    }

    @Test
    fun linkSemDadosDeixaAListaVazia() {
        val (_, tela) = abrirPlayer(www("PlayerActivity"))
        assertEquals(0, lista(tela).adapter!!.itemCount)
        assertEquals(0, tela.audioVM.player.mediaItemCount)
    }
}
