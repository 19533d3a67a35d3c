/*
 * Rebuilds an IntentHolder from a parcel laid out as a header plus id-tagged fields, keeping field
 * 1 as an Intent and skipping any other ids.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/** Creator for {@link IntentHolder}. */
public final class IntentHolderCreator implements Parcelable.Creator<IntentHolder> {
  @Override
  public final IntentHolder createFromParcel(final Parcel source) {
    // The returned value is the end offset of this object's data, so the loop stops at it rather
    // than at the end of the parcel.
    int size = ParcelUtil.beginHeader(source);
    // Stays null when field 1 is absent.
    Intent obj = null;
    while (source.dataPosition() < size) {
      final int header = ParcelUtil.readHeader(source);
      final int field = ParcelUtil.getFieldId(header);
      if (field == 1) {
          obj = ParcelUtil.readParcelable(source, header, Intent.CREATOR);
      } else {
        // Skipping keeps the parcel position in step for later fields.
        ParcelUtil.skipUnknownField(source, header);
      }
    }
    ParcelUtil.finishHeader(source, size);
    return new IntentHolder(obj);
  }

  @Override
  public final IntentHolder[] newArray(final int size) {
    return new IntentHolder[size];
  }
}
