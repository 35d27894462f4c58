/*
 * View binding for activity_splash, whose two children are included layouts with their own binding
 * classes. bind finds each include by id and binds it with SplashPreAdsBinding or
 * SplashPosAdsBinding before building this object. A missing include stops with a
 * NullPointerException naming its id. inflate creates the tree unattached and attaches it to the
 * parent only when asked.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edson.deda.aplicativos.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SplashPreAdsBinding splashLayoutPreAds;

  @NonNull
  public final SplashPosAdsBinding splashLayoutPosAds;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull SplashPreAdsBinding splashLayoutPreAds, @NonNull SplashPosAdsBinding splashLayoutPosAds) {
    this.rootView = rootView;
    this.splashLayoutPreAds = splashLayoutPreAds;
    this.splashLayoutPosAds = splashLayoutPosAds;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.splashLayoutPreAds;
      View splashLayoutPreAds = ViewBindings.findChildViewById(rootView, id);
      if (splashLayoutPreAds == null) {
        break missingId;
      }
      // The first include's binding is built before the second include is even looked up.
      SplashPreAdsBinding binding_splashLayoutPreAds = SplashPreAdsBinding.bind(splashLayoutPreAds);

      id = R.id.splashLayoutPosAds;
      View splashLayoutPosAds = ViewBindings.findChildViewById(rootView, id);
      if (splashLayoutPosAds == null) {
        break missingId;
      }
      SplashPosAdsBinding binding_splashLayoutPosAds = SplashPosAdsBinding.bind(splashLayoutPosAds);

      // Both nested bindings are stored, so callers reach included views through them.
      return new ActivitySplashBinding((FrameLayout) rootView, binding_splashLayoutPreAds, binding_splashLayoutPosAds);
    }
    // id still holds the include that was not found, giving its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
