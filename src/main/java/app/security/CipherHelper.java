package app.security;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    /**
     * Lowercase hex with two digits per byte, so {0x0A, -1} gives "0aff". Null gives "".
     */
    public String bytesToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        if (bArr != null) {
            for (byte b : bArr) {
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
    public byte[] hexToBytes(String str) throws Exception {
        if (str == null || str.length() <= 0) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte) (Integer.parseInt(str.substring(i * 2, (i * 2) + 2), 16) & 0xff);
        }
        return bArr;
    }

    /**
     * Decrypts hex AES-GCM ciphertext whose 16-byte tag is at the end, using the key string's
     * bytes and the given IV. Null or empty input gives null. A null or empty key returns the
     * input unchanged. Any exception, including a tag mismatch or bad hex, also returns the input
     * unchanged.
     */
    public String decryptAes(String str, String str2, byte[] ivValue) {
        try {
            if (str == null) {
                return null;
            }
            if (str.length() != 0) {
                if (str2 == null) {
                    return str;
                }
                if (str2.length() == 0) {
                    return str;
                }

                Cipher aesDecrypt = Cipher.getInstance("AES/GCM/NoPadding");
                // The key string's byte length must be 16, 24 or 32, or init throws.
                SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes(), "AES");
                // 128 is the tag length in bits, not the IV length.
                GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, ivValue);
                aesDecrypt.init(Cipher.DECRYPT_MODE, secretKeySpec, gCMParameterSpec);

                byte[] bArr = aesDecrypt.doFinal(hexToBytes(str));
                String str3 = new String(bArr);
                return str3;
            }
        } catch (Exception e) {
            return str;
        }
        return null;
    }

    /**
     * Produces the same output as bytesToHex.
     */
    public String bytesToHexPadded(byte[] bArr) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (bArr != null) {
            for (byte b : bArr) {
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
     * hex characters. The null and empty rules match decryptAes. On any exception the plaintext is
     * returned.
     */
    public String encryptAes(String str2, String str3, byte[] bArr) throws Exception {
        try {
            if (str2 == null) {
                return null;
            }
            if (str2.length() != 0) {
                if (str3 == null) {
                    return str2;
                }
                if (str3.length() == 0) {
                    return str2;
                }
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, bArr);
                instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str3.getBytes(), "AES"), gCMParameterSpec);
                byte[] doFinal = instance.doFinal(str2.getBytes());
                String bytesToHexPadded = bytesToHexPadded(doFinal);
                Log.d("TEst", "ciphertext : " + bytesToHexPadded(doFinal) + ", IV: " + bArr.length + " tostring " + bytesToHexPadded(bArr) + ", tLen: " + gCMParameterSpec.getTLen());
                return bytesToHexPadded;
            }
        } catch (Exception e) {
            return str2;
        }
        return null;
    }
}
