/*
 * Applies reversible bit-level transforms to a single byte, each wrapping the input in a ByteBits
 * and returning its bits field. invertBits, flipBitsByParity, flipSelectedBits and reverseBits
 * each undo themselves, so calling one twice with the same arguments restores the byte.
 * permuteBits moves each bit to a position shifted by a count taken from a key byte. unpermuteBits
 * reads those same positions back, so it undoes permuteBits only when given the same mode and key.
 * Every method catches any exception, logs it through SeguiLog and returns the bits as they stood
 * at that point.
 */
package talnelio.crypto;

import android.util.Log;

import talnelio.ads.SeguiLog;

/**
 * Bit-level operations for byte encryption modes.
 * Provides bit flipping, reversal, and permutation operations.
 */
public final class BitPermuter {

    /**
     * Package-private, so only code in talnelio.crypto can create an instance; every method is
     * static, so none is needed.
     */
    BitPermuter() {}

    /**
     * Inverts all 8 bits of a byte.
     */
    public static byte invertBits(byte data) {
        ByteBits bb = new ByteBits(data);
        try {
            // Flipping every index from 0 to 7 complements the whole byte, e.g. 0x0F becomes 0xF0.
            for (int i = 0; i <= 7; i++) {
                bb.flipBit(i);
            }
        } catch (Exception e) {
            // A failure is only logged; the method still returns bb.bits with whatever flips were
            // already applied.
            SeguiLog.logError("ErrorMyLib_EncriptBytes:Mod_Antagonista", Log.getStackTraceString(e));
        }
        return bb.bits;
    }

    /**
     * Flips even or odd positioned bits based on 'parity' flag.
     * @param parity 0 = even bits (0,2,4,6), otherwise odd bits (1,3,5,7)
     */
    public static byte flipBitsByParity(byte data, byte parity) {
        ByteBits bb = new ByteBits(data);
        try {
            // Four iterations cover one bit of each pair: 2*i gives 0,2,4,6 and 2*i+1 gives
            // 1,3,5,7, and any non-zero parity, negative included, selects the odd set.
            for (int i = 0; i <= 3; i++) {
                if (parity == 0) {
                    bb.flipBit(2 * i);
                } else {
                    bb.flipBit(2 * i + 1);
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_EncriptBytes:Mod_ParImpar", Log.getStackTraceString(e));
        }
        return bb.bits;
    }

    /**
     * Flips a specific bit (and symmetric counterpart).
     * @param mode 0 = only bit {@code selected}; otherwise also bit selected+4 (for 0-3) or bit 7-selected (for 4-7)
     * @param selected index of the bit to flip
     */
    public static byte flipSelectedBits(byte data, byte mode, byte selected) {
        ByteBits bb = new ByteBits(data);
        try {
            // Mode 0 flips just the selected bit; any other mode flips a pair.
            if (mode == 0) {
                bb.flipBit(selected);
            } else if ((selected >= 0) && (selected < 4)) {
                bb.flipBit(selected);
                bb.flipBit(selected + 4);
            } else if ((selected >= 4) && (selected <= 7)) {
                bb.flipBit(selected);
                bb.flipBit(7 - selected);
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_EncriptBytes:Mod_NumSelecBit", Log.getStackTraceString(e));
        }
        return bb.bits;
    }

    /**
     * Reverses bit order within byte (bit 0↔7, 1↔6, 2↔5, 3↔4).
     */
    public static byte reverseBits(byte data) {
        ByteBits bb = new ByteBits(data);
        try {
            byte aux;
            // Only four swaps are needed, because each one exchanges a bit with its mirror;
            // looping up to 7 would swap every pair back.
            for (int i = 0; i <= 3; i++) {
                // aux keeps bit i because the next line overwrites it.
                aux = bb.getBit(i);
                bb.setBit(i, bb.getBit(7 - i));
                bb.setBit(7 - i, aux);
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_EncriptBytes:Mod_Voltear", Log.getStackTraceString(e));
        }
        return bb.bits;
    }

    /**
     * Permutes byte bits using a shift derived from the key byte, according to the mode.
     * @param key The key byte the shift is derived from
     * @param mode 0=primary pattern, otherwise alternate pattern
     */
    public static byte permuteBits(byte data, byte mode, byte key) {
        ByteBits bb = new ByteBits(data);
        ByteBits voltearBb = new ByteBits();
        ByteBits clave = new ByteBits(key);

        try {
            // The shift comes from the key's bitCount. Each conditional below subtracts 8 once
            // when shift plus offset passes 7, which wraps positions into 0-7 for sums up to 15.
            byte corrimiento = clave.bitCount();

            // In mode 0, source bits 0-7 go to the shift plus offsets 1,3,5,7,0,2,4,6. These
            // offsets are all distinct mod 8, so the result is a permutation; with shift 3, bits
            // 0-7 land at 4,6,0,2,3,5,7,1.
            if (mode == 0) {
                voltearBb.setBit((corrimiento + 1 > 7) ? corrimiento + 1 - 8 : corrimiento + 1, bb.getBit(0));
                voltearBb.setBit((corrimiento + 3 > 7) ? corrimiento + 3 - 8 : corrimiento + 3, bb.getBit(1));
                voltearBb.setBit((corrimiento + 5 > 7) ? corrimiento + 5 - 8 : corrimiento + 5, bb.getBit(2));
                voltearBb.setBit((corrimiento + 7 > 7) ? corrimiento + 7 - 8 : corrimiento + 7, bb.getBit(3));
                voltearBb.setBit((corrimiento + 0 > 7) ? corrimiento + 0 - 8 : corrimiento + 0, bb.getBit(4));
                voltearBb.setBit((corrimiento + 2 > 7) ? corrimiento + 2 - 8 : corrimiento + 2, bb.getBit(5));
                voltearBb.setBit((corrimiento + 4 > 7) ? corrimiento + 4 - 8 : corrimiento + 4, bb.getBit(6));
                voltearBb.setBit((corrimiento + 6 > 7) ? corrimiento + 6 - 8 : corrimiento + 6, bb.getBit(7));
            } else {
                // The alternate mode uses offsets 7,2,4,6,1,3,5,0 for source bits 0-7; with shift
                // 3, they land at 2,5,7,1,4,6,0,3.
                voltearBb.setBit((corrimiento + 7 > 7) ? corrimiento + 7 - 8 : corrimiento + 7, bb.getBit(0));
                voltearBb.setBit((corrimiento + 2 > 7) ? corrimiento + 2 - 8 : corrimiento + 2, bb.getBit(1));
                voltearBb.setBit((corrimiento + 4 > 7) ? corrimiento + 4 - 8 : corrimiento + 4, bb.getBit(2));
                voltearBb.setBit((corrimiento + 6 > 7) ? corrimiento + 6 - 8 : corrimiento + 6, bb.getBit(3));
                voltearBb.setBit((corrimiento + 1 > 7) ? corrimiento + 1 - 8 : corrimiento + 1, bb.getBit(4));
                voltearBb.setBit((corrimiento + 3 > 7) ? corrimiento + 3 - 8 : corrimiento + 3, bb.getBit(5));
                voltearBb.setBit((corrimiento + 5 > 7) ? corrimiento + 5 - 8 : corrimiento + 5, bb.getBit(6));
                voltearBb.setBit((corrimiento + 0 > 7) ? corrimiento + 0 - 8 : corrimiento + 0, bb.getBit(7));
            }
        } catch (Exception e) {
            // On failure the partly filled voltearBb is returned, so any bit not yet placed keeps
            // the value ByteBits() started with.
            SeguiLog.logError("ErrorMyLib_EncriptBytes:Mod_OrdBits", Log.getStackTraceString(e));
        }
        return voltearBb.bits;
    }

    /**
     * Reverses the bit permutation applied by permuteBits.
     * @param key Must match the key used in permuteBits
     * @param mode Must match the mode used in permuteBits
     */
    public static byte unpermuteBits(byte data, byte mode, byte key) {
        ByteBits bb = new ByteBits(data);
        ByteBits voltearBb = new ByteBits();
        ByteBits clave = new ByteBits(key);

        try {
            byte corrimiento = clave.bitCount();

            // Each line inverts the matching line of permuteBits: result bit i is read from the
            // position where permuteBits wrote source bit i, e.g. with shift 3 in mode 0, result
            // bit 2 is read from position 0.
            if (mode == 0) {
                voltearBb.setBit(0, bb.getBit((corrimiento + 1 > 7) ? corrimiento + 1 - 8 : corrimiento + 1));
                voltearBb.setBit(1, bb.getBit((corrimiento + 3 > 7) ? corrimiento + 3 - 8 : corrimiento + 3));
                voltearBb.setBit(2, bb.getBit((corrimiento + 5 > 7) ? corrimiento + 5 - 8 : corrimiento + 5));
                voltearBb.setBit(3, bb.getBit((corrimiento + 7 > 7) ? corrimiento + 7 - 8 : corrimiento + 7));
                voltearBb.setBit(4, bb.getBit((corrimiento + 0 > 7) ? corrimiento + 0 - 8 : corrimiento + 0));
                voltearBb.setBit(5, bb.getBit((corrimiento + 2 > 7) ? corrimiento + 2 - 8 : corrimiento + 2));
                voltearBb.setBit(6, bb.getBit((corrimiento + 4 > 7) ? corrimiento + 4 - 8 : corrimiento + 4));
                voltearBb.setBit(7, bb.getBit((corrimiento + 6 > 7) ? corrimiento + 6 - 8 : corrimiento + 6));
            } else {
                // This branch mirrors the else branch of permuteBits, so the two calls only need
                // to agree on whether mode is zero or non-zero.
                voltearBb.setBit(0, bb.getBit((corrimiento + 7 > 7) ? corrimiento + 7 - 8 : corrimiento + 7));
                voltearBb.setBit(1, bb.getBit((corrimiento + 2 > 7) ? corrimiento + 2 - 8 : corrimiento + 2));
                voltearBb.setBit(2, bb.getBit((corrimiento + 4 > 7) ? corrimiento + 4 - 8 : corrimiento + 4));
                voltearBb.setBit(3, bb.getBit((corrimiento + 6 > 7) ? corrimiento + 6 - 8 : corrimiento + 6));
                voltearBb.setBit(4, bb.getBit((corrimiento + 1 > 7) ? corrimiento + 1 - 8 : corrimiento + 1));
                voltearBb.setBit(5, bb.getBit((corrimiento + 3 > 7) ? corrimiento + 3 - 8 : corrimiento + 3));
                voltearBb.setBit(6, bb.getBit((corrimiento + 5 > 7) ? corrimiento + 5 - 8 : corrimiento + 5));
                voltearBb.setBit(7, bb.getBit((corrimiento + 0 > 7) ? corrimiento + 0 - 8 : corrimiento + 0));
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_EncriptBytes:RMod_OrdBits", Log.getStackTraceString(e));
        }
        return voltearBb.bits;
    }
}
