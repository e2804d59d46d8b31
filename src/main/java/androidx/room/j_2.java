package androidx.room;

import androidx.annotation.NonNull;

interface j_2 {

    @NonNull
    u.r_2 b();
}
