/*
 * View binding for one playlist row: two TextViews, nomeDoCapitulo and textoSecundario, under a
 * LinearLayout root. AudioPlaylistAdapter inflates it with the RecyclerView as parent and attach
 * false, so the RecyclerView adds the row itself. bind throws a NullPointerException naming the
 * first id it cannot find.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edson.deda.aplicativos.R;

public final class ItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nomeDoCapitulo;

  @NonNull
  public final TextView textoSecundario;

  private ItemPlaylistBinding(@NonNull LinearLayout rootView, @NonNull TextView nomeDoCapitulo, @NonNull TextView textoSecundario) {
    this.rootView = rootView;
    this.nomeDoCapitulo = nomeDoCapitulo;
    this.textoSecundario = textoSecundario;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the row root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block with id left at that view.
    missingId: {
      id = R.id.nomeDoCapitulo;
      TextView nomeDoCapitulo = ViewBindings.findChildViewById(rootView, id);
      if (nomeDoCapitulo == null) {
        break missingId;
      }

      id = R.id.textoSecundario;
      TextView textoSecundario = ViewBindings.findChildViewById(rootView, id);
      if (textoSecundario == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemPlaylistBinding((LinearLayout) rootView, nomeDoCapitulo, textoSecundario);
    }
    // Converts the id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
