/*
 * Tests picture sharing end to end. A tap on an image link in the menu page opens the share
 * screen, whose image loads that link. Its share button must then start a chooser whose inner send
 * intent carries a content URI with the same bytes as the bundled asset. When custom_caption is
 * present, the caption is shown and sent as text; without it the caption view is gone and no text
 * is sent.
 */
package edson.deda.aplicativos

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import edson.deda.aplicativos.databinding.FragmentCompartilharBinding
import edson.deda.aplicativos.telas.FragmentoCompartilhar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompartilharTest {
    private fun compartilhar(link: String): Pair<FragmentCompartilharBinding, String?> {
        // The system starts the manifest's providers with the app; Robolectric leaves that to the test.
        Robolectric.buildContentProvider(FileProvider::class.java).create()
        val main = abrirMain()
        tocar(menu(main).binding.webView, link)
        val b = FragmentCompartilharBinding.bind((telaAtual(main) as FragmentoCompartilhar).requireView())
        // The share screen's image was loaded with the full link, query included.
        assertEquals(link, shadowOf(b.imagem).lastLoadedUrl)
        b.btnCompartilhar.performClick()
        val escolha = proximaAtividade()!!
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        assertEquals(app.getString(R.string.compartilhar), escolha.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val imagem = envio.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The URI is read back through the content resolver and the FileProvider, so equal bytes
        // show that the asset was copied and served whole.
        assertArrayEquals(app.assets.open("www/images/foto.png").readBytes(), app.contentResolver.openInputStream(imagem)!!.readBytes())
        return b to envio.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    fun imagemComLegendaEhMostradaECompartilhada() {
        val link = www("images/foto.png?custom_caption=Uma legenda")
        val (b, texto) = compartilhar(link)
        assertEquals(View.VISIBLE, b.legenda.visibility)
        assertEquals("Uma legenda", b.legenda.text.toString())
        assertEquals("Uma legenda", texto)
    }

    @Test
    fun imagemSemLegendaCompartilhaSoAImagem() {
        val link = www("images/foto.png")
        val (b, texto) = compartilhar(link)
        assertEquals(View.GONE, b.legenda.visibility)
        assertNull(texto)
    }
}
