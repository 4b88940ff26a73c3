/*
 * Extends h_2 and re-exposes its static methods: each overload passes its arguments unchanged to
 * the h_2 method of the same name and parameter types, returning its result.
 */
package g.i;

public final class e_2 extends h_2 {
    public static int a(int i, int i1, int i2) {
        return h_2.a(i, i1, i2);
    }

    public static b_2 c(int i, int i1) {
        return h_2.c(i, i1);
    }

    public static long a(long l, long l1) {
        return h_2.a(l, l1);
    }

    public static int a(int i, int i1) {
        return h_2.a(i, i1);
    }

    public static int b(int i, int i1) {
        return h_2.b(i, i1);
    }

    public static d_2 d(int i, int i1) {
        return h_2.d(i, i1);
    }

    public static long b(long l, long l1) {
        return h_2.b(l, l1);
    }
}
