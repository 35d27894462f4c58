/*
 * Shows one picture with an optional caption taken from the activity-wide SharedViewModel, and
 * shares it through the system chooser. Image URL and caption are observed with the view's
 * lifecycle, and a null or blank caption hides the caption view. Sharing copies the picture from
 * the app's assets into the cache and sends a content URI for that copy.
 */
package edson.deda.aplicativos.telas

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.visivel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.FragmentCompartilharBinding
import java.io.File

class FragmentoCompartilhar : Fragment() {
    private val vmCompartilhado: SharedViewModel by activityViewModels()
    private var _binding: FragmentCompartilharBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCompartilharBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vmCompartilhado.imageUrl.observe(viewLifecycleOwner) { binding.imagem.loadUrl(it) }
        vmCompartilhado.caption.observe(viewLifecycleOwner) {
            binding.legenda.text = it
            binding.legenda.visivel(!it.isNullOrBlank())
        }
        binding.btnCompartilhar.setOnClickListener { compartilharImagem() }
    }

    private fun compartilharImagem() {
        val dados = vmCompartilhado.shareData.value ?: return
        // The bundled picture is copied into the cache and handed on through the FileProvider.
        val caminho = Uri.parse(dados.url).path!!.removePrefix("/android_asset/")
        // Example: a URL whose path is /android_asset/www/images/foto.png gives the asset path
        // www/images/foto.png and the cache file imagens/foto.png.
        val arquivo = File(requireContext().cacheDir, "imagens/" + caminho.substringAfterLast('/'))
        arquivo.parentFile!!.mkdirs()
        requireContext().assets.open(caminho).use { entrada -> arquivo.outputStream().use { entrada.copyTo(it) } }
        val envio = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            // The authority must match the FileProvider declared for the app, and the cache's
            // imagens folder must be among its paths, or getUriForFile throws.
            putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "edson.deda.aplicativos.fileprovider", arquivo))
            dados.caption?.let { putExtra(Intent.EXTRA_TEXT, it) }
            // Lets the receiving app read the content URI without holding any permission of its
            // own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(envio, getString(R.string.compartilhar)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
