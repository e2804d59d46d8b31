package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that BoardActor.relayout places again after a resize, instead of visiting its
 * children; subclasses place themselves in layout().
 */
public abstract class GroupNode extends Group implements Control {
}
