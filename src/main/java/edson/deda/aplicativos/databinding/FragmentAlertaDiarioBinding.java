/*
 * Gives typed, final references to the views of the daily alert fragment layout so callers can use
 * them without looking them up. The inflate overloads build the layout and hand its root to bind,
 * which checks the seven required child IDs one by one. If all are found, bind returns a filled
 * binding; otherwise it throws, naming the first missing ID. The private constructor sets every
 * field once, and none of them change afterwards.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

/**
 * Campo acessivel de viewBinding dando ao desenvolvedor uma referencia direta aos variaveis
 * acessiveis e views com ID no layout, permitindo interagir com a tela inteira apenas de codigo.
* */
public final class FragmentAlertaDiarioBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDisable;

  @NonNull
  public final MaterialButton btnSaveSettings;

  @NonNull
  public final LinearLayout conteudoAlertaAtivado;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TimePicker timePicker2;

  @NonNull
  public final LinearLayout topoAlertaAtivado;

  @NonNull
  public final LinearLayout topoAlertaDesativado;

  private FragmentAlertaDiarioBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDisable, @NonNull MaterialButton btnSaveSettings,
      @NonNull LinearLayout conteudoAlertaAtivado, @NonNull TimePicker timePicker,
      @NonNull TimePicker timePicker2, @NonNull LinearLayout topoAlertaAtivado,
      @NonNull LinearLayout topoAlertaDesativado) {
    this.rootView = rootView;
    this.btnDisable = btnDisable;
    this.btnSaveSettings = btnSaveSettings;
    this.conteudoAlertaAtivado = conteudoAlertaAtivado;
    this.timePicker = timePicker;
    this.timePicker2 = timePicker2;
    this.topoAlertaAtivado = topoAlertaAtivado;
    this.topoAlertaDesativado = topoAlertaDesativado;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertaDiarioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays detached and its root layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertaDiarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done below instead, so the
    // parent here only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_alerta_diario, parent, false);
    if (attachToParent) {
      // A caller passing true must also pass a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertaDiarioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so the code after the block can report it. A successful run returns from inside the
    // block and never reaches that code.
    missingId: {
      id = R.id.btnDisable;
      // Lookups run in a fixed order, so if several views are absent, only the first one in this
      // sequence is reported.
      MaterialButton btnDisable = ViewBindings.findChildViewById(rootView, id);
      if (btnDisable == null) {
        break missingId;
      }

      id = R.id.btnSaveSettings;
      MaterialButton btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSettings == null) {
        break missingId;
      }

      id = R.id.conteudoAlertaAtivado;
      LinearLayout conteudoAlertaAtivado = ViewBindings.findChildViewById(rootView, id);
      if (conteudoAlertaAtivado == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.timePicker2;
      TimePicker timePicker2 = ViewBindings.findChildViewById(rootView, id);
      if (timePicker2 == null) {
        break missingId;
      }

      id = R.id.topoAlertaAtivado;
      LinearLayout topoAlertaAtivado = ViewBindings.findChildViewById(rootView, id);
      if (topoAlertaAtivado == null) {
        break missingId;
      }

      id = R.id.topoAlertaDesativado;
      LinearLayout topoAlertaDesativado = ViewBindings.findChildViewById(rootView, id);
      if (topoAlertaDesativado == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAlertaDiarioBinding((ConstraintLayout) rootView, btnDisable,
          btnSaveSettings, conteudoAlertaAtivado, timePicker, timePicker2, topoAlertaAtivado,
          topoAlertaDesativado);
    }
    // This gives the full resource name, so a missing timePicker2 yields "Missing required view
    // with ID: edson.deda.aplicativos:id/timePicker2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
