package app.inject.core;

import app.inject.Provider;

/**
 * Marker subtype of Provider; it adds no members.
 */
public interface InstanceProvider<T> extends Provider<T> {
}
