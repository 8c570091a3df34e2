/*
 * Derives an integer fingerprint of the app's signing certificate by Base64-encoding the first
 * signature's bytes, trimming the text and hashing it with String.hashCode.
 */
package com.cyrilio.commonlibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

public class SignatureUtils {
    private static final String TAG = "SignatureUtils";

    public static int getAppSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                String signatureTrimmed = Base64.encodeToString(signature.toByteArray(), Base64.DEFAULT).trim();
                return signatureTrimmed.hashCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to get app signature", e);
        }
        // Zero is returned when the package lookup fails or no signature is listed, so 0 stands
        // for no result, though a hash can also equal 0.
        return 0;
    }
}
