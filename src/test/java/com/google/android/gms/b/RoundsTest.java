/*
 * Checks, for each of four round classes built over a RoundState, that one call of a(null, null)
 * changes the state and keeps its 32 bit lanes apart. Two states that differ only in one lane, in
 * a random subset of fields, must still differ in no other lane after the call. Every declared
 * field of RoundState is written and read through reflection, so no field is left out of the
 * comparison.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

/** The four rounds over RoundState: bit lane i of the state after a call depends on lane i alone. */
public class RoundsTest {
    /**
     * Java does not fix the order of getDeclaredFields, but this one array is used for writing,
     * reading and naming failures, so the indices always line up.
     */
    private static final Field[] FIELDS = RoundState.class.getDeclaredFields();

    @Test
    public void eachLaneIsComputedFromTheSameLaneAlone() throws Exception {
        List<Function<RoundState, Round>> rounds = Arrays.asList(
                s -> new ii(s, (byte) 0), s -> new ij(s, (byte) 0),
                s -> new io(s, (byte) 0), s -> new ip(s, (byte) 0));
        // The fixed seed 3 gives the same states on every run, so a failing lane can be
        // reproduced.
        Random random = new Random(3);
        for (Function<RoundState, Round> round : rounds) {
            for (int lane = 0; lane < 32; lane++) {
                // For example, lane 5 gives the mask 0x20.
                int bit = 1 << lane;
                RoundState one = new RoundState();
                RoundState other = new RoundState();
                boolean changed = false;
                for (Field field : FIELDS) {
                    int value = random.nextInt();
                    field.setInt(one, value);
                    // The other state differs from the first in this lane only, in about half the fields.
                    field.setInt(other, random.nextBoolean() ? value ^ bit : value);
                }
                int[] before = values(one);
                round.apply(one).a(null, null);
                round.apply(other).a(null, null);
                int[] after = values(one);
                int[] otherAfter = values(other);
                for (int i = 0; i < FIELDS.length; i++) {
                    // Masking with ~bit drops the tested lane. For example, in lane 0, results
                    // 0b0110 and 0b0111 XOR to 1, which the mask clears, so the check passes.
                    assertEquals(FIELDS[i].getName(), 0, (after[i] ^ otherAfter[i]) & ~bit);
                    changed |= before[i] != after[i];
                }
                // A call that left the state untouched would pass the lane check trivially, so at
                // least one field of the first state must have changed.
                assertTrue("the round changes the state", changed);
            }
        }
    }

    private static int[] values(RoundState state) throws IllegalAccessException {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = FIELDS[i].getInt(state);
        }
        return values;
    }
}
