// Stand-in for libGDX's OrthographicCamera under the name this code calls.
package f1;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class i_2 extends OrthographicCamera {
    public i_2(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }

    public void c() {
        update();
    }
}
