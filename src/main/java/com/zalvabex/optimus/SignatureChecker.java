/*
 * Compares the serial number of the app's own signing certificate with an expected value. Results
 * are cached in static fields, so the package manager is queried again only while the cached
 * serial is still null. When LockscreenSettings.DEBUG is set, the check always returns true.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvabex.common.settings.LockscreenSettings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {
    private static String cachedSerial = null;
    private static long cachedTime = 0;

    /**
     * A stored value of zero passes. Otherwise the values may differ by at most 5, so stored 100
     * with current 104 passes and with current 106 fails.
     */
    private static boolean isWithinTolerance(long stored, long current) {
        return stored == 0 || Math.abs(stored - current) <= 5;
    }

    // Compares the serial number of the signing certificate with the expected one.
    public static boolean isSignatureValid(Context context) {
        boolean ret = true;
        if (!LockscreenSettings.DEBUG) {
            if (cachedSerial == null) {
                cachedSerial = getSignatureSerial(context);
            }
            if (cachedTime == 0) {
                cachedTime = getCertTimestamp(context);
            }
            // Fails when the serial could not be read, when it differs from the expected string,
            // or when the time check fails.
            if (cachedSerial == null || !"2048886950".equals(cachedSerial) || !isWithinTolerance(cachedTime, 5909743)) {
                ret = false;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Returns 0, which isWithinTolerance treats as passing, so cachedTime stays 0 and this runs on
     * every check.
     */
    private static long getCertTimestamp(Context context) {
        return 0L;
    }

    /**
     * Reads the package's first signature using flag 64, which is PackageManager.GET_SIGNATURES,
     * parses it as X.509 and returns its serial number. Each checked exception is printed rather
     * than thrown.
     */
    private static String getSignatureSerial(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] cert = info.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e2) {
            e2.printStackTrace();
        }
        String serial = null;
        try {
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            // BigInteger.toString gives the decimal form that isSignatureValid compares.
            serial = c.getSerialNumber().toString();
        } catch (CertificateException e3) {
            e3.printStackTrace();
        }
        return serial;
    }
}
