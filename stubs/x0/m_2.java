// Stand-in for libGDX's InputMultiplexer under the name this code calls.
package x0;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public class m_2 extends InputMultiplexer {
    public m_2(InputProcessor... processors) {
        super(processors);
    }

    public void a(InputProcessor processor) {
        addProcessor(processor);
    }
}
