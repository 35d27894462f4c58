/*
 * Turns a chapter count into RecyclerView rows. Each row shows the title from
 * PlayerData.tituloDoCapitulo and a shared secondary text. A tap sends the book name, that title
 * and the chapter number to the listener. indiceAtual marks the highlighted row, and
 * updateItemForIndexChange moves the highlight by redrawing only the old and new rows.
 */
package edson.deda.aplicativos.app.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.databinding.ItemPlaylistBinding

/**
 * One row per chapter, numbered from 1; the row of the chapter that plays is marked.
 */
class AudioPlaylistAdapter(
    private val context: Context,
    private val quantidade: Int,
    private val nomeDoLivro: String,
    private val textoSecundario: String,
    private val listener: OnPlaylistItemClicked,
    private val playerData: PlayerData
) : RecyclerView.Adapter<AudioPlaylistAdapter.ViewHolder>() {

    interface OnPlaylistItemClicked {
        fun onItemClicked(nomeDoLivro: String, nomeDoCapitulo: String, numeroDoCapitulo: Int)
    }

    class ViewHolder(val binding: ItemPlaylistBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * NO_POSITION until the first index change, so no row starts highlighted.
     */
    var indiceAtual = RecyclerView.NO_POSITION
        private set

    /**
     * The count comes from the constructor, not from playerData, so rows past the named chapters
     * show the fallback title.
     */
    override fun getItemCount() = quantidade

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPlaylistBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, position 0 reports chapter 1, which AudioViewModel.playChapterNumber maps
        // back to item index 0.
        val numero = position + 1
        val nomeDoCapitulo = playerData.tituloDoCapitulo(position)
        holder.binding.nomeDoCapitulo.text = nomeDoCapitulo
        holder.binding.textoSecundario.text = textoSecundario
        // Set on every bind, so a recycled row drops a highlight left from an earlier position.
        holder.binding.root.isSelected = position == indiceAtual
        holder.binding.root.setOnClickListener { listener.onItemClicked(nomeDoLivro, nomeDoCapitulo, numero) }
    }

    fun updateItemForIndexChange(newIndex: Int) {
        val anterior = indiceAtual
        indiceAtual = newIndex
        // The previous row is redrawn only if one was set; passing the same index twice just
        // notifies that row twice.
        if (anterior != RecyclerView.NO_POSITION) notifyItemChanged(anterior)
        notifyItemChanged(newIndex)
    }
}
