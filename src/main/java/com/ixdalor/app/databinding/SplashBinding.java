/*
 * Binds the splash layout to fourteen required child views (a BadgeView, eight ImageViews, three
 * FrameLayouts and two plain Views), so the splash screen's pieces can be reached as typed fields.
 * inflate creates the view tree and hands its root to bind. bind looks up each child in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first one
 * missing. ActivityMainBinding.bind also calls bind on the splash view inside the main layout, so
 * this check runs whenever the main screen is bound. Fields are final and set once, so a binding
 * always refers to the view tree it was made from.
 */
package com.ixdalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalor.app.BadgeView;
import com.ixdalor.app.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view found under splashBadge must be a com.ixdalor.app.BadgeView; a different view class
   * there fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final BadgeView splashBadge;

  @NonNull
  public final FrameLayout splashBadgeWrap;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast; the same holds
   * for splashVignette.
   */
  @NonNull
  public final View splashBarFill;

  @NonNull
  public final FrameLayout splashBarTrack;

  @NonNull
  public final ImageView splashGoldGlow;

  @NonNull
  public final ImageView splashHalo;

  @NonNull
  public final ImageView splashLine1;

  @NonNull
  public final ImageView splashLine2;

  @NonNull
  public final ImageView splashLine3;

  @NonNull
  public final ImageView splashOrn;

  @NonNull
  public final FrameLayout splashParticles;

  @NonNull
  public final ImageView splashRays;

  @NonNull
  public final View splashVignette;

  @NonNull
  public final ImageView splashWord;

  /**
   * Only bind calls this, and only with all fourteen views found.
   */
  private SplashBinding(@NonNull FrameLayout rootView, @NonNull BadgeView splashBadge,
      @NonNull FrameLayout splashBadgeWrap, @NonNull View splashBarFill,
      @NonNull FrameLayout splashBarTrack, @NonNull ImageView splashGoldGlow,
      @NonNull ImageView splashHalo, @NonNull ImageView splashLine1, @NonNull ImageView splashLine2,
      @NonNull ImageView splashLine3, @NonNull ImageView splashOrn,
      @NonNull FrameLayout splashParticles, @NonNull ImageView splashRays,
      @NonNull View splashVignette, @NonNull ImageView splashWord) {
    this.rootView = rootView;
    this.splashBadge = splashBadge;
    this.splashBadgeWrap = splashBadgeWrap;
    this.splashBarFill = splashBarFill;
    this.splashBarTrack = splashBarTrack;
    this.splashGoldGlow = splashGoldGlow;
    this.splashHalo = splashHalo;
    this.splashLine1 = splashLine1;
    this.splashLine2 = splashLine2;
    this.splashLine3 = splashLine3;
    this.splashOrn = splashOrn;
    this.splashParticles = splashParticles;
    this.splashRays = splashRays;
    this.splashVignette = splashVignette;
    this.splashWord = splashWord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where the returned root goes.
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the splash root rather than the parent. When
    // attachToParent is true, the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failing lookup ends the block with id set to that view. For example, with
    // splashHalo and splashRays both absent, the error names splashHalo, which comes earlier.
    missingId: {
      id = R.id.splashBadge;
      BadgeView splashBadge = ViewBindings.findChildViewById(rootView, id);
      if (splashBadge == null) {
        break missingId;
      }

      id = R.id.splashBadgeWrap;
      FrameLayout splashBadgeWrap = ViewBindings.findChildViewById(rootView, id);
      if (splashBadgeWrap == null) {
        break missingId;
      }

      id = R.id.splashBarFill;
      View splashBarFill = ViewBindings.findChildViewById(rootView, id);
      if (splashBarFill == null) {
        break missingId;
      }

      id = R.id.splashBarTrack;
      FrameLayout splashBarTrack = ViewBindings.findChildViewById(rootView, id);
      if (splashBarTrack == null) {
        break missingId;
      }

      id = R.id.splashGoldGlow;
      ImageView splashGoldGlow = ViewBindings.findChildViewById(rootView, id);
      if (splashGoldGlow == null) {
        break missingId;
      }

      id = R.id.splashHalo;
      ImageView splashHalo = ViewBindings.findChildViewById(rootView, id);
      if (splashHalo == null) {
        break missingId;
      }

      id = R.id.splashLine1;
      ImageView splashLine1 = ViewBindings.findChildViewById(rootView, id);
      if (splashLine1 == null) {
        break missingId;
      }

      id = R.id.splashLine2;
      ImageView splashLine2 = ViewBindings.findChildViewById(rootView, id);
      if (splashLine2 == null) {
        break missingId;
      }

      id = R.id.splashLine3;
      ImageView splashLine3 = ViewBindings.findChildViewById(rootView, id);
      if (splashLine3 == null) {
        break missingId;
      }

      id = R.id.splashOrn;
      ImageView splashOrn = ViewBindings.findChildViewById(rootView, id);
      if (splashOrn == null) {
        break missingId;
      }

      id = R.id.splashParticles;
      FrameLayout splashParticles = ViewBindings.findChildViewById(rootView, id);
      if (splashParticles == null) {
        break missingId;
      }

      id = R.id.splashRays;
      ImageView splashRays = ViewBindings.findChildViewById(rootView, id);
      if (splashRays == null) {
        break missingId;
      }

      id = R.id.splashVignette;
      View splashVignette = ViewBindings.findChildViewById(rootView, id);
      if (splashVignette == null) {
        break missingId;
      }

      id = R.id.splashWord;
      ImageView splashWord = ViewBindings.findChildViewById(rootView, id);
      if (splashWord == null) {
        break missingId;
      }

      // Reached once all fourteen lookups succeed. A root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new SplashBinding((FrameLayout) rootView, splashBadge, splashBadgeWrap, splashBarFill,
          splashBarTrack, splashGoldGlow, splashHalo, splashLine1, splashLine2, splashLine3,
          splashOrn, splashParticles, splashRays, splashVignette, splashWord);
    }
    // The message uses the full package:type/entry name, for example "Missing required view with
    // ID: com.ixdalor.app:id/splashWord".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
