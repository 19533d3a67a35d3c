/*
 * Carries a request to launch an IntentSender, with an optional fill-in Intent and an int flag
 * mask and values, in a form that can be written to and rebuilt from a Parcel. The Builder
 * collects the parts, leaving both flags at 0 and the fill-in intent null unless set, and build()
 * produces the final request with all fields fixed. CREATOR rebuilds a request through the Parcel
 * constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class IntentSenderRequest implements Parcelable {

    public static final Creator<IntentSenderRequest> CREATOR =
            new Creator<IntentSenderRequest>() {
                @Override
                public IntentSenderRequest createFromParcel(Parcel source) {
                    return new IntentSenderRequest(source);
                }

                @Override
                public IntentSenderRequest[] newArray(int size) {
                    return new IntentSenderRequest[size];
                }
            };
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagMask, int flagValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagMask;
        this.flagsValues = flagValues;
    }

    /**
     * Reads in exactly the order writeToParcel writes: sender, fill-in intent, mask, values.
     * Changing one side alone would swap the two ints or misread the objects.
     */
    public IntentSenderRequest(Parcel in) {
        intentSender = in.readParcelable(IntentSender.class.getClassLoader());
        fillInIntent = in.readParcelable(Intent.class.getClassLoader());
        flagsMask = in.readInt();
        flagsValues = in.readInt();
    }

    public Intent getFillInIntent() {
        return fillInIntent;
    }

    public int getFlagsMask() {
        return flagsMask;
    }

    public int getFlagsValues() {
        return flagsValues;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two objects before the two ints; the Parcel constructor relies on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intentSender, flags);
        dest.writeParcelable(fillInIntent, flags);
        dest.writeInt(flagsMask);
        dest.writeInt(flagsValues);
    }

    public static final class Builder {
        public IntentSender intentSender;
        public Intent fillInIntent;
        public int flagsValues;
        public int flagsMask;

        public Builder(IntentSender intentSender) {
            this.intentSender = intentSender;
        }

        public Builder setFillInIntent(Intent fillInIntent) {
            this.fillInIntent = fillInIntent;
            return this;
        }

        /**
         * Takes values before mask, the reverse of the constructor's order; build() puts them back
         * in constructor order. For example, setFlags(1, 3) yields flagsMask 3 and flagsValues 1.
         */
        public Builder setFlags(int values, int mask) {
            this.flagsValues = values;
            this.flagsMask = mask;
            return this;
        }

        public IntentSenderRequest build() {
            return new IntentSenderRequest(intentSender, fillInIntent, flagsMask, flagsValues);
        }
    }
}
