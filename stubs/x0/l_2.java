// Stand-in for libGDX's Screen under the name this code calls: libGDX's callbacks hand on to the
// names the screens write.
package x0;

import com.badlogic.gdx.Screen;

public abstract class l_2 implements Screen {
    public abstract void c();

    public abstract void i(float delta);

    public abstract void d(int width, int height);

    public abstract void b();

    public abstract void a();

    public abstract void E();

    @Override
    public void show() {
        c();
    }

    @Override
    public void render(float delta) {
        i(delta);
    }

    @Override
    public void resize(int width, int height) {
        d(width, height);
    }

    @Override
    public void pause() {
        b();
    }

    @Override
    public void resume() {
        a();
    }

    @Override
    public void hide() {
        E();
    }
}
