/*
 * Turns a binder into an IIndoorBuildingDelegate. A null binder gives null. An object in the same
 * process that implements the interface is returned directly. Any other binder is wrapped in s61.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class IndoorBuildingDelegateStub
extends e61
implements IIndoorBuildingDelegate {
    public static IIndoorBuildingDelegate asInterface(IBinder object) {
        if (object == null) {
            return null;
        }
        IInterface iInterface = object.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
        if (iInterface instanceof IIndoorBuildingDelegate) {
            return (IIndoorBuildingDelegate)iInterface;
        }
        return new s61(object);
    }

    protected IndoorBuildingDelegateStub() {
        super(null);
    }
}
