/*
 * Checks that a loading screen given an empty asset manager counts its label up to 100 percent and
 * fills its bar before it switches to the menu. A runnable that posts itself again takes one
 * sample of both per frame on the render thread while the screen is current. The test thread
 * checks the samples once the menu appears.
 */
package app.bingo;

import static bingo.GameDriver.run;
import static bingo.GameDriver.screen;
import static bingo.GameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import bingo.BingoGame;
import bingo.GameDriver;
import ui.widgets.FrameAnimation;

class LoadingScreenTest {

    @Test
    void loadingShowsTheBarAndPercentThenFadesToTheMenu() {
        GameDriver.toMenu();
        // Waiting for the root's actions to drain keeps a transition from the previous screen from
        // running over the new one.
        waitFor("the stage to settle", () -> GameDriver.stage.getRoot().getActions().size == 0);
        // These lists are written on the render thread and read on the test thread, hence the
        // copy-on-write lists.
        List<Integer> percents = new CopyOnWriteArrayList<>();
        List<Float> filled = new CopyOnWriteArrayList<>();
        run(() -> {
            LoadingScreen loading = new LoadingScreen(new AssetManager(), GameDriver.stage);
            BingoGame.instance.setScreen(loading);
            // Samples the label and the bar every frame while the loading screen shows.
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    // Returning without posting again ends the sampling as soon as another screen
                    // takes over.
                    if (BingoGame.instance.getScreen() != loading) return;
                    // The label must parse as an integer once " % " is removed; for example "42 %
                    // " gives 42.
                    percents.add(Integer.parseInt(loading.percentLabel.getText().toString().replace(" % ", "")));
                    for (Actor actor : LoadingScreen.getUiGroup(loading).getChildren())
                        if (actor instanceof FrameAnimation)
                            filled.add(((FrameAnimation) actor).visibleWidth / ((FrameAnimation) actor).frameWidth);
                    Gdx.app.postRunnable(this);
                }
            });
        });
        waitFor("the menu", () -> screen() instanceof MenuScreen);
        // A value strictly between 0 and 100 shows that progress was seen partway through the
        // load, not only at its two ends.
        assertTrue(percents.stream().anyMatch(p -> p > 0 && p < 100), percents.toString());
        assertEquals(100, percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) assertTrue(percents.get(i) >= percents.get(i - 1));
        assertTrue(filled.stream().anyMatch(f -> f > 0 && f < 1), filled.toString());
        assertEquals(1f, filled.get(filled.size() - 1), 0.001f);
    }
}
