package g.l;

import java.io.IOException;
import java.util.List;

public final class r extends I {
    public static String a(String s, char c, char c1, boolean z, int i, Object o) {
        return B.a(s, c, c1, z, i, o);
    }

    public static CharSequence f(CharSequence sequence) {
        return G.f(sequence);
    }

    public static Long c(String s) {
        return A.c(s);
    }

    public static String a(String s, String s1, int i, Object o) {
        return u.a(s, s1, i, o);
    }

    public static boolean a(String s, String s1, boolean z, int i, Object o) {
        return B.a(s, s1, z, i, o);
    }

    public static CharSequence a(CharSequence sequence, int i, int i1) {
        return G.a(sequence, i, i1);
    }

    public static String c(String s, int i) {
        return I.c(s, i);
    }

    public static int a(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return G.a(sequence, s, i, z, i1, o);
    }

    public static String a(String s, String s1, String s2, int i, Object o) {
        return G.a(s, s1, s2, i, o);
    }

    public static boolean a(CharSequence sequence) {
        return B.a(sequence);
    }

    public static String a(String s, String s1, String s2, boolean z, int i, Object o) {
        return B.a(s, s1, s2, z, i, o);
    }

    public static String a(String s, CharSequence sequence) {
        return G.a(s, sequence);
    }

    public static boolean b(String s, String s1, boolean z, int i, Object o) {
        return B.b(s, s1, z, i, o);
    }

    public static String d(String s, int i) {
        return I.d(s, i);
    }

    public static String a(String s, char c, String s1, int i, Object o) {
        return G.a(s, c, s1, i, o);
    }

    public static boolean b(String s, String s1, boolean z) {
        return B.b(s, s1, z);
    }

    public static boolean a(CharSequence sequence, CharSequence sequence1, boolean z) {
        return G.a(sequence, sequence1, z);
    }

    public static String a(String s) {
        return u.a(s);
    }

    public static String b(String s, CharSequence sequence) {
        return G.b(s, sequence);
    }

    public static int b(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return G.b(sequence, s, i, z, i1, o);
    }

    public static int a(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return G.a(sequence, c, i, z, i1, o);
    }

    public static List a(CharSequence sequence, char[] cs, boolean z, int i, int i1, Object o) {
        return G.a(sequence, cs, z, i, i1, o);
    }

    public static List a(CharSequence sequence, String[] ss, boolean z, int i, int i1, Object o) {
        return G.a(sequence, ss, z, i, i1, o);
    }

    public static boolean a(CharSequence sequence, CharSequence sequence1, boolean z, int i, Object o) {
        return G.a(sequence, sequence1, z, i, o);
    }

    public static boolean b(CharSequence sequence, CharSequence sequence1, boolean z, int i, Object o) {
        return G.b(sequence, sequence1, z, i, o);
    }

    public static Integer b(String s) {
        return A.b(s);
    }

    public static boolean c(String s, String s1, boolean z, int i, Object o) {
        return B.c(s, s1, z, i, o);
    }

    public static <T> void a(Appendable appendable, T o, g.g.a.b_2<? super T, ? extends CharSequence> function)
            throws IOException {
        y.a(appendable, o, function);
    }
}
