/*
 * Static forwarders over l_2, which this class extends: each method hands its d_2 source and any
 * functions or strings to the matching l_2 method and returns what that gives, except one overload
 * that goes to h_2 instead.
 */
package g.k;

import java.util.Collection;
import java.util.List;

public final class e_2 extends l_2 {
    public static String a(d_2 source, CharSequence sequence, CharSequence sequence1, CharSequence sequence2, int i,
            CharSequence sequence3, g.g.a.b_2 function, int i1, Object o) {
        return l_2.a(source, sequence, sequence1, sequence2, i, sequence3, function, i1, o);
    }

    // Copies every element into the given collection and hands that collection back.
    public static <T, C extends Collection<? super T>> C a(d_2<? extends T> source, C collection) {
        l_2.a(source, collection);
        // The result is the very collection the caller passed in, so a call can fill an existing
        // collection and be chained on it without a second reference.
        return collection;
    }

    public static <T> d_2<T> a(d_2<? extends T> source, g.g.a.b_2<? super T, Boolean> function) {
        return l_2.a(source, function);
    }

    public static <T> Iterable<T> b(d_2<? extends T> source) {
        return l_2.b(source);
    }

    public static <T, R> d_2<R> c(d_2<? extends T> source, g.g.a.b_2<? super T, ? extends R> function) {
        return l_2.c(source, function);
    }

    public static <T, R> d_2<R> d(d_2<? extends T> source, g.g.a.b_2<? super T, ? extends R> function) {
        return l_2.d(source, function);
    }

    public static <T> d_2<T> a(d_2<? extends T> source) {
        return h_2.a(source);
    }

    public static <T> List<T> d(d_2<? extends T> source) {
        return l_2.d(source);
    }
}
