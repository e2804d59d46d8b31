package work;

import androidx.annotation.NonNull;
import androidx.lifecycle.o_2;

import b0.m_2;

public class OperationState implements m_2 {

    private final o_2<m_2.b_2> state;
    private final androidx.work.impl.utils.futures.c_2<m_2.b_2.c_2> future;

    public OperationState() {
        state = new o_2<>();
        future = androidx.work.impl.utils.futures.c_2.t();
        // Publishes m_2.b at construction, so the state starts set.
        setState(m_2.b);
    }

    /**
     * Publishes the new state and passes {@link m_2.b_2.c_2} and {@link m_2.b_2.a_2} states
     * on to the result future.
     * @param newState The new state.
     */
    public void setState(@NonNull m_2.b_2 newState) {
        // Always publishes first; only c_2 completes the future and a_2 fails it with a(); other
        // states leave it pending.
        state.f(newState);
        if (newState instanceof m_2.b_2.c_2) {
            future.p(((m_2.b_2.c_2) newState));
        } else if (newState instanceof m_2.b_2.a_2) {
            m_2.b_2.a_2 failure = (m_2.b_2.a_2) newState;
            future.q(failure.a());
        }
    }
}
