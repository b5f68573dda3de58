package com.google.android.gms.b;

/**
 * One round over a shared ic state, as ij, io, ip and ii implement it.
 */
interface id {
    void a(byte[] input, byte[] output);
}
