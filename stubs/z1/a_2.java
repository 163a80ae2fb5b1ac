// Stand-in for a libGDX Viewport of a world size, under the name this code calls: libGDX's
// FitViewport, which keeps the world's aspect ratio.
package z1;

import com.badlogic.gdx.utils.viewport.FitViewport;

public class a_2 extends FitViewport {
    public a_2(float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight);
    }
}
