package com.google.android.gms.b;

/**
 * One round over a shared RoundState, as ij, io, ip and ii implement it.
 */
interface Round {
    void a(byte[] input, byte[] output);
}
