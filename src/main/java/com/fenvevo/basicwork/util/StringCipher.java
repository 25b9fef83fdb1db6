/*
 * Encrypts and decrypts strings with CipherEngine in CBC mode, using a key and IV held as strings,
 * and moves ciphertext as Base64 text. Each call builds a fresh CipherState and engine, sets the
 * mode (1 to encrypt, 0 to decrypt) and the key, then runs cryptCbc, so nothing carries over
 * between calls. Any exception is printed and turns into a null result.
 */
package com.fenvevo.basicwork.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCipher {

    /**
     * Used by the no-argument constructor; the two-argument constructor replaces both.
     */
    private String key = "KEY_PLACEHOLDER1";
    private String iv = "IV_PLACEHOLDER01"; // 向量 iv


    public StringCipher(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    public StringCipher() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String decrypt(String encypttext) {
        try {

            CipherState state = new CipherState();
            state.enabled = true;
            state.mode = 0; // 0: 解密

            // getBytes() here uses the platform default charset, unlike the message text, which is
            // always UTF-8.
            byte[] encryptKey = this.key.getBytes();
            byte[] encryptIV = this.iv.getBytes();

            CipherEngine mCipherEngine = new CipherEngine();
            mCipherEngine.setDecryptKey(state, encryptKey);

            /**
             * encrypted message
             */
            byte[] encryptedMsg = Base64.decode(encypttext, Base64.DEFAULT);

            /**
             * Now run the cipher with the iv
             */
            byte[] message = mCipherEngine.cryptCbc(state, encryptIV, encryptedMsg);
            return new String(message, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String encrypt(String plainText) {
        try {


            CipherState state = new CipherState();
            state.enabled = true;
            state.mode = 1; // 1: 加密

            byte[] encryptKey = this.key.getBytes();
            byte[] encryptIV = this.iv.getBytes();

            CipherEngine mCipherEngine = new CipherEngine();
            mCipherEngine.setEncryptKey(state, encryptKey);

            /**
             * plain msg
             */
            byte[] message = plainText.getBytes(StandardCharsets.UTF_8);

            /**
             * Now run the cipher with the iv
             */
            message = mCipherEngine.cryptCbc(state, encryptIV, message);
            // Base64.DEFAULT wraps output at 76 characters and ends it with a newline, which the
            // regex below strips so the result is a single line.
            String encoded = new String(Base64.encode(message, Base64.DEFAULT));

            if (encoded.trim().length() > 0) {
                String regex = "\\s*|\t|\r|\n";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(encoded);
                encoded = m.replaceAll("");
            }
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
