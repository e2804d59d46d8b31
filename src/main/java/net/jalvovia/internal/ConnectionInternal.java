/*
 * Abstract bridge to OkHttp internals: header building, applying a ConnectionSpec to an SSLSocket,
 * reading a response builder's code, connection-pool lookup, storage, eviction and deduplication,
 * the pool's route database, and attaching a failure to a Call. Callers go through the static
 * instance, which is null until an implementation is assigned to it.
 */
package net.jalvovia.internal;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import okhttp3.Route;
import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

public abstract class ConnectionInternal {
    public static ConnectionInternal instance;

    /**
     * Takes a whole raw header line, unlike addHeader, which takes a separate name and value.
     */
    public abstract void addLenient(Headers.Builder builder, String line);

    public abstract void addHeader(Headers.Builder builder, String name, String value);

    public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket sslSocket,
                                             boolean isFallback);

    public abstract int getCode(Response.Builder responseBuilder);

    public abstract boolean tryEvictConnection(ConnectionPool pool, RealConnection realConnection);

    public abstract Socket deduplicate(ConnectionPool pool, Address address,
                                       StreamAllocation streamAllocation);

    public abstract boolean equalsAddress(Address a, Address b);

    public abstract RealConnection getConnection(ConnectionPool pool, Address address,
                                      StreamAllocation streamAllocation, Route route);

    public abstract void putConnection(ConnectionPool connectionPool,
                                       RealConnection connection);

    public abstract okhttp3.internal.connection.RouteDatabase getRouteDatabase(ConnectionPool connectionPool);

    /**
     * Returns an IOException for the given call and failure.
     */
    public abstract IOException withFailure(Call request, IOException e);

}
