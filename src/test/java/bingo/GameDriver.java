/*
 * Owns the single game that all tests share and runs every touch of game state on its render
 * thread. start launches the backend on a daemon thread, with preferences kept in a temporary
 * folder. It waits for the first menu and keeps that menu's stage and asset manager for screens
 * that tests build later. onRender hands a callable to the render thread and blocks until it
 * returns; run, waitFor, screen, named, tap and key all go through it. waitFor checks its
 * condition every 20 ms and fails after 10 s.
 */
package bingo;

import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.bingo.MenuScreen;

/**
 * Starts the game once for all tests, as DesktopLauncher does, and drives it the way a player
 * does: taps and keys go to the input processor the screens set, on the render thread.
 */
public final class GameDriver {
    // What the host was told, and every screen the game switched to, in order.
    public static final List<String> hostCalls = new CopyOnWriteArrayList<>();
    public static final List<Screen> screens = new CopyOnWriteArrayList<>();
    // The stage and assets the screens are handed.
    public static Stage stage;
    public static AssetManager assets;
    private static Thread renderThread;

    /**
     * Records each host call as a string, such as "setState false true", so tests can look for and
     * count them.
     */
    static class RecordingSession implements AppSession {
        @Override
        public void setState(boolean first, boolean second) {
            hostCalls.add("setState " + first + " " + second);
        }

        @Override
        public String getRateUrl() {
            hostCalls.add("getRateUrl");
            return "file:///dev/null";
        }

        @Override
        public void onResultShown() {
            hostCalls.add("onResultShown");
        }
    }

    public static synchronized void start() {
        // A set stage means the game is already running; synchronized keeps two callers from
        // launching it twice.
        if (stage != null) return;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Math Bingo");
        config.setWindowedMode(360, 640);
        try {
            // A fresh temporary folder keeps each run's stored settings apart from those of any
            // other run.
            String prefs = java.nio.file.Files.createTempDirectory("bingo-prefs") + "/";
            config.setPreferencesConfig(prefs, Files.FileType.Absolute);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // Records each screen before switching to it, so tests see every screen in the order it
        // was set.
        BingoGame game = new BingoGame(new RecordingSession()) {
            @Override
            public void setScreen(Screen screen) {
                screens.add(screen);
                super.setScreen(screen);
            }
        };
        // The application's constructor runs the game loop until the app exits, so it needs its
        // own thread; as a daemon thread it does not keep the JVM alive after the tests end.
        renderThread = new Thread(() -> new Lwjgl3Application(game, config), "render");
        renderThread.setDaemon(true);
        renderThread.start();
        long deadline = System.currentTimeMillis() + 20000;
        // Gdx.app alone is not enough, because instance is set only once create starts running.
        while (Gdx.app == null || BingoGame.instance == null) {
            if (System.currentTimeMillis() > deadline) fail("the game did not start");
            sleep();
        }
        waitFor("the menu", () -> BingoGame.instance.getScreen() instanceof MenuScreen);
        MenuScreen menu = (MenuScreen) screen();
        // Screens that tests build later are handed this same stage and asset manager.
        stage = menu.stage;
        assets = menu.assets;
    }

    public static <T> T onRender(Callable<T> task) {
        if (renderThread == null) start();
        // On the render thread the task runs at once; posting it and then waiting would block the
        // very thread that has to run it.
        if (Thread.currentThread() == renderThread) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            // A task that takes longer than 10 seconds ends in a TimeoutException, which the last
            // catch rethrows unchecked.
            return result.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Errors such as a failed assertion are rethrown unchanged, so JUnit reports them as
            // failures rather than as wrapped exceptions.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void run(Runnable task) {
        onRender(() -> {
            task.run();
            return null;
        });
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is evaluated through onRender, so it reads game state on the render
        // thread.
        while (!onRender(condition)) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            sleep();
        }
    }

    public static Object screen() {
        return onRender(() -> BingoGame.instance.getScreen());
    }

    public static Actor named(String name) {
        return onRender(() -> stage.getRoot().findActor(name));
    }

    // Touches the middle of the actor and lets go.
    public static void tap(Actor actor) {
        run(() -> {
            // The centre in the actor's own coordinates, for example (100, 50) for a 200 x 100
            // button, is turned into stage and then screen coordinates, which the input processor
            // expects.
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            actor.getStage().stageToScreenCoordinates(at);
            // Pointer 0 and button 0 are used, and the down and up events arrive in the same
            // frame.
            Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    // Taps the actor and waits until its press animation and what it runs are over.
    public static void press(Actor actor) {
        tap(actor);
        // The tapped actor's actions list empties once its press animation and the work it started
        // have ended.
        waitFor("the tap on " + actor.getName(), () -> actor.getActions().size == 0);
    }

    public static void key(int keycode) {
        // Only a key press is sent; no key release follows it.
        run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    // Waits for running transitions to end, then shows a fresh menu.
    public static MenuScreen toMenu() {
        start();
        // A transition still running on the root could act on the menu built next, so it is
        // allowed to finish first.
        waitFor("the stage to settle", () -> stage.getRoot().getActions().size == 0);
        return onRender(() -> {
            MenuScreen menu = new MenuScreen(stage, assets);
            BingoGame.instance.setScreen(menu);
            return menu;
        });
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
