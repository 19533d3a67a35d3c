/*
 * A client-side binder proxy for a tile overlay delegate, using the descriptor string given to the
 * base class. Each method takes a Parcel from obtainData, writes its arguments and sends a
 * transaction whose fixed code selects the remote method. Getters send with transactAndRead, read
 * a single value from the reply and then recycle it. Setters, remove and destroy send with
 * transact and read nothing back. Every call can throw RemoteException if the remote side fails.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TileOverlayProxy extends BaseRemoteProxy implements TileOverlayRemote {
    public TileOverlayProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }

    @Override
    public final boolean equalsDelegate(TileOverlayRemote other) throws RemoteException {
        Parcel data = obtainData();
        // The other overlay goes over as a binder interface, so the equality check runs on the
        // remote side and only its boolean answer comes back.
        ParcelCodec.writeInterface(data, other);
        Parcel reply = transactAndRead(8, data);
        boolean result = ParcelCodec.readBoolean(reply);
        // The reply is recycled only after its value has been read into a local, because a
        // recycled Parcel must not be read again.
        reply.recycle();
        return result;
    }

    @Override
    public final boolean getFadeIn() throws RemoteException {
        Parcel reply = transactAndRead(11, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndRead(3, obtainData());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        Parcel reply = transactAndRead(7, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final float getTransparency() throws RemoteException {
        Parcel reply = transactAndRead(13, obtainData());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final float getZIndex() throws RemoteException {
        Parcel reply = transactAndRead(5, obtainData());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final int hashCodeRemote() throws RemoteException {
        // The hash code is computed remotely, so it matches the delegate on the remote side and
        // not this proxy object.
        Parcel reply = transactAndRead(9, obtainData());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void remove() throws RemoteException {
        // No reply is read here, unlike the getters that use transactAndRead.
        transact(1, obtainData());
    }

    @Override
    public final void setFadeIn(boolean fadeIn) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, fadeIn);
        transact(10, data);
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, visible);
        transact(6, data);
    }

    @Override
    public final void setZIndex(float f) throws RemoteException {
        Parcel data = obtainData();
        data.writeFloat(f);
        transact(4, data);
    }

    @Override
    public final void destroy() throws RemoteException {
        transact(2, obtainData());
    }

    @Override
    public final void setTransparency(float f) throws RemoteException {
        Parcel data = obtainData();
        data.writeFloat(f);
        transact(12, data);
    }
}
