/*
 * Carries a location request across a parcel, together with an optional proxy binder and an
 * optional callback binder. The constructor rebuilds interface objects from raw binders.
 * writeToParcel turns them back into binders under field ids 1 to 4. CREATOR is an s51 instance.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestInternal
extends bo0 {
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new s51();

    public IFusedLocationProviderCallback callback;
    public rf1 fusedProxy;
    public p51 locationRequest;
    public int versionCode;

    public LocationRequestInternal(int versionCode, p51 locationRequest, IBinder proxyBinder, IBinder callbackBinder) {
        this.versionCode = versionCode;
        this.locationRequest = locationRequest;
        IFusedLocationProviderCallback callback = null;
        // A null binder leaves the field null instead of being wrapped.
        this.fusedProxy = proxyBinder == null ? null : sf1.a(proxyBinder);
        if (callbackBinder != null) {
            // use the local implementation when the binder lives in this process, otherwise wrap it
            IInterface iInterface = callbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            callback = iInterface instanceof IFusedLocationProviderCallback ? (IFusedLocationProviderCallback) iInterface : new p41(callbackBinder);
        }
        this.callback = callback;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader needs the offset returned here, so every field must be written
        // between these two calls.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, this.locationRequest, flags, false);
        IInterface object = this.fusedProxy;
        // A null proxy or callback is written as a null binder, which matches the constructor's
        // null handling when the object is rebuilt.
        SafeParcelWriter.writeIBinder(parcel, 3, object == null ? null : object.asBinder(), false);
        object = this.callback;
        SafeParcelWriter.writeIBinder(parcel, 4, object != null ? object.asBinder() : null, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
