/*
 * Maps each of the five b_2.d_2 constants to a label from 1 to 5, for example the CPU_ACQUIRED
 * ordinal slot holds 3; an unlisted constant's slot stays 0.
 */
package h.a.c;

// Ordinal lookup table used by switch statements over b_2.d_2.
public final class c_2 {
    public static final int[] $SwitchMap$h$a$c$b_2$d_2 = new int[b_2.d_2.values().length];

    static {
        $SwitchMap$h$a$c$b_2$d_2[b_2.d_2.PARKING.ordinal()] = 1;
        $SwitchMap$h$a$c$b_2$d_2[b_2.d_2.BLOCKING.ordinal()] = 2;
        $SwitchMap$h$a$c$b_2$d_2[b_2.d_2.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$h$a$c$b_2$d_2[b_2.d_2.RETIRING.ordinal()] = 4;
        $SwitchMap$h$a$c$b_2$d_2[b_2.d_2.TERMINATED.ordinal()] = 5;
    }
}
