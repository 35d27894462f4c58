/*
 * View binding for fragment_audio, exposing the play/pause button and the playlist RecyclerView
 * under a LinearLayout root. bind looks up each view by id in order and throws a
 * NullPointerException naming the first one missing. inflate inflates unattached, attaches to the
 * parent on request and then binds.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

public final class FragmentAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPlayPause;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAudioBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPlayPause, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id left at the view that was not
    // found.
    missingId: {
      id = R.id.btnPlayPause;
      MaterialButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a LinearLayout for this cast.
      return new FragmentAudioBinding((LinearLayout) rootView, btnPlayPause, recyclerView);
    }
    // The numeric id becomes its resource name, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
