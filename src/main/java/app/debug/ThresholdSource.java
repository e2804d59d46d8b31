/*
 * Single-method interface for supplying a float through value().
 */
package app.debug;

public interface ThresholdSource {
    float value();
}
