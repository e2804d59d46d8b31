package app.ui;

/**
 * An actor that places itself again after a resize or a change of layout. BoardActor.relayout
 * calls it; a Control that holds other Controls passes the call on to them. A Control that is
 * also a libGDX Widget (Image, Label) ends with super.layout(), which validate() calls as well.
 */
public interface Control {
    void layout();
}
