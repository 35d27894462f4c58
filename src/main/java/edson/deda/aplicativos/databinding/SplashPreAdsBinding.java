/*
 * Gives typed access to the splash_pre_ads layout, whose only bound view is its LinearLayout root.
 * Inflating goes through bind, so both inflate overloads and a direct bind of an existing view end
 * in the same cast and wrap.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edson.deda.aplicativos.R;

public final class SplashPreAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SplashPreAdsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashPreAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashPreAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_pre_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashPreAdsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException when the view passed in is not a LinearLayout, such as
    // the root of another layout.
    return new SplashPreAdsBinding((LinearLayout) rootView);
  }
}
