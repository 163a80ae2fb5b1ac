/*
 * Shows a loading screen, then hands its stage and asset manager to MenuScreen. show blocks until
 * the background and the two progress-bar images are loaded, builds the background, bar frame,
 * moving bar and percentage label, and then queues the eight textures in assetNames. Each unpaused
 * render advances the AssetManager, refreshes the label and slides the bar by the current
 * progress. When progress reaches 1, render fades the stage out, clears the UI, switches to
 * MenuScreen and fades the stage back in. hide forces any remaining loads to finish before dispose
 * detaches both groups.
 */
package app.bingo;

import static bingo.BingoGame.worldWidth;
import static bingo.BingoGame.worldHeight;
import static bingo.BingoGame.fontLarge;
import static bingo.BingoGame.overlayStage;
import static ui.widgets.WidgetFactory.newImage;
import static ui.widgets.WidgetFactory.newLabel;
import static ui.widgets.WidgetFactory.newScaledImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import bingo.BingoGame;
import ui.widgets.FrameAnimation;
import ui.widgets.WidgetFactory;

/**
 * Loading screen: queues assets, shows a progress bar and percentage, and moves to MenuScreen
 * once progress reaches 1.
 */
public class LoadingScreen extends InputAdapter implements Screen {
    public Label percentLabel;
    private Stage stage;
    private AssetManager assets;
    private FrameAnimation progressBar;
    private Group uiGroup;
    private InputMultiplexer inputHandler;
    /**
     * Set by pause and resume. While it is true, render skips act and assets.update, so loading
     * stalls but the last frame is still drawn.
     */
    boolean paused;
    /**
     * The last value of assets.getProgress, from 0 to 1, used as the fraction of the bar width to
     * shift the bar.
     */
    float progress;
    /**
     * getProgress stays at 1 on every later frame, so this flag makes sure the fade and screen
     * switch are queued only once.
     */
    private boolean loaded;
    private Group backgroundGroup;

    public LoadingScreen(AssetManager assets, Stage stage) {
        this.stage = stage;
        this.assets = assets;
        uiGroup = new Group();
        this.stage.addActor(uiGroup);
        inputHandler = new InputMultiplexer();
        // The stage gets input events before this adapter, and keyDown here never consumes a key.
        inputHandler.addProcessor(stage);
        inputHandler.addProcessor(this);
        backgroundGroup = new Group();
        // The background goes on the shared overlayStage, which render draws before stage, so it
        // stays behind the progress UI.
        overlayStage.addActor(backgroundGroup);
    }

    /**
     * Names are relative to the root passed to loadAssets. show queues them after the bar images,
     * so the bar tracks these loads.
     */
    public static String assetNames[] = new String[]{
            "transparent.png",
            "playbtn.png",
            "title.png",
            "dialog.png",
            "tt.png",
            "right.png",
            "block.png",
            "bingo.png",
    };

    /**
     * Only queues each root + name as a Texture and returns at once; the loading itself happens in
     * later assets.update calls. An empty array queues nothing.
     */
    public static void loadAssets(String root, String[] assetNames, AssetManager assets) {
        for (int i = 0; i < assetNames.length; i++) {
            assets.load(root + assetNames[i], Texture.class);
        }
    }

    @Override
    public void hide() {
        // Blocks until every queued texture is loaded, so the next screen can use them even if
        // this screen is left before progress reaches 1.
        assets.finishLoading();
        dispose();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void show() {

        stage.addAction(Actions.moveTo(0, 0));

        Gdx.input.setInputProcessor(inputHandler);
        // Catches the Android back key so it reaches the input processors instead of leaving the
        // app.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        assets.load(BingoGame.assetDir + "bg.jpg", Texture.class);
        assets.load(BingoGame.assetDir + "poutside.png", Texture.class);
        assets.load(BingoGame.assetDir + "pinside.png", Texture.class);

        // Blocks so the three images exist before the widgets below look them up in the asset
        // manager.
        assets.finishLoading();
        assets.update();

        newScaledImage(backgroundGroup, BingoGame.assetDir + "bg.jpg", 0, 0, worldWidth, worldHeight, 1f, true, Touchable.disabled, assets);
        newImage(uiGroup, BingoGame.assetDir + "pinside.png", worldWidth * 0.155f, worldHeight * 0.55f, worldWidth * 0.690f, worldWidth * 0.07f, 1f, 1f, true, Touchable.disabled, assets);

        // The bar is inset slightly inside the pinside frame, at x 0.160 instead of 0.155 and y
        // 0.552 instead of 0.55.
        this.progressBar = new FrameAnimation(uiGroup, WidgetFactory.loadTexture(BingoGame.assetDir + "poutside.png", assets), worldWidth * 0.160f, worldHeight * 0.552f, worldWidth * 0.680f, worldWidth * 0.063f);
        this.percentLabel = newLabel(uiGroup, "0 %", fontLarge, Color.WHITE, worldWidth * 0.4f, worldHeight * 0.46f, worldWidth * 0.200f, worldWidth * 0.200f, true, Touchable.disabled, false, Align.top);

        loadAssets(BingoGame.assetDir, assetNames, assets);

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Each resize re-centres the camera on the fixed point (360, 640) after the viewport
        // update.
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    public void dispose() {
        if (uiGroup != null) {
            uiGroup.clear();
            uiGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            overlayStage.act();
            stage.act();
            assets.update();
        }
        overlayStage.draw();
        stage.draw();
        progress = assets.getProgress();
        if (percentLabel != null) {
            // The cast truncates, so progress 0.437 shows "43 % ".
            percentLabel.setText((int)(assets.getProgress() * 100) + " % ");
            // Moves the bar to x = width × progress at its current y. For example, width 300 and
            // progress 0.5 place it at x 150.
            if (progressBar != null) progressBar.placeAt(progressBar.getWidth() * progress, progressBar.getY());
        }
        if (assets.getProgress() == 1 && (!loaded)) {
            loaded = true;
            // The fade-in after the switch restores the alpha of the shared stage, which
            // MenuScreen goes on to use.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                public void run() {
                    getUiGroup(LoadingScreen.this).clear();
                    BingoGame.instance.setScreen(new MenuScreen(getStage(LoadingScreen.this),
                            getAssets(LoadingScreen.this)));

                }

            }), Actions.fadeIn(0.35f)));
        }
    }

    /**
     * Static accessors that the anonymous Runnable in render uses to reach this screen's fields.
     */
    static Group getUiGroup (LoadingScreen f) {return f.uiGroup;}
    static AssetManager getAssets (LoadingScreen f) {return f.assets;}
    static Stage getStage(LoadingScreen f) {return f.stage;}

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }
    

}
