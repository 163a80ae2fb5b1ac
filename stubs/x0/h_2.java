// Stand-in for libGDX's Game under the name this code calls: libGDX's callbacks hand on to the
// names the game class overrides, and those hand on to Game.
package x0;

import com.badlogic.gdx.Game;

public abstract class h_2 extends Game {
    public abstract void e();

    public void f() {
        super.render();
    }

    public void d(int width, int height) {
        super.resize(width, height);
    }

    public void b() {
        super.pause();
    }

    public void a() {
        super.resume();
    }

    // Hides the old screen, shows the new one and sizes it.
    public void c(l_2 screen) {
        setScreen(screen);
    }

    @Override
    public void create() {
        e();
    }

    @Override
    public void render() {
        f();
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
}
