/*
 * Runs the menu where the player toggles which of four operators are on, cycles the difficulty,
 * picks a mode and then starts a BingoScreen. show resets the shared BingoGame difficulty, mode
 * and enabledOperators. It then builds named tt.png images on uiGroup, each carrying its label
 * Container as its user object. A single listener on uiGroup hit-tests each touch and dispatches
 * on the name of the hit actor. Every touch makes uiGroup untouchable until the press animation's
 * Runnable has handled it, and the start and back branches fade the stage and pass the same stage
 * and asset manager to the next screen.
 */
package app.bingo;

import static bingo.BingoGame.worldWidth;
import static bingo.BingoGame.worldHeight;
import static bingo.BingoGame.fontLarge;
import static bingo.BingoGame.fontMedium;
import static bingo.BingoGame.fontTiny;
import static bingo.BingoGame.fontXLarge;
import static bingo.BingoGame.overlayStage;
import static bingo.BingoGame.muted;
import static bingo.BingoGame.enabledOperators;
import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
import static ui.widgets.WidgetFactory.newColoredImage;
import static ui.widgets.WidgetFactory.newLabel;
import static ui.widgets.WidgetFactory.newNamedContainerLabel;
import static ui.widgets.WidgetFactory.newNamedImage;
import static ui.widgets.WidgetFactory.newScaledImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import bingo.BingoGame;
import screens.BingoScreen;

public class MenuScreen extends InputAdapter implements Screen {
    /**
     * Set by pause and resume. While it is true, render stops acting both stages, so fades and
     * press animations freeze.
     */
    boolean paused;
    /**
     * Set while a selection or back press is being handled and cleared when a branch finishes.
     * keyDown only acts when it is false.
     */
    boolean busy;
    public Stage stage;
    public AssetManager assets;
    /**
     * Holds every interactive widget and the single touch listener, and its touchable flag gates
     * input between taps.
     */
    Group uiGroup;
    private Group backgroundGroup;

    public MenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        uiGroup = new Group();
        this.stage.addActor(uiGroup);
        backgroundGroup = new Group();
        overlayStage.addActor(backgroundGroup);
    }

    @Override
    public void hide() {
        // Runs the onExit hook, clears busy and then detaches this screen's groups.
        onExit();
        busy = false;
        dispose();
    }

    /**
     * Fades both stages out and back in over 0.35 s each. At the stage's midpoint it builds a
     * fresh MenuScreen on the same stage and assets, whose show resets difficulty, mode and
     * operators again. uiGroup is not re-enabled here because the new screen brings its own group.
     */
    public void goBack() {
        busy = true;
        overlayStage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.fadeIn(0.35f)));
        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
            public void run() {
                busy = false;
                BingoGame.instance.setScreen(new MenuScreen(stage, assets));
            }

        }), Actions.fadeIn(0.35f)));
    }

    /**
     * Empty hook that hide calls before dispose.
     */
    public void onExit() {}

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
        // These shared values reset on every show, so choices from an earlier round do not carry
        // over into a new menu.
        BingoGame.difficulty = 0;
        BingoGame.mode = 0;
        // only the first operator starts enabled
        for (byte i = 0; i < enabledOperators.length; i++) enabledOperators[i] = (i == 0);

        // Called only when a host is set.
        if (BingoGame.instance.host != null) BingoGame.instance.host.setState(false, true);

        // The background animates to alpha 0.7 over one second, dimming it behind the menu.
        newColoredImage(backgroundGroup, BingoGame.assetDir + "bg.jpg", Color.WHITE, 0, 0, worldWidth, worldHeight, 1f, true, disabled, assets).addAction(Actions.sequence(
                Actions.alpha(0.7f, 1)
        ));

        // Named "back" so the listener's case-insensitive back branch matches. Its label container
        // is its user object, so a press scales both.
        Actor playbtn = newNamedImage(uiGroup, BingoGame.assetDir + "playbtn.png", worldWidth * 0.025f, worldHeight * 0.90f, worldWidth * 0.15f, worldWidth * 0.090f, 1f, true, enabled, "back", assets);
        playbtn.setUserObject(newNamedContainerLabel(uiGroup, "Back", fontTiny, Color.WHITE, playbtn.getX() + playbtn.getWidth() * 0.32f ,
                playbtn.getY() + playbtn.getHeight() * 0.475f, worldWidth * 0.05f, true, disabled, false, Align.top, ""));

        newLabel(uiGroup, "Select Operator".toUpperCase(), fontXLarge, Color.WHITE, worldWidth * 0.475f, worldHeight * 0.925f,
                worldWidth * 0.02f, worldWidth * 0.02f, true, disabled, false, Align.top);

        // Keeps each operator image so the all-off rule below can reach the Addition label through
        // selectedFunction[0].
        final Image selectedFunction[] = new Image[4];
        final String[] availableFunctions = {"Addition", "Subtraction", "Multiply", "Division"};
        for (byte i = 0; i < availableFunctions.length; i++) {
            // Two-column grid: i%2 picks the column and i/2 the row. Index 0 is at x 0.1w, index 1
            // at 0.55w, and indices 2 and 3 sit one row lower by 0.18w. The lowercased name must
            // equal a listener branch, and i must equal the enabledOperators index.
            Image availablefunction = newNamedImage(uiGroup, BingoGame.assetDir + "tt.png", worldWidth*0.1f + worldWidth* 0.45f * (i%2), worldHeight* 0.765f - worldWidth* 0.180f*(i/2), worldWidth * 0.35f, worldWidth * 0.100f, 1f, true, enabled, availableFunctions[i].toLowerCase(), assets);
            // The label is placed at 0.41 of the image width and half its height, relative to the
            // image's corner.
            Container availablefunctionContainer = newNamedContainerLabel(uiGroup, availableFunctions[i], fontMedium, Color.WHITE, availablefunction.getX() + availablefunction.getWidth() * 0.41f, availablefunction.getY() + availablefunction.getHeight() * 0.5f, worldWidth * 0.05f, true, disabled, false, Align.top, "");
            availablefunction.setUserObject(availablefunctionContainer);
            selectedFunction[i] = availablefunction;

            // After the reset above only index 0 is enabled, so Addition starts white and the
            // other three start gray.
            if (!enabledOperators[i]) ((Label)availablefunctionContainer.getActor()).setColor(Color.GRAY);
        }

        newLabel(uiGroup, "Select    Difficulty".toUpperCase(), fontXLarge, Color.WHITE, worldWidth * 0.475f, worldHeight * 0.625f,
                worldWidth * 0.02f, worldWidth * 0.02f, true, disabled, false, Align.top);

        // Runs once, building one difficulty item. Its name and label come from difficulty, which
        // show has just set to 0, so it starts as "beginner" with the text BEGINNER.
        for (byte i = 0; i < 1; i++) {

            Image availableDifficultyItem = newNamedImage(uiGroup, BingoGame.assetDir + "tt.png"  , worldWidth * 0.325f, worldHeight * 0.475f, worldWidth * 0.35f, worldWidth * 0.1f, 1f, true, enabled, ((BingoGame.difficulty == 0) ? "Beginner" : (BingoGame.difficulty == 1) ? "Medium" : "Expert").toLowerCase(), assets);
            Container availableDifficultyItemContainer = newNamedContainerLabel(uiGroup, 
                ((BingoGame.difficulty == 0) ? "Beginner" : (BingoGame.difficulty == 1) ? "Medium" : "Expert").toUpperCase(), 
                    fontMedium, Color.WHITE,
                    availableDifficultyItem.getX() + availableDifficultyItem.getWidth() * 0.41f,
                    availableDifficultyItem.getY() + availableDifficultyItem.getHeight() * 0.5f,
                    worldWidth * 0.05f, true, disabled, false, Align.top, "");

            availableDifficultyItem.setUserObject(availableDifficultyItemContainer);
        }

        newLabel(uiGroup, "Select    Mode".toUpperCase(), fontXLarge, Color.WHITE, worldWidth * 0.475f, worldHeight * 0.445f,
                worldWidth * 0.02f, worldWidth * 0.02f, true, disabled, false, Align.top);

        String[] availableMode = {"Find Numbers", "Solve Equation"};
        for (byte i = 0; i < availableMode.length; i++) {
            // Items sit at x 0.075w and 0.55w on one row. Their lowercased names are matched by
            // prefix in the listener.
            Image availableModeItem = newNamedImage(uiGroup, BingoGame.assetDir + "tt.png", worldWidth*0.075f + worldWidth* 0.475f * (i%2) + ((i == 2) ? worldWidth* 0.2375f : 0), worldHeight* 0.305f - worldWidth* 0.180f*(i/2), worldWidth * 0.375f, worldWidth * 0.100f, 1f, true, enabled, availableMode[i].toLowerCase(), assets);
            // The label offset is 0.421 of the wider 0.375w mode image, slightly more than the
            // 0.41 used for the operator items.
            Container availableModeItemContainer = newNamedContainerLabel(uiGroup, availableMode[i], fontMedium, Color.WHITE, availableModeItem.getX() + availableModeItem.getWidth() * 0.421f, availableModeItem.getY() + availableModeItem.getHeight() * 0.5f, worldWidth * 0.05f, true, disabled, false, Align.top, "");
            availableModeItem.setUserObject(availableModeItemContainer);
        }

        // The arrow sits 0.05 of worldWidth left of the first mode item, at 0.075 - 0.05 = 0.025.
        // That is the same offset the listener uses, so it starts on Find Numbers, which matches
        // mode = 0.
        Image selectedMode = newScaledImage(uiGroup, BingoGame.assetDir + "right.png", worldWidth*0.075f - worldWidth* 0.05f, worldHeight* 0.305f, worldWidth * 0.100f, worldWidth * 0.100f, 1f, true, disabled, assets);

        // With one task, i is always 0, so the image is named "start". The sound-toggle names
        // "son" and "soff" and the dark-gray styling apply only at index 1.
        final String[] tasks = {"Start"};
        for (byte i = 0; i < tasks.length; i++) {
            Image task = newNamedImage(uiGroup, BingoGame.assetDir + "playbtn.png", worldWidth *0.325f, worldHeight * 0.135f - i * (worldWidth * 0.30f), worldWidth * 0.350f, worldWidth * 0.175f, 1f, true, enabled, (i == 1) ? (muted)? "soff": "son" : tasks[i].toLowerCase(), assets);
            task.setUserObject(newNamedContainerLabel(uiGroup, tasks[i].toUpperCase(), fontLarge, Color.WHITE, task.getX() + task.getWidth() * 0.4f, task.getY() + task.getHeight() * 0.56f, worldWidth * 0.05f, true, disabled, false, Align.top, ""));

            if ((i == 1) && muted) {
                task.setColor(Color.DARK_GRAY);
                ((Label) ((Container) task.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
            }
        }



        uiGroup.addListener(new InputListener() {

            public boolean touchDown (InputEvent event, final float x, final float y, int pointer, int button) {
                // Only the first pointer is handled, so extra touches in a multi-touch gesture are
                // ignored.
                if (pointer == 0) {

                    // Hits with touchable checks on, so the disabled labels are skipped and the
                    // named images underneath are found. A hit with no name ends handling without
                    // locking the group.
                    final Actor target = uiGroup.hit(x, y, true);
                    if (target == null) return false;
                    if (target.getName() == null) return false;
                    // Locking the group before the 0.2 s press animation means a second tap cannot
                    // reach the listener and queue a second action. Every branch except start and
                    // back unlocks it directly.
                    uiGroup.setTouchable(disabled);
                    Container container = (Container) target.getUserObject();
                    if (container != null)
                        container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));

                    if (!muted) BingoGame.clickSound.play();
                    System.out.println(" touch down common group actor " + target.getName());
                    // Scales down to 0.95 and back, each over 0.1 s, and only then runs the
                    // branch, so every selection takes effect about 0.2 s after the touch.
                    target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {

                                public void run() {
                                    busy = true;

                                    if ("start".equals(target.getName())) {

                                        // Fades the stage out over 0.5 s, unlocks the group and
                                        // switches to BingoScreen with the same stage and assets.
                                        // The fade-in restores the shared stage's alpha for the
                                        // new screen.
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                                    public void run() {
                                                        uiGroup.setTouchable(enabled);
                                                        busy = false;

                                                        BingoGame.instance.setScreen(new BingoScreen(stage, assets));
                                                    }
                                                }), Actions.fadeIn(0.5f)

                                                )
                                        );
                                    } else if ("soff".equals(target.getName())) {
                                        // Flips the name along with the shared muted flag, so the
                                        // next tap on the same actor takes the opposite branch.
                                        target.setName("son");
                                        muted = false;
                                        target.setColor(Color.WHITE);
                                        ((Label) container.getActor()).setColor(Color.WHITE);
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("son".equals(target.getName())) {
                                        target.setName("soff");
                                        muted = true;
                                        target.setColor(Color.DARK_GRAY);
                                        ((Label) container.getActor()).setColor(Color.GRAY);
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("rate".equals(target.getName())) {
                                        // Opens the rating address supplied by the host and
                                        // unlocks the group straight away.
                                        Gdx.net.openURI(BingoGame.instance.host.getRateUrl());
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("back".equalsIgnoreCase(target.getName())) {
                                        // The group stays locked because goBack replaces the whole
                                        // screen.
                                        goBack();
                                    } else if ("addition".equals(target.getName())) {
                                        // Toggles operator 0 and grays its label when it is off or
                                        // whitens it when it is on.
                                        if (enabledOperators[0]) {
                                            enabledOperators[0] = false;
                                            ((Label) container.getActor()).setColor(Color.GRAY);
                                        } else {
                                            enabledOperators[0] = true;
                                            ((Label) container.getActor()).setColor(Color.WHITE);
                                        }
                                        // At least one operator must stay on. If only Addition is
                                        // on and it is tapped, it becomes false, all four are
                                        // false, and it is set back to true and white, so it stays
                                        // on.
                                        if (!enabledOperators[0] && !enabledOperators[1] && !enabledOperators[2] && !enabledOperators[3]) {
                                            enabledOperators[0] = true;
                                            ((Label) ((Container) selectedFunction[0].getUserObject()).getActor()).setColor(Color.WHITE);
                                        }
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("subtraction".equals(target.getName())) {
                                        if (enabledOperators[1]) {
                                            enabledOperators[1] = false;
                                            ((Label) container.getActor()).setColor(Color.GRAY);
                                        } else {
                                            enabledOperators[1] = true;
                                            ((Label) container.getActor()).setColor(Color.WHITE);
                                        }
                                        // Same rule as in the Addition branch. If only Subtraction
                                        // is on, tapping it turns it off and Addition comes back
                                        // on and white instead.
                                        if (!enabledOperators[0] && !enabledOperators[1] && !enabledOperators[2] && !enabledOperators[3]) {
                                            enabledOperators[0] = true;
                                            ((Label) ((Container) selectedFunction[0].getUserObject()).getActor()).setColor(Color.WHITE);
                                        }
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("multiply".equals(target.getName())) {
                                        if (enabledOperators[2]) {
                                            enabledOperators[2] = false;
                                            ((Label) container.getActor()).setColor(Color.GRAY);
                                        } else {
                                            enabledOperators[2] = true;
                                            ((Label) container.getActor()).setColor(Color.WHITE);
                                        }
                                        // Same all-off rule. A lone Multiply being switched off
                                        // re-enables Addition.
                                        if (!enabledOperators[0] && !enabledOperators[1] && !enabledOperators[2] && !enabledOperators[3]) {
                                            enabledOperators[0] = true;
                                            ((Label) ((Container) selectedFunction[0].getUserObject()).getActor()).setColor(Color.WHITE);
                                        }
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("division".equals(target.getName())) {
                                        if (enabledOperators[3]) {
                                            enabledOperators[3] = false;
                                            ((Label) container.getActor()).setColor(Color.GRAY);
                                        } else {
                                            enabledOperators[3] = true;
                                            ((Label) container.getActor()).setColor(Color.WHITE);
                                        }
                                        // Same all-off rule. A lone Division being switched off
                                        // re-enables Addition.
                                        if (!enabledOperators[0] && !enabledOperators[1] && !enabledOperators[2] && !enabledOperators[3]) {
                                            enabledOperators[0] = true;
                                            ((Label) ((Container) selectedFunction[0].getUserObject()).getActor()).setColor(Color.WHITE);
                                        }
                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("beginner".equals(target.getName())) {
                                        // Difficulty cycles 0 → 1 → 2 → 0 through these three
                                        // branches. Renaming the item to the next level makes the
                                        // next tap hit the next branch, and the label text is
                                        // recomputed from the new difficulty, here MEDIUM.
                                        BingoGame.difficulty = 1;

                                        target.setName(("Medium").toLowerCase());
                                        ((Label) container.getActor()).setText(((BingoGame.difficulty == 0) ? "Beginner" : (BingoGame.difficulty == 1) ? "Medium" : "Expert").toUpperCase());

                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("medium".equals(target.getName())) {
                                        // Second step of the cycle: difficulty 2, name "expert",
                                        // label EXPERT.
                                        BingoGame.difficulty = 2;

                                        target.setName(("Expert").toLowerCase());
                                        ((Label) container.getActor()).setText(((BingoGame.difficulty == 0) ? "Beginner" : (BingoGame.difficulty == 1) ? "Medium" : "Expert").toUpperCase());

                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if ("expert".equals(target.getName())) {
                                        // Wraps back to difficulty 0, name "beginner", label
                                        // BEGINNER.
                                        BingoGame.difficulty = 0;

                                        target.setName(("Beginner").toLowerCase());
                                        ((Label) container.getActor()).setText(((BingoGame.difficulty == 0) ? "Beginner" : (BingoGame.difficulty == 1) ? "Medium" : "Expert").toUpperCase());

                                        busy = false;
                                        uiGroup.setTouchable(enabled);
                                    } else if (target.getName().startsWith("find")) {
                                        BingoGame.mode = 0;
                                        selectedMode.setPosition(target.getX() - worldWidth * 0.05f, target.getY() -  worldWidth *  0.000f);
                                        busy = false; uiGroup.setTouchable(enabled);
                                    } else if (target.getName().startsWith("solve")) {
                                        // Mode 1 for "solve equation". For the item at 0.55w the
                                        // arrow moves to 0.50w.
                                        BingoGame.mode = 1;
                                        selectedMode.setPosition(target.getX() - worldWidth * 0.05f , target.getY() -  worldWidth *  0.000f);
                                        busy = false; uiGroup.setTouchable(enabled);
                                    } else if (target.getName().startsWith("random")) {
                                        // Sets mode 2 and moves the arrow the same way as the
                                        // other mode branches.
                                        BingoGame.mode = 2;
                                        selectedMode.setPosition(target.getX() - worldWidth * 0.05f, target.getY() -  worldWidth *  0.000f);
                                        busy = false; uiGroup.setTouchable(enabled);
                                    }
                                }
                                    }
                    )));
                }
                // Returning false leaves the touch unhandled, so this listener gets no touchUp or
                // drag for it. The queued action still runs.
                return false;
            }
        });


        // This adapter comes first, so keyDown sees keys before the stage. Because it returns
        // false, the stage still receives them.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Re-centres the camera on the same fixed point (360, 640) that LoadingScreen uses.
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    public void dispose() {
        // Clears and detaches both groups. The shared stages themselves stay alive for the next
        // screen.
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
        // Unlike LoadingScreen, render never advances the asset manager, so it relies on the
        // textures already loaded.
        if (!paused) {
            overlayStage.act();
            stage.act();
        }


        overlayStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or Escape sets busy only when no selection is in progress, and repeated presses do
        // nothing further until busy is cleared.
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !busy) {
            busy = true;

        }
        // Never consumes a key, so the stage behind it in the multiplexer still gets every key
        // event.
        return false;
    }
}
