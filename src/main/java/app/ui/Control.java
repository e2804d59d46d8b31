/*
 * The single hook that BoardActor.relayout calls on each Control it reaches.
 */
package app.ui;

/**
 * An actor that places itself again after a resize or a change of layout. BoardActor.relayout
 * calls it; a Control that holds other Controls passes the call on to them.
 */
public interface Control {
    void updateLayout();
}
