package app.ui;

/**
 * An actor that BoardActor.relayout places again after a resize; subclasses place themselves in
 * layout().
 */
public abstract class Actor extends com.badlogic.gdx.scenes.scene2d.Actor implements Control {
}
