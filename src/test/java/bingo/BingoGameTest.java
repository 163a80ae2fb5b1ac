/*
 * Checks what BingoGame.create leaves behind and that the settings survive a pause and a resume.
 * Both tests use the one game that GameDriver starts. For that reason the second test puts zeros
 * back into both the fields and the store before it ends.
 */
package bingo;

import static bingo.GameDriver.onRender;
import static bingo.GameDriver.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.jupiter.api.Test;

import app.bingo.LoadingScreen;
import app.bingo.MenuScreen;

class BingoGameTest {

    @Test
    void startLoadsFontsAndSoundsTellsTheHostAndShowsTheLoadingScreen() {
        GameDriver.start();
        // The host is told during create, before any screen is set, so its call is the first one
        // recorded.
        assertEquals("setState false true", GameDriver.hostCalls.get(0));
        assertTrue(GameDriver.screens.get(0) instanceof LoadingScreen);
        assertTrue(GameDriver.screens.get(1) instanceof MenuScreen);
        assertNotNull(BingoGame.fontMain);
        assertNotNull(BingoGame.fontHuge);
        assertNotNull(BingoGame.clickSound);
        assertNotNull(BingoGame.errorSound);
        assertNotNull(BingoGame.overlayStage);
    }

    @Test
    void pausingSavesTheSettingsAndResumingLoadsThem() {
        GameDriver.start();
        try {
            // Runs on the render thread, so the writes, the pause and the resume happen in one
            // step with no frame between them.
            Preferences saved = onRender(() -> {
                BingoGame.muted = true;
                BingoGame.musicOn = true;
                BingoGame.bestNumber = 75;
                BingoGame.bestEquation = 130;
                BingoGame.instance.pause();
                // Clearing the fields between pause and resume proves that the values come back
                // from the store and were not just left in memory.
                BingoGame.muted = false;
                BingoGame.musicOn = false;
                BingoGame.bestNumber = 0;
                BingoGame.bestEquation = 0;
                BingoGame.instance.resume();
                return Gdx.app.getPreferences("common");
            });
            assertTrue(BingoGame.muted);
            assertTrue(BingoGame.musicOn);
            assertEquals(75, BingoGame.bestNumber);
            assertEquals(130, BingoGame.bestEquation);
            // Reading the store itself confirms that pause wrote the same keys that resume reads.
            assertEquals(75, saved.getInteger("bestnumber"));
            assertEquals(130, saved.getInteger("bestequation"));
        } finally {
            // Pausing with zeros writes them to the store, so later tests in the same run start
            // from the default settings.
            run(() -> {
                BingoGame.muted = false;
                BingoGame.musicOn = false;
                BingoGame.bestNumber = 0;
                BingoGame.bestEquation = 0;
                BingoGame.instance.pause();
                BingoGame.instance.resume();
            });
        }
        assertFalse(BingoGame.muted);
    }
}
