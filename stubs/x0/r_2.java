// Stand-in for libGDX's InputProcessor under the name this code calls: the screens write keyDown
// only, and every other event is left unhandled.
package x0;

import com.badlogic.gdx.InputProcessor;

public interface r_2 extends InputProcessor {
    default boolean keyUp(int keycode) {
        return false;
    }

    default boolean keyTyped(char character) {
        return false;
    }

    default boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    default boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    default boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    default boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    default boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
