// Stand-in for libGDX's Gdx under the name this code calls: each field hands its calls on to
// libGDX's module of that role.
package x0;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;

import b1.b_2;

public final class i_2 {
    public static final App a = new App();
    public static final Audio c = new Audio();
    public static final Input d = new Input();
    public static final Files e = new Files();
    public static final Net f = new Net();
    public static final GL g = new GL();

    public static final class App {
        // Opens the named preferences store.
        public q_2 j(String name) {
            return new q_2(Gdx.app.getPreferences(name));
        }
    }

    public static final class Audio {
        public b_2 d(FileHandle file) {
            return new b_2(Gdx.audio.newSound(file));
        }
    }

    public static final class Input {
        public void i(InputProcessor processor) {
            Gdx.input.setInputProcessor(processor);
        }

        // Catches the back key, so it reaches the processors instead of closing the app.
        public void c(boolean catchBack) {
            Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, catchBack);
        }
    }

    public static final class Files {
        public FileHandle b(String path) {
            return Gdx.files.internal(path);
        }
    }

    public static final class Net {
        public void a(String uri) {
            Gdx.net.openURI(uri);
        }
    }

    public static final class GL {
        public void d(float r, float g, float b, float a) {
            Gdx.gl.glClearColor(r, g, b, a);
        }

        public void b0(int mask) {
            Gdx.gl.glClear(mask);
        }
    }
}
