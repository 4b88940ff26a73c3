/*
 * Static facade whose methods start or run blocks by forwarding to i_2 or h_2 with every argument
 * unchanged; the overloads ending in an int and an Object take raw-typed arguments and pass those
 * two values through as well.
 */
package h.a;

public final class g_2 {
    public static X a(O scope, g.d.h_2 context, S start, g.g.a.c_2 block, int i, Object o) {
        return i_2.a(scope, context, start, block, i, o);
    }

    public static za b(O scope, g.d.h_2 context, S start, g.g.a.c_2 block, int i, Object o) {
        return i_2.b(scope, context, start, block, i, o);
    }

    /**
     * Goes to h_2 rather than i_2 and declares InterruptedException, so callers must catch or
     * rethrow it.
     */
    public static final <T> T a(g.d.h_2 context,
            g.g.a.c_2<? super O, ? super g.d.e_2<? super T>, ? extends Object> block) throws InterruptedException {
        return h_2.a(context, block);
    }

    public static Object a(g.d.h_2 context, g.g.a.c_2 block, int i, Object o) throws InterruptedException {
        return h_2.a(context, block, i, o);
    }

    /**
     * Returns za rather than X, and the block's continuation type is fixed to g.v.
     */
    public static final za b(O scope, g.d.h_2 context, S start,
            g.g.a.c_2<? super O, ? super g.d.e_2<? super g.v>, ? extends Object> block) {
        return i_2.b(scope, context, start, block);
    }

    public static final <T> X<T> a(O scope, g.d.h_2 context, S start,
            g.g.a.c_2<? super O, ? super g.d.e_2<? super T>, ? extends Object> block) {
        return i_2.a(scope, context, start, block);
    }

    /**
     * Same as the next overload but with no scope argument, going to a separate i_2 method.
     */
    public static final za a(g.d.h_2 context, S start, g.g.a.b_2<? super Throwable, g.v> onCompletion,
            g.g.a.c_2<? super O, ? super g.d.e_2<? super g.v>, ? extends Object> block) {
        return i_2.a(context, start, onCompletion, block);
    }

    public static final za a(O scope, g.d.h_2 context, S start, g.g.a.b_2<? super Throwable, g.v> onCompletion,
            g.g.a.c_2<? super O, ? super g.d.e_2<? super g.v>, ? extends Object> block) {
        return i_2.a(scope, context, start, onCompletion, block);
    }

    public static za a(g.d.h_2 context, S start, g.g.a.b_2 onCompletion, g.g.a.c_2 block, int i, Object o) {
        return i_2.a(context, start, onCompletion, block, i, o);
    }
}
