/*
 * Builds a text fingerprint of the app's own signing certificates. The package manager supplies
 * the signatures for the app's package name. getSignatureHash then digests, encodes and joins them
 * one at a time.
 */
package app.signature2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppSignature {

    public static final AppSignature INSTANCE = new AppSignature();

    // Base64 SHA-1 digests of the signing certificates, joined with ':'; empty on failure.
    public static final String getSignatureHash(Context ctx) {
        String hash = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            int i = 0;
            int j = signatures.length;
            while (i < j) {
                Signature signature = signatures[i];
                messageDigest.update(signature.toByteArray());
                // digest() also resets the MessageDigest, so each certificate is hashed on its own
                // rather than chained onto the previous one.
                byte[] digest = messageDigest.digest();
                // SHA-1 yields 20 bytes, which encode to 28 Base64 characters, and Base64.DEFAULT
                // adds a newline. Two certificates therefore end as A\n:B\n once the trailing
                // colon is cut.
                String encoded = Base64.encodeToString(digest, Base64.DEFAULT);
                builder.append(encoded).append(":");
                i += 1;
            }
            // With no signatures the builder stays empty, so the trim is skipped.
            boolean notEmpty = builder.length() > 0;
            if (notEmpty) {
                builder.setLength(builder.length() - 1);
            }
            String result = builder.toString();
            hash = result;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        return hash;
    }
}
