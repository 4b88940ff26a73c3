/*
 * Holds two identical tables, each mapping an S constant's ordinal to a case label from 1 to 4.
 */
package h.a;

// Ordinal lookup tables used by switch statements over S.
public final class Q {
    public static final int[] $SwitchMap$h$a$S = new int[S.values().length];
    public static final int[] $SwitchMap$h$a$S$;

    static {
        $SwitchMap$h$a$S[S.DEFAULT.ordinal()] = 1;
        $SwitchMap$h$a$S[S.ATOMIC.ordinal()] = 2;
        $SwitchMap$h$a$S[S.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$h$a$S[S.LAZY.ordinal()] = 4;
        // The second table is allocated only here, after the first is filled; any ordinal not
        // listed keeps Java's default 0 in both tables.
        $SwitchMap$h$a$S$ = new int[S.values().length];
        $SwitchMap$h$a$S$[S.DEFAULT.ordinal()] = 1;
        $SwitchMap$h$a$S$[S.ATOMIC.ordinal()] = 2;
        $SwitchMap$h$a$S$[S.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$h$a$S$[S.LAZY.ordinal()] = 4;
    }
}
