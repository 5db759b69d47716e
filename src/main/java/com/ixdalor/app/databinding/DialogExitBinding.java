/*
 * Binds the dialog_exit layout, whose root must be a FrameLayout, to its two required TextViews.
 * inflate produces the view tree, and bind finds exitLeave and then exitStay, throwing with the
 * resource name of whichever is absent first.
 */
package com.ixdalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdalor.app.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView exitLeave;

  @NonNull
  public final TextView exitStay;

  /**
   * Only reached from bind, once both views have been found.
   */
  private DialogExitBinding(@NonNull FrameLayout rootView, @NonNull TextView exitLeave,
      @NonNull TextView exitStay) {
    this.rootView = rootView;
    this.exitLeave = exitLeave;
    this.exitStay = exitStay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the layout itself. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // exitLeave is checked before exitStay, so if both are missing the error names exitLeave.
    missingId: {
      id = R.id.exitLeave;
      TextView exitLeave = ViewBindings.findChildViewById(rootView, id);
      if (exitLeave == null) {
        break missingId;
      }

      id = R.id.exitStay;
      TextView exitStay = ViewBindings.findChildViewById(rootView, id);
      if (exitStay == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new DialogExitBinding((FrameLayout) rootView, exitLeave, exitStay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
