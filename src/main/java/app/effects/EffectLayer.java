/*
 * An empty Group used as one of the two sliding panels; its static restY, 0 until assigned, is
 * shared by every instance and the constructor ignores its argument.
 */
package app.effects;

import app.proto.GameScreen;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A layer of the board screen. In the horizontal layout a tap on the background slides it in to
 * restY while the menu bar slides out, and back again. Nothing in the tree puts anything on it,
 * so it shows nothing.
 */
public class EffectLayer extends Group {

	/** The y it comes to rest at when it slides in. */
	public static float restY;

	public EffectLayer(GameScreen game) {
	}
}
