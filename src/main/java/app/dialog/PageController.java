/*
 * Reads and sets the current page index, which PageTab uses to show and select tabs.
 */
package app.dialog;

public interface PageController {
    public int getPage();

    public void setPage(int page);
}
