package app.security;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    /**
     * Lowercase hex with two digits per byte, so {0x0A, -1} gives "0aff". Null gives "".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff keeps a negative byte from sign-extending to "ffffff..".
                String hexString = Integer.toHexString(b & 0xff);
                if (hexString.length() == 1) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(hexString);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reads the string two digits at a time, so "0aff" gives {10, -1} and an odd last digit is not
     * read. Null or empty gives null. Non-hex digits throw NumberFormatException.
     */
    public byte[] hexToBytes(String hex) throws Exception {
        if (hex == null || hex.length() <= 0) {
            return null;
        }
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16) & 0xff);
        }
        return bytes;
    }

    /**
     * Decrypts hex AES-GCM ciphertext whose 16-byte tag is at the end, using the key string's
     * bytes and the given IV. Null or empty input gives null. A null or empty key returns the
     * input unchanged. Any exception, including a tag mismatch or bad hex, gives null, so input
     * that does not decrypt is never taken for plaintext.
     */
    public String decryptAes(String cipherHex, String key, byte[] ivValue) {
        try {
            if (cipherHex == null) {
                return null;
            }
            if (cipherHex.length() != 0) {
                if (key == null) {
                    return cipherHex;
                }
                if (key.length() == 0) {
                    return cipherHex;
                }

                Cipher aesDecrypt = Cipher.getInstance("AES/GCM/NoPadding");
                // The key string's byte length must be 16, 24 or 32, or init throws.
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
                // 128 is the tag length in bits, not the IV length.
                GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, ivValue);
                aesDecrypt.init(Cipher.DECRYPT_MODE, secretKeySpec, gCMParameterSpec);

                return new String(aesDecrypt.doFinal(hexToBytes(cipherHex)));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Produces the same output as bytesToHex.
     */
    public String bytesToHexPadded(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                String hexString = Integer.toHexString(b & 0xff);
                for (int length = hexString.length(); length < 2; length++) {
                    sb.append("0");
                }
                sb.append(hexString);
            }

        }
        return sb.toString();
    }


    /**
     * Returns hex of the ciphertext plus its tag. A 5-byte plaintext gives 21 bytes, which is 42
     * hex characters. The null and empty rules match decryptAes. Any exception is thrown on, so
     * the plaintext is never returned as if it were ciphertext.
     */
    public String encryptAes(String text, String key, byte[] iv) throws Exception {
        try {
            if (text == null) {
                return null;
            }
            if (text.length() != 0) {
                if (key == null) {
                    return text;
                }
                if (key.length() == 0) {
                    return text;
                }
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, iv);
                instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), gCMParameterSpec);
                byte[] doFinal = instance.doFinal(text.getBytes());
                String bytesToHexPadded = bytesToHexPadded(doFinal);
                Log.d("TEst", "ciphertext : " + bytesToHexPadded(doFinal) + ", IV: " + iv.length + " tostring " + bytesToHexPadded(iv) + ", tLen: " + gCMParameterSpec.getTLen());
                return bytesToHexPadded;
            }
        } catch (Exception e) {
            throw e;
        }
        return null;
    }
}
