/*
 * Encrypts and decrypts strings with a key-derived secret key, using the configured charset,
 * cipher algorithm and Base64 flags, and returns Base64 text. encrypt turns the message into
 * bytes, runs the cipher and Base64-encodes the result, while decrypt undoes those steps in
 * reverse order. The setters affect every later call, so both sides must use the same charset,
 * algorithm and Base64 mode for a message to round-trip.
 */
package app.manager.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encryption {
    private String charsetName = "UTF8";
    private String algorithm = "DES";
    private int base64Mode = Base64.DEFAULT;
    
    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public int getBase64Mode() {
        return base64Mode;
    }

    public void setBase64Mode(int base64Mode) {
        this.base64Mode = base64Mode;
    }

    public String encrypt(String key, String message) {
        String encryptedMessage = null;
        if (key == null || message == null) {
            return null;
        } else {
            try {
                // DESKeySpec uses the first 8 bytes of the encoded key and throws when there are
                // fewer, so a key such as "abc" in UTF8 ends in the catch and the method returns
                // null.
                DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
                SecretKey secretKey =
                    SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
                byte[] cleartext = message.getBytes(charsetName);
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                byte[] encryptedBytes = cipher.doFinal(cleartext);
                encryptedMessage = Base64.encodeToString(encryptedBytes, base64Mode);
            } catch (Exception e) { }
            // Still null when any step above threw, since the catch leaves the result untouched.
            return encryptedMessage;
        }
    }

    public String decrypt(String key, String encryptedMessage) {
        String message = null;
        if (key == null || encryptedMessage == null) {
            return null;
        } else {
            try {
                byte[] crypted = Base64.decode(encryptedMessage, base64Mode);
                DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
                SecretKey secretKey =
                    SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                byte[] output = cipher.doFinal(crypted);
                message = new String(output, charsetName);
            } catch (Exception e) { }
            return message;
        }
    }
}
