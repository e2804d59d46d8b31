package net.jalvovia.internal;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import n6.a0_2;
import n6.a_2;
import n6.d_2;
import n6.h_2;
import n6.i_2;
import n6.p_2;
import n6.y_2;

import q6.c_2;
import q6.g_2;

/**
 * Hooks into connection internals reached through one static instance; it must be assigned before
 * any caller uses it, or calls fail with a null reference.
 */
public abstract class ConnectionInternal {
    public static ConnectionInternal instance;

    public abstract void addLenient(p_2.a_2 builder, String line);

    public abstract void addHeader(p_2.a_2 builder, String name, String value);

    public abstract void applyConnectionSpec(i_2 connectionSpec, SSLSocket sslSocket,
                                             boolean isFallback);

    public abstract int getCode(y_2.a_2 responseBuilder);

    public abstract boolean tryEvictConnection(h_2 pool, c_2 realConnection);

    public abstract Socket deduplicate(h_2 pool, a_2 address,
                                       g_2 streamAllocation);

    public abstract boolean equalsAddress(a_2 a, a_2 b);

    public abstract c_2 getConnection(h_2 pool, a_2 address,
                                      g_2 streamAllocation, a0_2 protocol);

    public abstract void putConnection(h_2 connectionPool,
                                       c_2 connection);

    public abstract q6.d_2 getRouteDatabase(h_2 connectionPool);

    public abstract IOException withFailure(d_2 request, IOException e);

}
