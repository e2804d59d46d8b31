package androidx.room;

import androidx.annotation.NonNull;

/** A factory that wraps what another factory creates in an {@link f_2}. */
final class h_2 implements u.r_2.c_2 {
    @NonNull private final u.r_2.c_2 a;
    @NonNull private final a_2 b;

    h_2(@NonNull u.r_2.c_2 delegate, @NonNull a_2 callback) {
        this.a = delegate;
        this.b = callback;
    }

    @Override
    @NonNull
    public f_2 a(@NonNull u.r_2.b_2 configuration) {
        // Every helper the delegate creates is returned wrapped in a new f_2 carrying b, never
        // bare.
        return new f_2(a.a(configuration), b);
    }
}
