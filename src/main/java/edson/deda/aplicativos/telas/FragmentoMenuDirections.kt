/*
 * Builds the navigation actions that leave the menu screen. The player action carries a "nome"
 * string that defaults to "BibliaAudio", and the share and daily-alert actions carry no arguments.
 * The private constructor means they are created only through the companion factories.
 */
package edson.deda.aplicativos.telas

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import edson.deda.aplicativos.R

class FragmentoMenuDirections private constructor() {
  private data class IrDoMenuParaPlayer(
    val nome: String? = "BibliaAudio"
  ) : NavDirections {
    override val actionId: Int = R.id.ir_doMenu_paraPlayer

    /**
     * A new Bundle is built on each read, and a null nome is stored as null under "nome".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("nome", this.nome)
        return result
      }
  }

  companion object {
    fun irDoMenuParaPlayer(nome: String? = "BibliaAudio"): NavDirections =
        IrDoMenuParaPlayer(nome)

    fun irDoMenuParaCompartilhar(): NavDirections =
        ActionOnlyNavDirections(R.id.ir_doMenu_paraCompartilhar)

    fun irDoMenuParaAlertaDiario(): NavDirections =
        ActionOnlyNavDirections(R.id.ir_doMenu_paraAlertaDiario)
  }
}
