/*
 * Gives typed access to the splash_pos_ads layout, whose only bound view is its LinearLayout root.
 * Both inflate overloads build the view tree and pass its root to bind, which casts it and wraps
 * it in this class.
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

public final class SplashPosAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SplashPosAdsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashPosAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashPosAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply to the root. Attaching is left to
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_pos_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashPosAdsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SplashPosAdsBinding((LinearLayout) rootView);
  }
}
