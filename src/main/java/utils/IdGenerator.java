/*
 * Returns a random UUID string of 36 characters with hyphens, different on each call.
 */
package utils;

import java.util.UUID;

/**
 * Makes session ids.
 */
public class IdGenerator {
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
