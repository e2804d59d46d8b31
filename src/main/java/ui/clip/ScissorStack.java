/*
 * Maintains a stack of nested scissor rectangles in screen pixels and keeps the GL scissor test in
 * step with its top. drawClipped projects a local area to screen space. pushClip rounds that
 * rectangle, intersects it with the current top and applies it, and popClip restores the rectangle
 * beneath or turns the test off when the stack empties. Each push that returns true needs one
 * matching pop.
 */
package ui.clip;

import app.util.ObjectStack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class ScissorStack {
    /**
     * Each entry lies inside the one below it, and the top entry is the active scissor.
     */
    private static ObjectStack<Rectangle> clipStack = new ObjectStack<>();
    static Vector3 scratchVector = new Vector3();
    static final Rectangle scratchRect = new Rectangle();

    /**
     * Transforms the area by the matrix, projects its corners and stores the resulting screen rectangle in scissor.
     */
    public static void drawClipped(Camera projector, Matrix4 transform, Rectangle area, Rectangle scissor) {
        scratchVector.set(area.x, area.y, 0.0F);
        scratchVector.mul(transform);
        projector.project(scratchVector);
        Vector3 vector = scratchVector;
        scissor.x = vector.x;
        scissor.y = vector.y;
        // vector still refers to scratchVector, so this reuses the same object for the far corner.
        vector.set(area.x + area.width, area.y + area.height, 0.0F);
        scratchVector.mul(transform);
        projector.project(scratchVector);
        vector = scratchVector;
        // Width and height may come out negative if the transform or projection flips an axis;
        // normalizeRect in pushClip turns them positive.
        scissor.width = vector.x - scissor.x;
        scissor.height = vector.y - scissor.y;
    }

    private static void normalizeRect(Rectangle rect) {

        rect.x = Math.round(rect.x);
        rect.y = Math.round(rect.y);
        rect.width = Math.round(rect.width);
        rect.height = Math.round(rect.height);
        if (rect.width < 0.0F) {
            rect.width = -rect.width;
            // For example, x 50 with width -20 becomes x 30 with width 20, covering the same span.
            rect.x = rect.x - rect.width;
        }
        if (rect.height < 0.0F) {
            rect.height = -rect.height;
            rect.y = rect.y - rect.height;
        }

    }

    public static Rectangle popClip() {
        Rectangle popped = clipStack.pop();
        if (clipStack.size == 0) {
            // 3089 is GL_SCISSOR_TEST
            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        } else {
            Rectangle top = clipStack.peek();
            Gdx.gl.glScissor((int) top.x, (int) top.y, (int) top.width, (int) top.height);
        }

        return popped;
    }


    public static boolean pushClip(Rectangle rect) {
        normalizeRect(rect);
        if (clipStack.size == 0) {
            if (rect.width < 1.0F || rect.height < 1.0F) {
                return false;
            }

            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        } else {
            // Intersect with the clip area currently on top of the stack.
            Rectangle parent = clipStack.get(clipStack.size - 1);
            // For example, parent (0,0,100,100) and rect (80,50,40,40) give left 80, width 20,
            // bottom 50 and height 40.
            float left = Math.max(parent.x, rect.x);
            float width = Math.min(parent.x + parent.width, rect.x + rect.width) - left;
            if (width < 1.0F) {
                return false;
            }

            float bottom = Math.max(parent.y, rect.y);
            float height = Math.min(parent.y + parent.height, rect.y + rect.height) - bottom;
            if (height < 1.0F) {
                return false;
            }

            rect.x = left;
            rect.y = bottom;
            rect.width = width;
            rect.height = Math.max(1.0F, height);
        }

        // rect is stored by reference and has already been changed in place, so the caller should
        // not alter it while it is pushed.
        clipStack.push(rect);
        Gdx.gl.glScissor((int) rect.x, (int) rect.y, (int) rect.width, (int) rect.height);
        return true;
    }
}
