/*
 * Holds a cipher mode (1 by default), an enabled flag and a 32-slot long work array.
 */
package com.fenvevo.basicwork.util;

public class CipherState {
    public int mode;
    public boolean enabled;
    public long state[];

    public CipherState() {
        mode = 1;
        enabled = true;
        state = new long[32];
    }
}
