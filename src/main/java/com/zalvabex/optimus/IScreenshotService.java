/*
 * A binder interface whose three calls map to transaction codes in ScreenshotStubs. The app calls
 * it through that class's proxy, and the root process serves it with ScreenshotBinder.
 */
package com.zalvabex.optimus;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls the app makes on the root process (RootService.main registers it as "rootservice").
 */
public interface IScreenshotService extends IInterface {
    Bitmap takeScreenshot(int width, int height, int minLayer, int maxLayer) throws RemoteException;

    void stop() throws RemoteException;

    void disable(int flag, IBinder token, String packageName) throws RemoteException;
}
