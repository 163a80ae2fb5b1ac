/*
 * Sets up the state every screen shares and then starts the first screen. create reads the stored
 * settings and fills the static fields (fonts, sounds, operator flags, the random source, the
 * overlay stage). It then hands the asset manager and the main stage to a LoadingScreen. Screens
 * reach the game through the static fields, so nothing may use them before create has run. pause
 * writes the sound and music flags and both best scores to the "common" preferences store, and
 * resume reads them back, so loadSettings and saveSettings must keep the same keys.
 */
package bingo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Random;

import app.bingo.LoadingScreen;

import ui.widgets.WidgetFactory;

public class BingoGame extends Game {
    /**
     * The fixed world size that every stage and camera is measured in; half of each, 360 and 640,
     * is where the camera is centred.
     */
    public static final float worldWidth = 720;
    public static final float worldHeight = 1280;
    /**
     * Set at the start of create, so it stays null until the backend calls create.
     */
    public static BingoGame instance;
    public static boolean muted;
    public static boolean musicOn;
    // Shared randomness and fonts used across screens/components.
    public static Random random;
    public static boolean[] enabledOperators;
    /**
     * Kept as given to the constructor; create checks it for null, so a game can run without a
     * host.
     */
    public AppSession host;
    public static int numberScore = 0;
    public static int equationScore = 0;
    // Best scores, persisted together with the sound and music settings.
    public static int bestNumber = 0;
    public static int bestEquation = 0;
    // Difficulty (0 Beginner, 1 Medium, 2 Expert) and mode (0 numbers, 1 equations, 2 random).
    public static int difficulty, mode;
    public AssetManager assets = new AssetManager();
    public static Stage overlayStage;
    /**
     * All seven fonts come from the same file at different scales and are null until create has
     * run.
     */
    public static BitmapFont fontMain, fontLarge, fontMedium, fontXLarge, fontSmall, fontHuge, fontTiny;
    public static float uiScale = 2;
    /**
     * Created in create and released in dispose; replacing one of these fields changes the sound
     * that every later play uses.
     */
    public static Sound clickSound, passSound, errorSound, objectSound;
    /**
     * Prefixed to the font file name, giving "bingo/main.fnt".
     */
    public static String assetDir = "bingo/";
    private Stage stage;
    private OrthographicCamera worldCamera;

    /**
     * Missing keys fall back to unmuted, music off and best scores of 0. If the "common" store
     * comes back null, every field keeps its current value.
     */
    public static void loadSettings() {
        // The defaults below apply key by key, so a store holding only some of the keys still gets
        // the rest filled in.
        Preferences prefs = Gdx.app.getPreferences("common");
        if (prefs != null) {
            muted = prefs.getBoolean("sound", false);
            musicOn = prefs.getBoolean("music", false);
            bestNumber = prefs.getInteger("bestnumber", 0);
            bestEquation = prefs.getInteger("bestequation", 0);
        }
    }

    public BingoGame(AppSession host) {
        this.host = host;
    }

    /**
     * Uses the same store name and keys that loadSettings reads, so a key renamed on only one side
     * loses its stored value. The flush call commits the writes.
     */
    public static void saveSettings() {
        Preferences prefs = Gdx.app.getPreferences("common");
        // Write the runtime settings and best scores to persistent storage.
        prefs.putBoolean("sound", muted);
        prefs.putBoolean("music", musicOn);
        prefs.putInteger("bestnumber", bestNumber);
        prefs.putInteger("bestequation", bestEquation);
        prefs.flush();
    }

    @Override
    public void resume() {
        // Reload the persisted settings.
        super.resume();
        loadSettings();
    }

    @Override
    public void pause() {
        // Persist the settings.
        super.pause();
        saveSettings();
    }

    @Override
    public void resize(int width, int height) {
        // Keep viewport/camera aligned to the new size.
        this.stage.getViewport().update(width, height);
        // 360 and 640 are half of worldWidth and worldHeight, so the camera looks at the world's
        // centre after the viewport is fitted to the new window.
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
        // overlayStage is static, but it is released here together with the instance's own stage,
        // so it lives only as long as this game.
        overlayStage.clear();
        overlayStage.dispose();
        passSound.dispose();
        clickSound.dispose();
        errorSound.dispose();
        objectSound.dispose();
        this.assets.dispose();
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void create() {
        // Load settings, then fonts, sounds, stages and the first screen.
        instance = this;
        loadSettings();
        // Each scale is a fraction of the world width: 720 × 0.00185 = 1.332 here, and 720 ×
        // 0.0012 = 0.864 for the next font.
        fontMain = WidgetFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.00185f);
        fontTiny = WidgetFactory.loadFont(assetDir + "main.fnt", worldWidth * 0.0012f);
        fontLarge = WidgetFactory.loadFont(assetDir + "main.fnt", 0.00185f * worldWidth);
        // 720 × 0.0015 = 1.08; the next two give 0.864 and 1.44, and the huge font gets 1.62.
        fontMedium = WidgetFactory.loadFont(assetDir + "main.fnt", 0.0015f * worldWidth);
        fontSmall = WidgetFactory.loadFont(assetDir + "main.fnt", 0.0012f * worldWidth);
        fontXLarge = WidgetFactory.loadFont(assetDir + "main.fnt", 0.002f * worldWidth);
        fontHuge = WidgetFactory.loadFont(assetDir + "main.fnt", 0.00225f * worldWidth);
        // Only the first of the four flags starts true.
        enabledOperators = new boolean[]{true, false, false, false};
        random = new Random();
        // host may be null, in which case setState is skipped.
        if (this.host != null) {
            this.host.setState(false, true);
        }
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.ogg"));
        passSound = Gdx.audio.newSound(Gdx.files.internal("sound/pass.ogg"));
        objectSound = Gdx.audio.newSound(Gdx.files.internal("sound/obj.ogg"));
        errorSound = Gdx.audio.newSound(Gdx.files.internal("sound/error.ogg"));
        this.stage = new Stage(new FitViewport(worldWidth, worldHeight));
        // Fitting the viewport once to the world size gives the stage a usable camera before the
        // backend's first resize call.
        this.stage.getViewport().update((int) worldWidth, (int) worldHeight);
        this.stage.getCamera().update();
        // Built with the library's default viewport, whose camera is replaced a few steps below.
        overlayStage = new Stage();
        // The camera is built and updated before the overlay viewport takes it.
        this.worldCamera = new OrthographicCamera(worldWidth, worldHeight);
        // The centre is (360, 640), so the overlay shows the same world area as the main stage.
        this.worldCamera.position.set(this.worldCamera.viewportWidth / 2.0f, this.worldCamera.viewportHeight / 2.0f, 0.0f);
        this.worldCamera.update();
        overlayStage.getViewport().setCamera(this.worldCamera);
        // Runs last, because the loading screen is handed the assets and the stage created above.
        setScreen(new LoadingScreen(this.assets, this.stage));
    }
}
