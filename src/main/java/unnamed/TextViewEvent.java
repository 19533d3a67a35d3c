/*
 * Pairs a TextView with an Editable. create returns the AutoValue_TextViewEvent implementation,
 * which supplies the two getters.
 */
package unnamed;

import android.text.Editable;
import android.widget.TextView;

public abstract class TextViewEvent {
  public static TextViewEvent create(TextView view, Editable editable) {
    return new AutoValue_TextViewEvent(view, editable);
  }

  public abstract TextView getView();

  public abstract Editable getEditable();
}
