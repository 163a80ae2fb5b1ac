package bingo;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import f1.i_2;

import java.util.Random;

import app.bingo.LoadingScreen;

import ui.widgets.WidgetFactory;

import x0.h_2;
import x0.q_2;

import y0.d_2;

import b1.b_2;

import z1.a_2;

public class BingoGame extends h_2 {
    public static final float baseHeight = 720;
    public static final float baseWidth = 1280;
    public static BingoGame instance;
    public static boolean soundOn;
    public static boolean musicOn;
    // Shared randomness and fonts used across screens/components.
    public static Random random;
    public static boolean[] stateFlags;
    public AppSession host;
    public static int numberScore = 0;
    public static int equationScore = 0;
    // Best scores, persisted together with the sound and music settings.
    public static int bestNumber = 0;
    public static int bestEquation = 0;
    // Difficulty (0 Beginner, 1 Medium, 2 Expert) and mode (0 numbers, 1 equations, 2 random).
    public static int unusedCounterA, unusedCounterB;
    public d_2 assets = new d_2();
    public static Stage overlayStage;
    public static BitmapFont fontMain, fontLarge, fontMedium, fontXLarge, fontSmall, fontHuge, fontTiny;
    public static float uiScale = 2;
    public static b_2 clickSound, passSound, errorSound, objectSound;
    public static String assetDir = "bingo/";
    private Stage stage;
    private i_2 worldCamera;

    /**
     * Missing keys fall back to sound off, music off and best scores of 0. If the "common" store
     * comes back null, every field keeps its current value.
     */
    public static void loadSettings() {
        q_2 prefs = x0.i_2.a.j("common");
        if (prefs != null) {
            soundOn = prefs.a("sound", false);
            musicOn = prefs.a("music", false);
            bestNumber = prefs.c("bestnumber", 0);
            bestEquation = prefs.c("bestequation", 0);
        }
    }

    public BingoGame(AppSession host2) {
        this.host = host2;
    }

    /**
     * Uses the same store name and keys that loadSettings reads, so a key renamed on only one side
     * loses its stored value. The flush call commits the writes.
     */
    public static void saveSettings() {
        q_2 prefs = x0.i_2.a.j("common");
        // Write the runtime settings and best scores to persistent storage.
        prefs.d("sound", soundOn);
        prefs.d("music", musicOn);
        prefs.b("bestnumber", bestNumber);
        prefs.b("bestequation", bestEquation);
        prefs.flush();
    }

    @Override
    public void a() {
        // Reload the persisted settings.
        super.a();
        loadSettings();
    }

    @Override
    public void b() {
        // Persist the settings.
        super.b();
        saveSettings();
    }

    @Override
    public void d(int width, int height) {
        // Keep viewport/camera aligned to the new size.
        this.stage.getViewport().update(width, height);
        this.stage.getCamera().position.x = 360.0f;
        this.stage.getCamera().position.y = 640.0f;
        this.stage.getCamera().update();
    }

    @Override
    public void dispose() {
        // Release the stages, sounds and assets owned by this game.
        super.dispose();
        this.stage.clear();
        this.stage.dispose();
        overlayStage.clear();
        overlayStage.dispose();
        passSound.dispose();
        clickSound.dispose();
        errorSound.dispose();
        objectSound.dispose();
        this.assets.dispose();
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void e() {
        // Load settings, then fonts, sounds, stages and the first screen.
        instance = this;
        loadSettings();
        fontMain = WidgetFactory.loadFont(assetDir + "main.fnt", baseHeight * 0.00185f);
        fontTiny = WidgetFactory.loadFont(assetDir + "main.fnt", baseHeight * 0.0012f);
        fontLarge = WidgetFactory.loadFont(assetDir + "main.fnt", 0.00185f * baseHeight);
        fontMedium = WidgetFactory.loadFont(assetDir + "main.fnt", 0.0015f * baseHeight);
        fontSmall = WidgetFactory.loadFont(assetDir + "main.fnt", 0.0012f * baseHeight);
        fontXLarge = WidgetFactory.loadFont(assetDir + "main.fnt", 0.002f * baseHeight);
        fontHuge = WidgetFactory.loadFont(assetDir + "main.fnt", 0.00225f * baseHeight);
        // Only the first of the four flags starts true.
        stateFlags = new boolean[]{true, false, false, false};
        random = new Random();
        // host may be null, in which case setState is skipped.
        if (this.host != null) {
            this.host.setState(false, true);
        }
        clickSound = x0.i_2.c.d(x0.i_2.e.b("sound/click.ogg"));
        passSound = x0.i_2.c.d(x0.i_2.e.b("sound/pass.ogg"));
        objectSound = x0.i_2.c.d(x0.i_2.e.b("sound/obj.ogg"));
        errorSound = x0.i_2.c.d(x0.i_2.e.b("sound/error.ogg"));
        a_2 uiViewport = new a_2(baseHeight, baseWidth);
        this.stage = new Stage(uiViewport);
        this.stage.getViewport().update((int) baseHeight, (int) (baseWidth));
        this.stage.getCamera().update();
        overlayStage = new Stage();
        // The camera is built and updated before the overlay viewport takes it.
        i_2 cam = new i_2(baseHeight, baseWidth);
        this.worldCamera = cam;
        cam.position.set(cam.viewportWidth / 2.0f, this.worldCamera.viewportHeight / 2.0f, 0.0f);
        this.worldCamera.c();
        overlayStage.getViewport().setCamera(this.worldCamera);
        // Runs last, because the loading screen is handed the assets and the stage created above.
        c(new LoadingScreen(this.assets, this.stage));
    }
}
