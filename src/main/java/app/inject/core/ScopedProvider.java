package app.inject.core;

import app.inject.Provider;

/**
 * Caches the first value of the wrapped provider. The UNINITIALIZED sentinel, not null, marks the
 * empty state, so a provider that returns null is still called only once.
 */
public final class ScopedProvider<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> provider;

    private ScopedProvider(Provider<T> provider2) {
        this.provider = provider2;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        // Returns an existing ScopedProvider as it is, so a provider is never wrapped twice.
        return delegate instanceof ScopedProvider ? delegate : new ScopedProvider<>(delegate);
    }

    /**
     * Lets a re-entrant call on the same thread store a value first. The outer call accepts it
     * only if its own result is the identical object, and throws otherwise.
     */
    public static Object resolve(Object previous, Object provided) {
        boolean isInitialized = true;
        if (previous == UNINITIALIZED) {
            isInitialized = false;
        }
        if (!isInitialized || previous == provided) {
            return provided;
        }
        StringBuilder stringBuilder = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
        stringBuilder.append(previous);
        stringBuilder.append(" & ");
        stringBuilder.append(provided);
        stringBuilder.append(". This is likely due to a circular dependency.");
        throw new IllegalStateException(stringBuilder.toString());
    }

    @Override
    public T get() {
        // Double-checked locking: the volatile read skips the lock once a value is stored.
        Object obj = this.instance;
        if (obj == UNINITIALIZED) {
            synchronized (this) {
                obj = this.instance;
                if (obj == UNINITIALIZED) {
                    obj = this.provider.get();
                    this.instance = resolve(this.instance, obj);
                    // Drops the delegate after the first value is stored. It is never called
                    // again.
                    this.provider = null;
                }
            }
        }
        return (T) obj;
    }
}
