/*
 * ThresholdSource with min, max and limit fields; the no-argument constructor sets limit to
 * positive infinity, and value() reports min, which starts at 0.
 */
package app.debug;

public class Threshold implements ThresholdSource {
    private float min = 0.0f;
    private float max = 0.0f;
    private float limit;

    public Threshold() {
        this(Float.POSITIVE_INFINITY);
    }

    public Threshold(float limit) {
        this.limit = limit;
    }

    @Override
    public float value() {
        return min;
    }
}
