/*
 * Reports whether neighbouring pages exist or are enabled, and moves to them.
 */
package app.dialog;

public interface PageNavigator {
    public boolean hasNext();

    public boolean hasPrevious();

    public boolean isNextEnabled();

    public boolean isPreviousEnabled();

    public void next();

    public void previous();
}
