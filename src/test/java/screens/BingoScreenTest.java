/*
 * Plays whole rounds of bingo through GameDriver and checks the board, the calls, the questions,
 * the timer, the dialogs and the sounds. A round shows a 5 x 5 board of BingoBall tiles. The
 * screen's answers list holds the numbers still to be called, and its questions list, in equation
 * mode, holds the matching question at the same index. The number being called is the one unmarked
 * tile missing from answers, and the helpers find it that way. completeLine rewrites that pool so
 * that only a chosen line's numbers remain, which makes every win certain and quick.
 */
package screens;

import static bingo.GameDriver.named;
import static bingo.GameDriver.onRender;
import static bingo.GameDriver.press;
import static bingo.GameDriver.run;
import static bingo.GameDriver.screen;
import static bingo.GameDriver.tap;
import static bingo.GameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import app.bingo.MenuScreen;
import bingo.BingoGame;
import bingo.GameDriver;
import ui.widgets.BingoBall;

class BingoScreenTest {

    // Picks the mode on a fresh menu, taps Start and returns the round's screen.
    static BingoScreen startRound(String mode, String... menuTaps) {
        GameDriver.toMenu();
        press(named(mode));
        for (String name : menuTaps) press(named(name));
        // Uses tap rather than press, because start replaces the screen; the wait is therefore for
        // the new screen, not for the button's actions.
        tap(named("start"));
        waitFor("the game screen", () -> screen() instanceof BingoScreen);
        // Waiting for the board's entrance actions to end keeps taps from landing on tiles that
        // are still moving.
        waitFor("the stage to settle", () -> GameDriver.stage.getRoot().getActions().size == 0);
        return (BingoScreen) screen();
    }

    static List<BingoBall> balls(BingoScreen s, Predicate<BingoBall> which) {
        return onRender(() -> {
            List<BingoBall> found = new ArrayList<>();
            // Only the board group's direct children are searched.
            for (Actor actor : s.boardGroup.getChildren())
                if (actor instanceof BingoBall && which.test((BingoBall) actor)) found.add((BingoBall) actor);
            return found;
        });
    }

    // The called number: the one unmarked tile whose number has left the pool.
    static byte called(BingoScreen s) {
        return onRender(() -> {
            List<Byte> left = new ArrayList<>(s.answers);
            for (BingoBall ball : balls(s, b -> !b.selected))
                if (!left.remove((Byte) ball.number)) return ball.number;
            throw new AssertionError("no number is called");
        });
    }

    static List<Label> labels(BingoScreen s) {
        return onRender(() -> {
            List<Label> found = new ArrayList<>();
            for (Actor actor : s.mainGroup.getChildren()) if (actor instanceof Label) found.add((Label) actor);
            return found;
        });
    }

    static boolean showsLabel(BingoScreen s, String text) {
        return labels(s).stream().anyMatch(l -> l.getText().toString().equals(text));
    }

    // Taps a tile of the number, preferring one of the line, and waits for the next call.
    static void tapNumber(BingoScreen s, List<BingoBall> line, byte number) {
        List<BingoBall> tiles = balls(s, b -> !b.selected && b.number == number);
        // Falls back to any matching tile when none lies on the line.
        BingoBall ball = tiles.stream().filter(line::contains).findFirst().orElse(tiles.get(0));
        press(ball);
        assertTrue(ball.selected);
    }

    // Leaves only the line's numbers in the pool and taps each as it is called, until the result
    // dialog comes; it must not come before the line is full.
    static void completeLine(BingoScreen s, List<BingoBall> line) {
        byte current = called(s);
        run(() -> {
            List<Byte> answers = new ArrayList<>();
            List<String> questions = new ArrayList<>();
            boolean skipped = false;
            for (BingoBall ball : line) {
                if (ball.selected) continue;
                // The called number has already left the pool, so its tile is passed over once;
                // the skipped flag keeps a second tile with the same number from being passed over
                // too.
                if (ball.number == current && !skipped) {
                    skipped = true;
                    continue;
                }
                // answers and questions are parallel lists, so the question at the same index k
                // leaves with its answer; in number mode questions is empty.
                int k = s.answers.indexOf(ball.number);
                answers.add(s.answers.remove(k));
                if (!s.questions.isEmpty()) questions.add(s.questions.remove(k));
            }
            // Afterwards the pool holds only the line's other unmarked numbers, so every later
            // call lands on the line.
            s.answers.clear();
            s.answers.addAll(answers);
            s.questions.clear();
            s.questions.addAll(questions);
        });
        byte number = current;
        while (line.stream().anyMatch(b -> !b.selected)) {
            // The result dialog must not appear while the line still has an unmarked tile.
            assertNull(s.resultGroup);
            List<Byte> pool = onRender(() -> new ArrayList<>(s.answers));
            tapNumber(s, line, number);
            // The next called number is the one that left the pool.
            for (Byte left : onRender(() -> new ArrayList<>(s.answers))) pool.remove(left);
            if (!pool.isEmpty()) number = pool.get(0);
        }
        assertTrue(s.resultGroup != null);
    }

    // The B I N G O letters stand where the line's tiles are.
    static void assertLettersOver(BingoScreen s, List<BingoBall> line) {
        for (String name : new String[]{"b", "i", "n", "g", "o"}) {
            // The letters are named "b" through "o" inside the board group.
            Actor letter = onRender(() -> s.boardGroup.findActor(name));
            assertTrue(line.stream().anyMatch(b -> Math.abs(b.getX() - letter.getX()) < 0.01f
                    && Math.abs(b.getY() - letter.getY()) < 0.01f), name);
        }
    }

    // Completes the row of the called number's tile.
    static void winRow(BingoScreen s) {
        byte number = called(s);
        // The row is taken from the called tile, so the first tap on the row is already available.
        byte row = balls(s, b -> !b.selected && b.number == number).get(0).row;
        completeLine(s, balls(s, b -> b.row == row));
    }

    static void waitForResult(BingoScreen s) {
        // The test takes a result group whose touchable setting is childrenOnly as the sign that
        // the dialog has finished coming in.
        waitFor("the result dialog", () -> s.resultGroup.getTouchable() == Touchable.childrenOnly);
    }

    static int parse(String question) {
        // Questions read "left op right" separated by spaces; "X" means multiplication and any
        // other sign means division, which must be exact: "12 / 4" gives 3, while "7 / 2" fails.
        String[] p = question.split(" ");
        int l = Integer.parseInt(p[0]), r = Integer.parseInt(p[2]);
        switch (p[1]) {
            case "+": return l + r;
            case "-": return l - r;
            case "X": return l * r;
            default:
                assertEquals(0, l % r, question);
                return l / r;
        }
    }

    @Test
    void numberBingoMarksRightTilesShakesWrongOnesAndWinsOnARow() {
        BingoScreen s = startRound("find numbers");
        List<BingoBall> all = balls(s, b -> true);
        assertEquals(25, all.size());
        Set<Byte> numbers = new HashSet<>();
        for (BingoBall ball : all) {
            assertTrue(ball.number >= 0 && ball.number < 100);
            numbers.add(ball.number);
        }
        // 25 distinct numbers from 0 to 99 fill the board.
        assertEquals(25, numbers.size());
        byte number = called(s);
        // One number has been called, so 24 are left in the pool.
        assertEquals(24, s.answers.size());
        assertFalse(s.answers.contains(number));

        BingoBall wrong = balls(s, b -> b.number != number).get(0);
        tap(wrong);
        waitFor("the wrong tile to turn red", () -> wrong.numberLabel.getActor().getColor().equals(Color.RED));
        waitFor("the wrong tile to come back", () -> wrong.getActions().size == 0);
        // After the shake the wrong tile is white again and can be tapped again.
        assertEquals(Color.WHITE, wrong.numberLabel.getActor().getColor());
        assertEquals(Touchable.enabled, wrong.getTouchable());

        BingoBall right = balls(s, b -> b.number == number).get(0);
        press(right);
        assertEquals(Color.GREEN, right.numberLabel.getActor().getColor());
        assertEquals(Touchable.disabled, right.getTouchable());
        // A right tap turns the tile green, locks it and calls a new number.
        assertNotEquals(number, called(s));

        List<BingoBall> row = balls(s, b -> b.row == right.row);
        completeLine(s, row);
        assertLettersOver(s, row);
        assertEquals(Color.GREEN, right.numberLabel.getActor().getColor());
        waitForResult(s);
    }

    @Test
    void aFullColumnOrEitherDiagonalWins() {
        for (int line = 0; line < 3; line++) {
            BingoScreen s = startRound("find numbers");
            final int kind = line;
            // kind 0 is the middle column, kind 1 the diagonal where column equals row, and kind 2
            // the other diagonal where column is 4 minus row, for example row 1 with column 3.
            List<BingoBall> cells = balls(s, b -> kind == 0 ? b.column == 2 : kind == 1 ? b.column == b.row : b.column == 4 - b.row);
            assertEquals(5, cells.size());
            completeLine(s, cells);
            assertLettersOver(s, cells);
        }
    }

    @Test
    void equationBingoAsksTheChosenOperatorsAndShowsTheAnswer() {
        // Expert, with Multiply and Division on and Addition off.
        BingoScreen s = startRound("solve equation", "beginner", "medium", "multiply", "division", "addition");
        // The difficulty button is renamed by each press, so "beginner" and then "medium" are taps
        // on the same button, ending at 2.
        assertEquals(2, BingoGame.difficulty);
        Label question = labels(s).stream().filter(l -> l.getText().toString().endsWith("= ? ")).findFirst().get();
        List<String> pool = onRender(() -> {
            List<String> all = new ArrayList<>(s.questions);
            all.add(question.getText().toString());
            return all;
        });
        // The 24 pooled questions plus the one on screen make 25: 19 multiplications and 6
        // divisions.
        assertEquals(19, pool.stream().filter(q -> q.contains(" X ")).count());
        assertEquals(6, pool.stream().filter(q -> q.contains(" / ")).count());
        // At this difficulty the left number of every multiplication is at least 10.
        for (String q : pool) if (q.contains(" X ")) assertTrue(Integer.parseInt(q.split(" ")[0]) >= 10, q);

        for (int call = 0; call < 3; call++) {
            String asked = onRender(() -> question.getText().toString());
            byte number = called(s);
            assertEquals(parse(asked), number);
            BingoBall ball = balls(s, b -> !b.selected && b.number == number).get(0);
            tap(ball);
            // The trailing "? " gives way to a space and the answer, so "6 X 3 = ? " becomes "6 X
            // 3 =  18", with two spaces before 18.
            String shown = asked.substring(0, asked.length() - 2) + " " + number;
            waitFor("the answer shown", () -> question.getText().toString().equals(shown));
            waitFor("the next question", () -> ball.getActions().size == 0);
            // Each right tap takes one number from the pool: 23, then 22, then 21 after the third.
            assertEquals(24 - call - 1, s.answers.size());
            // After every call, each remaining answer still matches the question at its index.
            for (int i = 0; i < s.answers.size(); i++) assertEquals(parse(s.questions.get(i)), (int) s.answers.get(i));
        }

        // A second tile of the same answer, tapped while the right one spins, is not judged.
        byte number = called(s);
        BingoBall first = balls(s, b -> !b.selected && b.number == number).get(0);
        BingoBall second = balls(s, b -> !b.selected && b != first).get(0);
        // Giving a second tile the called number puts two right tiles on the board.
        run(() -> second.number = number);
        tap(first);
        waitFor("the right tile to spin", () -> first.selected);
        tap(second);
        waitFor("the next question", () -> first.getActions().size == 0);
        assertFalse(second.selected);
        // The pool held 21; only the first tap was judged, which leaves 20.
        assertEquals(20, s.answers.size());
    }

    @Test
    void modeTwoCallsOnlyNumbersOnTheBoard() {
        BingoScreen s = onRender(() -> new BingoScreen(GameDriver.stage, GameDriver.assets));
        try {
            run(() -> {
                // buildBoard is called directly, in mode 2, on a screen that is never made
                // current.
                BingoGame.mode = 2;
                s.buildBoard();
            });
            assertEquals(24, s.answers.size());
            // Every number still to be called appears on exactly one tile.
            for (byte n : s.answers) assertEquals(1, balls(s, b -> b.number == n).size());
        } finally {
            // The mode is reset and the screen disposed even when an assertion fails.
            BingoGame.mode = 0;
            run(s::dispose);
        }
    }

    @Test
    void questionMakersGiveExactByteAnswersAtEveryDifficulty() {
        BingoScreen s = onRender(() -> new BingoScreen(GameDriver.stage, GameDriver.assets));
        try {
            for (int level = 0; level < 3; level++) {
                BingoGame.difficulty = level;
                s.answers.clear();
                s.questions.clear();
                // The makers count in bytes, so they are asked for at most 127 at a time.
                for (int round = 0; round < 3; round++) {
                    s.generateAdditions(100);
                    s.generateSubtractions(100);
                    s.generateMultiplications(100);
                    s.generateDivisions(100);
                }
                // Four makers at 100 questions each over three rounds give 1200 per level; the
                // lists are cleared between levels.
                assertEquals(1200, s.questions.size());
                for (int i = 0; i < s.answers.size(); i++) {
                    assertEquals(parse(s.questions.get(i)), (int) s.answers.get(i), s.questions.get(i));
                    // Subtraction answers are never below 1.
                    if (s.questions.get(i).contains(" - ")) assertTrue(s.answers.get(i) >= 1);
                }
            }
        } finally {
            BingoGame.difficulty = 0;
            run(s::dispose);
        }
    }

    @Test
    void timerCountsAndAWinKeepsTheFastestTimeOfItsMode() {
        run(() -> BingoGame.bestNumber = BingoGame.bestEquation = 0);
        int[] starts = {100, 500, 10};
        int[] best = new int[3];
        for (int round = 0; round < 3; round++) {
            BingoScreen s = startRound("find numbers");
            // Before any win the best time shows "-"; after a win it shows as mm:ss, so 101
            // seconds reads "01:41".
            assertTrue(showsLabel(s, round == 0 ? "-" : String.format("%02d:%02d", best[round - 1] / 60, best[round - 1] % 60)));
            int start = starts[round];
            run(() -> s.elapsedSeconds = start);
            // Starting the timer at 100, a shown "01:41" proves it has ticked once.
            if (round == 0) waitFor("the timer to tick", () -> showsLabel(s, "01:41"));
            winRow(s);
            int time = s.elapsedSeconds;
            // Round 1 starts at 500 and is slower, so the best stays round 0's; round 2 starts at
            // 10 and sets a new best.
            best[round] = round == 1 ? best[0] : time;
            assertEquals(best[round], BingoGame.bestNumber);
        }
        // Winning number rounds never writes the equation best.
        assertEquals(0, BingoGame.bestEquation);

        BingoScreen s = startRound("solve equation");
        winRow(s);
        // The equation best is kept separately and leaves the number best alone.
        assertEquals(s.elapsedSeconds, BingoGame.bestEquation);
        assertEquals(best[2], BingoGame.bestNumber);
        run(() -> BingoGame.bestNumber = BingoGame.bestEquation = 0);
    }

    @Test
    void pauseDialogTogglesSoundGivesTouchBackAndYesEndsTheRound() {
        BingoScreen s = startRound("find numbers");
        tap(named("back"));
        waitFor("the pause dialog", () -> s.pauseGroup != null && s.pauseGroup.getTouchable() == Touchable.childrenOnly);
        Actor sound = named("son");
        press(sound);
        // The sound button is renamed between "son" and "soff" as it toggles muted.
        assertEquals("soff", sound.getName());
        assertTrue(BingoGame.muted);
        press(sound);
        assertEquals("son", sound.getName());
        assertFalse(BingoGame.muted);
        tap(named("not"));
        // Once "not" closes the dialog, touch returns to the main group.
        waitFor("the dialog to leave", () -> s.pauseGroup == null && s.mainGroup.getTouchable() == Touchable.childrenOnly);

        // ESCAPE opens the same dialog that the back button does.
        GameDriver.key(Input.Keys.ESCAPE);
        waitFor("the pause dialog", () -> s.pauseGroup != null && s.pauseGroup.getTouchable() == Touchable.childrenOnly);
        tap(named("yes"));
        waitFor("the menu", () -> screen() instanceof MenuScreen);
    }

    @Test
    void resultDialogTellsTheHostAndGoesHomeRatesOrReplays() {
        for (String button : new String[]{"replay", "home", "rate"}) {
            BingoScreen s = startRound("find numbers");
            // hostCalls holds every call since the game started, so calls are counted before and
            // after the win.
            int told = (int) GameDriver.hostCalls.stream().filter("onResultShown"::equals).count();
            winRow(s);
            waitForResult(s);
            assertEquals(told + 1, GameDriver.hostCalls.stream().filter("onResultShown"::equals).count());
            int rated = (int) GameDriver.hostCalls.stream().filter("getRateUrl"::equals).count();
            tap(named(button));
            // Replay builds a new BingoScreen, so the wait is for one other than s.
            if (button.equals("replay")) waitFor("a new board", () -> screen() instanceof BingoScreen && screen() != s);
            else waitFor("the menu", () -> screen() instanceof MenuScreen);
            // Only rate asks the host for the rate address.
            assertEquals(rated + (button.equals("rate") ? 1 : 0), GameDriver.hostCalls.stream().filter("getRateUrl"::equals).count());
        }
    }

    // A sound that counts its plays.
    static class CountingSound implements InvocationHandler {
        int played;
        /**
         * A proxy that implements Sound sends every call to invoke.
         */
        final Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, this);

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("play")) played++;
            // play returns a long, so methods returning long get 0 and all other methods get null.
            return method.getReturnType() == long.class ? 0L : null;
        }
    }

    @Test
    void tapsTilesAndAWinPlayTheirSoundsUnlessMuted() {
        // The real sounds are kept so they can be put back at the end.
        Sound[] real = {BingoGame.clickSound, BingoGame.objectSound, BingoGame.errorSound, BingoGame.passSound};
        CountingSound click = new CountingSound(), right = new CountingSound(), wrong = new CountingSound(), win = new CountingSound();
        run(() -> {
            BingoGame.clickSound = click.sound;
            BingoGame.objectSound = right.sound;
            BingoGame.errorSound = wrong.sound;
            BingoGame.passSound = win.sound;
        });
        try {
            BingoScreen s = startRound("find numbers");
            // Starting a round through the menu plays the click twice.
            assertEquals(2, click.played);
            byte number = called(s);
            press(balls(s, b -> b.number != number).get(0));
            assertEquals(1, wrong.played);
            winRow(s);
            // Five right taps complete the row.
            assertEquals(5, right.played);
            assertEquals(1, win.played);

            run(() -> BingoGame.muted = true);
            BingoScreen muted = startRound("find numbers");
            byte next = called(muted);
            press(balls(muted, b -> b.number != next).get(0));
            winRow(muted);
            // With muted set, none of the counts changes.
            assertEquals(2, click.played);
            assertEquals(1, wrong.played);
            assertEquals(5, right.played);
            assertEquals(1, win.played);
        } finally {
            run(() -> {
                BingoGame.muted = false;
                BingoGame.clickSound = real[0];
                BingoGame.objectSound = real[1];
                BingoGame.errorSound = real[2];
                BingoGame.passSound = real[3];
            });
        }
    }
}
