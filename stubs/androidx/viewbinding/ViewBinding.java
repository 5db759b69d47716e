// Stand-in for androidx.viewbinding (not served by any registry reached here): the one member
// that the generated bindings in com.ixdalor.app.databinding implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout, reached through fields. */
public interface ViewBinding {
  /** The outermost view of the bound layout. */
  @NonNull
  View getRoot();
}
