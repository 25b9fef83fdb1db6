/*
 * SM4-CBC encryption and decryption through Bouncy Castle. A set key call stores the key on this
 * engine and the direction on the caller's CipherState. cryptCbc then builds a fresh cipher from
 * that state on every call, so a key must be set before the first cryptCbc.
 */
package com.fenvevo.basicwork.util;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

/**
 * SM4 in CBC mode. The state's mode is 1 to encrypt and 0 to decrypt; enabled turns PKCS#7 padding on.
 * Keys and IVs are fitted to SM4's 16 bytes: shorter ones are padded with zeros, longer ones cut.
 */
public class CipherEngine {
    /**
     * Both set key calls write this one field, so whichever ran last decides the key every later
     * cryptCbc uses.
     */
    private byte[] key;

    public void setEncryptKey(CipherState state, byte[] key) {
        state.mode = 1;
        this.key = key;
    }

    public void setDecryptKey(CipherState state, byte[] key) {
        state.mode = 0;
        this.key = key;
    }

    public byte[] cryptCbc(CipherState state, byte[] iv, byte[] input) throws Exception {
        BufferedBlockCipher cipher = state.enabled
                ? new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()))
                : new DefaultBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        // The first argument to init is true only for mode 1, so any other mode value decrypts.
        cipher.init(state.mode == 1, new ParametersWithIV(new KeyParameter(Arrays.copyOf(key, 16)), Arrays.copyOf(iv, 16)));
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        // doFinal handles the last block: it writes the padding or checks and strips it. Without
        // padding, the input must be a whole number of 16-byte blocks, or doFinal throws.
        length += cipher.doFinal(output, length);
        // getOutputSize can give more room than is used, for example when decryption strips
        // padding, so the result is cut to the bytes actually written.
        return Arrays.copyOf(output, length);
    }
}
