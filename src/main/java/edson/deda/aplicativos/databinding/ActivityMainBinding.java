/*
 * View binding for activity_main. It holds typed references to the LinearLayout root, banner
 * container, policy button, nav host container, policy panel and policy WebView. inflate builds
 * the tree unattached, adds it to a parent only on request and passes it to bind, which looks up
 * each child by id. bind throws a NullPointerException naming the first id it cannot find, so the
 * layout must keep these ids and view types.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerRodape;

  @NonNull
  public final MaterialButton btnAceitarPolitica;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final LinearLayout politica;

  @NonNull
  public final WebView webPolitica;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bannerRodape, @NonNull MaterialButton btnAceitarPolitica, @NonNull FragmentContainerView navHostFragment, @NonNull LinearLayout politica, @NonNull WebView webPolitica) {
    this.rootView = rootView;
    this.bannerRodape = bannerRodape;
    this.btnAceitarPolitica = btnAceitarPolitica;
    this.navHostFragment = navHostFragment;
    this.politica = politica;
    this.webPolitica = webPolitica;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand afterwards, so bind receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id still holding its value, which the code
    // after the block reports.
    missingId: {
      id = R.id.bannerRodape;
      FrameLayout bannerRodape = ViewBindings.findChildViewById(rootView, id);
      if (bannerRodape == null) {
        break missingId;
      }

      id = R.id.btnAceitarPolitica;
      MaterialButton btnAceitarPolitica = ViewBindings.findChildViewById(rootView, id);
      if (btnAceitarPolitica == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.politica;
      LinearLayout politica = ViewBindings.findChildViewById(rootView, id);
      if (politica == null) {
        break missingId;
      }

      id = R.id.webPolitica;
      WebView webPolitica = ViewBindings.findChildViewById(rootView, id);
      if (webPolitica == null) {
        break missingId;
      }

      // The root cast is unchecked; a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, bannerRodape, btnAceitarPolitica, navHostFragment, politica, webPolitica);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
