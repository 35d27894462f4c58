/*
 * Shows the audio player screen. The view binding's recycler view is handed to a
 * PlayerRecyclerView together with this screen's AudioViewModel and the activity-wide
 * SharedViewModel. Each new value of the view model's currentIndex is passed on to that helper,
 * and the play/pause button toggles playback in the view model. The binding exists only between
 * onCreateView and onDestroyView, and reading it outside that window throws.
 */
package edson.deda.aplicativos.telas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import edson.deda.aplicativos.app.view.player.PlayerRecyclerView
import edson.deda.aplicativos.app.view.viewmodel.AudioViewModel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.FragmentAudioBinding

class FragmentoAudio : Fragment() {
    private val vmCompartilhado: SharedViewModel by activityViewModels()
    /**
     * Built through a factory because AudioViewModel takes a Context. It is given the application
     * context, which outlives this fragment.
     */
    internal val audioVM: AudioViewModel by viewModels {
        viewModelFactory { initializer { AudioViewModel(requireContext().applicationContext) } }
    }
    private var _binding: FragmentAudioBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAudioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playerRecyclerView = PlayerRecyclerView(binding.recyclerView, audioVM, vmCompartilhado, requireContext())
        audioVM.currentIndex.observe(viewLifecycleOwner) { playerRecyclerView.updateItemForIndexChange(it) }
        binding.btnPlayPause.setOnClickListener { audioVM.alternarReproducao() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
