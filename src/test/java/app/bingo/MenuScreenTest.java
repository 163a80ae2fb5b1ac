/*
 * Drives the menu screen through taps and checks the settings it writes into BingoGame's static
 * fields and how its buttons show them. Every test starts from a fresh menu on the one shared
 * stage, and finds buttons by their actor names.
 */
package app.bingo;

import static bingo.GameDriver.named;
import static bingo.GameDriver.onRender;
import static bingo.GameDriver.press;
import static bingo.GameDriver.screen;
import static bingo.GameDriver.tap;
import static bingo.GameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.jupiter.api.Test;

import bingo.BingoGame;
import bingo.GameDriver;
import screens.BingoScreen;

class MenuScreenTest {

    /**
     * A menu button keeps its text as the Label inside the Container stored as its user object.
     */
    static Label label(Actor button) {
        return (Label) ((Container<?>) button.getUserObject()).getActor();
    }

    @Test
    void operatorsToggleAndClearingTheLastTurnsAdditionBackOn() {
        GameDriver.toMenu();
        Actor addition = named("addition");
        Actor subtraction = named("subtraction");
        // Gray marks an operator that is off and white one that is on.
        assertArrayEquals(new boolean[]{true, false, false, false}, BingoGame.enabledOperators);
        assertEquals(Color.GRAY, label(subtraction).getColor());

        press(subtraction);
        assertArrayEquals(new boolean[]{true, true, false, false}, BingoGame.enabledOperators);
        assertEquals(Color.WHITE, label(subtraction).getColor());
        press(addition);
        assertArrayEquals(new boolean[]{false, true, false, false}, BingoGame.enabledOperators);
        assertEquals(Color.GRAY, label(addition).getColor());
        // Turning off the only enabled operator would leave none, so the menu turns addition back
        // on: {false, true, …} becomes {true, false, …}.
        press(subtraction);
        assertArrayEquals(new boolean[]{true, false, false, false}, BingoGame.enabledOperators);
        assertEquals(Color.WHITE, label(addition).getColor());
        assertEquals(Color.GRAY, label(subtraction).getColor());
    }

    @Test
    void difficultyCyclesFromBeginnerToExpertAndBack() {
        GameDriver.toMenu();
        // The button is renamed on every press, so it is looked up by "beginner" only once and the
        // same reference is reused.
        Actor difficulty = named("beginner");
        String[] labels = {"MEDIUM", "EXPERT", "BEGINNER"};
        for (int i = 0; i < 3; i++) {
            press(difficulty);
            // Each press adds one modulo 3: 0 goes to 1 "MEDIUM", 1 to 2 "EXPERT", and 2 back to 0
            // "BEGINNER".
            assertEquals((i + 1) % 3, BingoGame.difficulty);
            assertEquals(labels[i], label(difficulty).getText().toString());
            assertEquals(labels[i].toLowerCase(), difficulty.getName());
        }
    }

    @Test
    void modeSetsTheCounterAndMovesTheMarker() {
        MenuScreen menu = GameDriver.toMenu();
        Actor find = named("find numbers");
        Actor solve = named("solve equation");
        Actor marker = onRender(() -> {
            // The marker is the only Image in the menu's group that has no name.
            for (Actor actor : menu.uiGroup.getChildren()) if (actor instanceof Image && actor.getName() == null) return actor;
            return null;
        });
        press(solve);
        assertEquals(1, BingoGame.mode);
        // The marker sits 5 % of the world width, which is 36 units, to the left of the chosen
        // button.
        assertEquals(solve.getX() - BingoGame.worldWidth * 0.05f, marker.getX(), 0.01f);
        press(find);
        assertEquals(0, BingoGame.mode);
        assertEquals(find.getX() - BingoGame.worldWidth * 0.05f, marker.getX(), 0.01f);
    }

    @Test
    void startOpensTheGameAndBackOpensTheMenuAnew() {
        GameDriver.toMenu();
        tap(named("start"));
        waitFor("the game screen", () -> screen() instanceof BingoScreen);

        MenuScreen menu = GameDriver.toMenu();
        tap(named("back"));
        // Back must build a new MenuScreen, so the test waits for an instance other than the one
        // it opened.
        waitFor("a new menu", () -> screen() instanceof MenuScreen && screen() != menu);
    }
}
