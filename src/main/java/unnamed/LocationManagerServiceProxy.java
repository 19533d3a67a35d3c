/*
 * Sends calls over a binder to the service named by the descriptor. Each method gets a parcel from
 * V, writes its arguments with m51.a or writeString, and submits it under a fixed transaction
 * code. The void methods go through b and read no reply. The Location lookup goes through a, reads
 * the reply with Location.CREATOR and then recycles that reply parcel.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocationManagerServiceProxy extends g41 implements IGoogleLocationManagerService {
    public LocationManagerServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void a(LocationRequestInternal receiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = V();
        m51.a(obtainAndWriteInterfaceToken, receiver);
        // Each code, here 75, must match the service's handling for this call, and the arguments
        // must be written in the order the service reads them.
        b(75, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void a(ue1 receiver, s41 receiver2, String receiver3) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = V();
        m51.a(obtainAndWriteInterfaceToken, receiver);
        m51.a(obtainAndWriteInterfaceToken, receiver2);
        obtainAndWriteInterfaceToken.writeString(receiver3);
        b(63, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void a(g51 receiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = V();
        m51.a(obtainAndWriteInterfaceToken, receiver);
        b(59, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void i(boolean receiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = V();
        m51.a(obtainAndWriteInterfaceToken, receiver);
        b(12, obtainAndWriteInterfaceToken);
    }

    @Override
    public final Location b(String receiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = V();
        obtainAndWriteInterfaceToken.writeString(receiver);
        Parcel transactAndReadException = a(21, obtainAndWriteInterfaceToken);
        Location location = m51.a(transactAndReadException, Location.CREATOR);
        // The reply is recycled only after the Location has been read out of it.
        transactAndReadException.recycle();
        return location;
    }
}
