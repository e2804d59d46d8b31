/*
 * A horizontally scrolling strip of theme tiles with left and right arrow buttons. Tiles go into
 * stripGroup inside a CarouselContent scroll pane, and each one takes a 90-unit slot, so a slot
 * number times 90 gives its scroll offset. The arrows call next and previous through
 * PageNavigator, which move one slot at a time. relayout switches between the 436-wide portrait
 * size and the 642-wide landscape size according to GameScreen.horizontalLayout.
 */
package app.cardtheme;

import app.dialog.PageArrowButton;
import app.dialog.PageNavigator;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.proto.GameScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import scene.NodeContainer;

public class ThemeCarousel extends NodeContainer implements PageNavigator {

	private CarouselContent		carousel;
	private NodeContainer		stripGroup;
	private Actor				leftArrow;
	private Actor				rightArrow;

	public ThemeCarousel (final GameScreen game) {

		// carousel
		this.setSize(436.0F, 160.0F);
		this.setTransform(false);

		// carousel content
		this.stripGroup = new NodeContainer();
		this.stripGroup.setHeight(160f);
		this.stripGroup.setTransform(false);

		this.carousel = new CarouselContent(this.stripGroup);
		// Centres the 360-wide viewport: (436 - 360) / 2 = 38.
		this.carousel.setBounds((getWidth() - 360.0F) / 2.0F, 0f, 360f, 160f);
		this.addActor(carousel);

		// navigation button

		this.leftArrow = createArrow(game, -1, 0.0F, 56.0F);
		this.addActor(leftArrow);

		this.rightArrow = createArrow(game, 1, 388.0F, 56.0F);
		this.addActor(rightArrow);
	}

	private PageArrowButton createArrow (final GameScreen game, final int arrowDir, final float x,
		final float y) {
		PageArrowButton ret = new PageArrowButton(this, game.getAdLayer(), arrowDir);
		ret.setPosition(x, y);
		return ret;
	}

	// items are laid out 90 units apart
	public void addItem (final ThemeItem item) {
		// The new tile's slot is the current child count. With two tiles already present, the
		// third lands at 2*90+13 = 193. The width then grows to count*90 so the pane can scroll
		// over every slot.
		item.setPosition((this.stripGroup.getChildren().size * 90) + 13.0F, 32.0F);
		this.stripGroup.addActor(item);
		this.stripGroup.setWidth(this.stripGroup.getChildren().size * 90);
	}

	public void relayout () {
		if (GameScreen.horizontalLayout) {

			// carousel
			this.setSize(642.0F, 160.0F);
			// carousel content
			this.carousel.setBounds((getWidth() - 460.0F) / 2.0F, 0f, 460f, 160f);
			// nav buttons
			this.leftArrow.setPosition(40.0F, 56.0F);
			this.rightArrow.setPosition(554.0F, 56.0F);
		} else {

			// carousel
			this.setSize(436.0F, 160.0F);
			// carousel content
			this.carousel.setBounds((getWidth() - 360.0F) / 2.0F, 0f, 360f, 160f);
			// nav buttons
			this.leftArrow.setPosition(0.0F, 56.0F);
			this.rightArrow.setPosition(388.0F, 56.0F);
		}
		this.carousel.layout();
	}

	// shows the item before the given one, clamped so that four items stay visible
	public void scrollToIndex (int index) {
		// Example with 12 tiles: index 10 gives 9 > 8, so it clamps to 8 and the last four tiles
		// fill the view. Index 3 becomes 2, and index 0 becomes -1, then 0. With fewer than four
		// tiles the clamp goes negative and ends at 0.
		if (index - 1 > this.stripGroup.getChildren().size - 4) {
			index = this.stripGroup.getChildren().size - 4;
		} else {
			index--;
		}
		if (index < 0) {
			index = 0;
		}
		// snapTo sets both the visual and the target scroll, so the pane jumps there without
		// animating.
		this.carousel.snapTo(index * 90);
	}

	@Override
	public void next () {
		// Truncation gives the slot at the left edge. Stepping stops once the last four slots are
		// in view.
		int pageIndex = (int) (carousel.getScrollX() / 90.0F);
		if (pageIndex < this.stripGroup.getChildren().size - 4) {
			carousel.scrollTo((++pageIndex) * 90);
		}
	}

	@Override
	public boolean isNextEnabled () {
		return true;
	}

	@Override
	public void previous () {
		float x = carousel.getScrollX();
		int pageIndex = (int) (x / 90.0F);
		// Part-way into a slot, it returns to that slot's start; exactly on a boundary, it steps
		// one slot back. Example: x 135 is slot 1 with 45 over, so it scrolls to 90, while x 90
		// scrolls to 0. At 0 nothing happens.
		if (x - (pageIndex * 90) > 0.0F) {
			if (pageIndex >= 0) {
				carousel.scrollTo(pageIndex * 90);
			}
		} else {
			if (pageIndex >= 1) {
				carousel.scrollTo((pageIndex - 1) * 90);
			}
		}
	}

	@Override
	public boolean hasNext () {
		// Uses the animated visual position, so the answer follows what is on screen during a
		// scroll rather than the target.
		return (this.carousel.getVisualScrollX() < this.carousel.getMaxX());
	}

	@Override
	public boolean hasPrevious () {
		return (this.carousel.getVisualScrollX() > 0.0F);
	}

	@Override
	public boolean isPreviousEnabled () {
		return true;
	}

	public static class CarouselContent extends ScrollPane {
		@Override
		public boolean notify (final Event event, final boolean capture) {
			// Cancelling a handled event after the bubbling pass stops a tap on a tile from
			// propagating further up to ancestor actors.
			boolean ret = super.notify(event, capture);
			if (event.isHandled() && !capture) {
				event.cancel();
			}
			return ret;
		}

		public void snapTo (float x) {
			visualScrollX(x);
			setScrollX(x);
		}

		public void scrollTo (float x) {
			setScrollX(x);
		}

		@Override
		public void draw (final Batch canvas, final float alpha) {
			// restore the canvas color after drawing the children
			float x = canvas.getColor().toFloatBits();
			super.draw(canvas, alpha);
			canvas.setPackedColor(x);
		}

		public CarouselContent(Actor node) {
			super(node);
		}
	}
}
