/*
 * Serves IScreenshotService in the root process. onTransact checks the interface token, reads the
 * arguments in the order the proxy wrote them, calls the matching method and writes the reply.
 * Each method passes straight to RootService's static helpers.
 */
package com.zalvabex.optimus;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The root side of IScreenshotService, registered by RootService.main (and ScreenshotService.main):
 * captures the screen, disables the status bar, or raises the exit flag.
 */
public class ScreenshotBinder extends Binder implements IScreenshotService {

    public ScreenshotBinder() {
        // attachInterface lets queryLocalInterface return this object to callers in the same
        // process.
        attachInterface(this, ScreenshotStubs.DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public Bitmap takeScreenshot(int width, int height, int minLayer, int maxLayer) {
        return RootService.screenShotFallback(width, height, minLayer, maxLayer);
    }

    @Override
    public void stop() {
        RootService.setExit(true);
    }

    @Override
    public void disable(int flag, IBinder token, String packageName) {
        RootService.disable(flag, token, packageName);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case ScreenshotStubs.TRANSACTION_takeScreenshot: {
                data.enforceInterface(ScreenshotStubs.DESCRIPTOR);
                // Java evaluates arguments left to right, so the reads match the proxy's write
                // order: width, height, min layer, max layer.
                Bitmap bitmap = takeScreenshot(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                if (bitmap != null) {
                    // A 1 or 0 flag comes before the bitmap, so the proxy can return null when
                    // there is no capture.
                    reply.writeInt(1);
                    bitmap.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case ScreenshotStubs.TRANSACTION_stop:
                data.enforceInterface(ScreenshotStubs.DESCRIPTOR);
                stop();
                reply.writeNoException();
                return true;
            case ScreenshotStubs.TRANSACTION_disable:
                data.enforceInterface(ScreenshotStubs.DESCRIPTOR);
                // The order matches the proxy: flag, token binder, package name.
                disable(data.readInt(), data.readStrongBinder(), data.readString());
                reply.writeNoException();
                return true;
        }
        // Unknown codes go to Binder's default handling, which covers system transactions such as
        // interface queries.
        return super.onTransact(code, data, reply, flags);
    }
}
