/*
 * Encrypts and decrypts text fields with AES, using a key and IV derived from two caller-supplied
 * strings. Each method hashes r1 + r2 with SHA-256 and turns the digest into hex through
 * CipherHelper.bytesToHex. The first 16 hex characters become the key and the first 12 become the
 * IV bytes, and CipherHelper then does the AES work. The encrypt methods differ in their error
 * handling: failures after hashing return the plaintext, while failures before that are rethrown.
 */
package app.api;

import android.content.Context;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.security.CipherHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

public final class EncryptionHelper {
    public static final Encryptor Companion = new Encryptor(null);

    public static final class Encryptor {
        public Encryptor() {
        }

        public Encryptor(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * An empty text returns "" without any hashing. Errors in the hashing setup are rethrown
         * unchecked, and errors in the derivation or encryption step fall back to returning text
         * unencrypted.
         */
        public final String encryptText(Context context, String r1, String r2, String text) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(r1, "r1");
                Intrinsics.checkNotNullParameter(r2, "r2");
                Intrinsics.checkNotNullParameter(text, "text");
                if (text.length() == 0) {
                    return "";
                }
                CipherHelper cipherHelper = new CipherHelper();
                MessageDigest instance = MessageDigest.getInstance("SHA-256");

                // The strings are joined with no separator, so ("ab","c") and ("a","bc") derive
                // the same key and IV.
                String seed = r1 + r2;

                byte[] bytes = seed.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                instance.update(bytes);

                try {
                    // Key and IV are taken from the hex SHA-256 of r1 + r2.
                    String hash = cipherHelper.bytesToHex(instance.digest());
                    // For a hex digest starting 0a1b2c3d4e5f6789, the key is the 16-character
                    // string 0a1b2c3d4e5f6789 and the IV string is its first 12 characters,
                    // 0a1b2c3d4e5f.
                    String keyPart = hash.substring(0, 16);
                    Intrinsics.checkNotNullExpressionValue(keyPart, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    // The lowercase conversion here uses the device locale, while the strict and
                    // decrypt variants use Locale.ROOT.
                    String key = keyPart.toLowerCase(Locale.getDefault());
                    Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String).toLowerCase(locale)");
                    String trimmedHash = StringsKt.trim((CharSequence) hash).toString();
                    String ivPart = trimmedHash.substring(0, 12);
                    Intrinsics.checkNotNullExpressionValue(ivPart, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    String iv = ivPart.toLowerCase(Locale.getDefault());
                    Intrinsics.checkNotNullExpressionValue(iv, "this as java.lang.String).toLowerCase(locale)");
                    // The IV is the UTF-8 bytes of 12 ASCII hex characters, which gives 12 bytes.
                    byte[] ivBytes = iv.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(ivBytes, "this as java.lang.String).getBytes(charset)");
                    String encrypted = cipherHelper.encryptAes(text, key, ivBytes);
                    String urlPath = context.getString(R.string.url_path);
                    Intrinsics.checkNotNullExpressionValue(urlPath, "context.getString(R.string.url_path)");
                    // Checks the configured base URL against the dev server; the result is not used.
                    StringsKt.equals(urlPath, "https://dev.service.example/", true);
                    Intrinsics.checkNotNullExpressionValue(encrypted, "{\n                      \u2026ted\n                    }");
                    return encrypted;
                } catch (Exception unused) {
                    // The caller cannot tell this fallback from real ciphertext; the original text
                    // comes back as is.
                    return text;
                }
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Unlike encryptText, there is no early return for empty text, and a missing SHA-256
         * algorithm surfaces as a declared NoSuchAlgorithmException.
         */
        public final String encryptTextStrict(Context context, String r1, String r2, String text) throws NoSuchAlgorithmException {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(r1, "r1");
            Intrinsics.checkNotNullParameter(r2, "r2");
            Intrinsics.checkNotNullParameter(text, "text");
            CipherHelper cipherHelper = new CipherHelper();
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            String seed = r1 + r2;
            byte[] bytes = seed.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            instance.update(bytes);

            try {
                String hash = cipherHelper.bytesToHex(instance.digest());
                String keyPart = hash.substring(0, 16);
                Intrinsics.checkNotNullExpressionValue(keyPart, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                String key = keyPart.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                // The IV is cut from the trimmed hash and the key from the untrimmed one; both
                // give the same prefix when the hex has no leading whitespace.
                String trimmedHash = StringsKt.trim((CharSequence) hash).toString();
                String ivPart = trimmedHash.substring(0, 12);
                Intrinsics.checkNotNullExpressionValue(ivPart, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                String iv = ivPart.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(iv, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                byte[] ivBytes = iv.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(ivBytes, "this as java.lang.String).getBytes(charset)");
                String encryptedStrict = cipherHelper.encryptAes(text, key, ivBytes);
                String urlPath = context.getString(R.string.url_path);
                Intrinsics.checkNotNullExpressionValue(urlPath, "context.getString(R.string.url_path)");
                // Checks the configured base URL against the dev server; the result is not used.
                StringsKt.equals(urlPath, "https://dev.service.example/", true);
                Intrinsics.checkNotNullExpressionValue(encryptedStrict, "{\n                    mEncrypted\n                }");
                return encryptedStrict;
            } catch (Exception unused) {
                // As in encryptText, any failure after hashing returns the plaintext.
                return text;
            }
        }

        /** The counterpart of encryptText: a reply's field encrypted with the request's r1 and its r2, same key and IV. */
        public final String decryptText(Context context, String r1, String r2, String text) {
            // Only context is null-checked here, and the IV is taken from the untrimmed hash.
            // Every failure, including a bad ciphertext, is rethrown and not replaced with the
            // input.
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                CipherHelper cipherHelper = new CipherHelper();
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                instance.update((r1 + r2).getBytes(Charsets.UTF_8));
                String hash = cipherHelper.bytesToHex(instance.digest());
                String key = hash.substring(0, 16).toLowerCase(Locale.ROOT);
                String iv = hash.substring(0, 12).toLowerCase(Locale.ROOT);
                return cipherHelper.decryptAes(text, key, iv.getBytes(Charsets.UTF_8));
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
