/*
 * Reads and writes a BundleParcel as one field-tagged object. writeToParcel writes the bundle as
 * field 2 between beginObject and endObject. createFromParcel walks the field headers until the
 * object's end position, keeping field 2 and skipping every other field.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class WrapperParcelCreator implements Parcelable.Creator<BundleParcel> {

    @Override
    public BundleParcel createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int end = ParcelReader.readObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.fieldId(header);
            // Unknown field ids are skipped, so extra fields do not break reading. If field 2 is
            // missing the result wraps null, and if it appears twice the last one wins.
            if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                bundle = ParcelReader.readBundle(parcel, header);
            }
        }
        // After the loop, checkEnd is given the recorded end offset of the object to compare
        // against the parcel position.
        ParcelReader.checkEnd(parcel, end);
        return new BundleParcel(bundle);
    }

    @Override
    public BundleParcel[] newArray(int size) {
        return new BundleParcel[size];
    }

    public static void writeToParcel(BundleParcel value, Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest);
        ParcelWriter.writeBundle(dest, 2, value.bundle, false);
        ParcelWriter.endObject(dest, start);
    }
}
