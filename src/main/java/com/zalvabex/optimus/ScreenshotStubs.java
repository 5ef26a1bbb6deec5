/*
 * The client half of the IScreenshotService binder protocol: a shared descriptor and transaction
 * codes, plus a proxy. The proxy marshals each call into a Parcel, sends it synchronously to the
 * remote binder and unpacks the reply. ScreenshotBinder reads the same codes and field order, so
 * both sides must change together.
 */
package com.zalvabex.optimus;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app side of IScreenshotService: every call is written to a Parcel and sent to the root
 * process's ScreenshotBinder.
 */
public class ScreenshotStubs {
    /**
     * Written first in every request and checked by the server's enforceInterface, so both sides
     * must use the same string.
     */
    static final String DESCRIPTOR = "com.zalvabex.optimus.IScreenshotService";
    /**
     * Codes start at FIRST_CALL_TRANSACTION, the lowest user code; the three calls take it plus 0,
     * 1 and 2.
     */
    static final int TRANSACTION_takeScreenshot = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_disable = IBinder.FIRST_CALL_TRANSACTION + 2;

    /**
     * Null for a null binder, so hasRoot() is false while nothing is registered.
     */
    public static IScreenshotService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Always a new proxy; a binder from this same process is not unwrapped to the local
        // object.
        return new Proxy(binder);
    }

    private static class Proxy implements IScreenshotService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public Bitmap takeScreenshot(int width, int height, int minLayer, int maxLayer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(width);
                data.writeInt(height);
                data.writeInt(minLayer);
                data.writeInt(maxLayer);
                // Flags 0 makes the call synchronous, so reply is filled when transact returns.
                remote.transact(TRANSACTION_takeScreenshot, data, reply, 0);
                // Rethrows an exception the server wrote; otherwise it reads past the no-exception
                // marker.
                reply.readException();
                // The int flag decides whether a bitmap follows; 0 means the server had no
                // capture.
                return reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reply) : null;
            } finally {
                // Both parcels go back to the pool even when transact or unpacking throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void stop() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_stop, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void disable(int flag, IBinder token, String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(flag);
                data.writeStrongBinder(token);
                data.writeString(packageName);
                remote.transact(TRANSACTION_disable, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
