/*
 * View binding for fragment_compartilhar, holding the share button, the WebView imagem and the
 * TextView legenda under a LinearLayout root. bind looks up the three views by id in that order
 * and throws a NullPointerException naming the first missing one. inflate inflates unattached,
 * attaches on request and then binds.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

public final class FragmentCompartilharBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCompartilhar;

  @NonNull
  public final WebView imagem;

  @NonNull
  public final TextView legenda;

  private FragmentCompartilharBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCompartilhar, @NonNull WebView imagem, @NonNull TextView legenda) {
    this.rootView = rootView;
    this.btnCompartilhar = btnCompartilhar;
    this.imagem = imagem;
    this.legenda = legenda;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompartilharBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompartilharBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind gets the layout root even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_compartilhar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompartilharBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set, so the code after the block knows which view
    // was absent.
    missingId: {
      id = R.id.btnCompartilhar;
      MaterialButton btnCompartilhar = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartilhar == null) {
        break missingId;
      }

      id = R.id.imagem;
      // imagem is typed as a WebView, so the layout view with this id must be a WebView.
      WebView imagem = ViewBindings.findChildViewById(rootView, id);
      if (imagem == null) {
        break missingId;
      }

      id = R.id.legenda;
      TextView legenda = ViewBindings.findChildViewById(rootView, id);
      if (legenda == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout for this cast.
      return new FragmentCompartilharBinding((LinearLayout) rootView, btnCompartilhar, imagem, legenda);
    }
    // The message names the resource of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
