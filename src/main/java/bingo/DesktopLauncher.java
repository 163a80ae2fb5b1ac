/*
 * Launches the game on the desktop backend and acts as its host, printing each host call to
 * standard output and returning a fixed rate address. The 360 x 640 window is half the 720 x 1280
 * world on each side, so the game's fit viewport draws the world at half scale.
 */
package bingo;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 360 x 640 desktop window. It is also the game's AppSession: a stand-in for
 * a phone's ad and store services, which prints what it is told.
 */
public class DesktopLauncher implements AppSession {
    // A placeholder address for the rate page.
    private static final String RATE_URL = "https://example.com/rate";

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Math Bingo");
        config.setWindowedMode(360, 640);
        // The application's constructor runs the game loop, so main returns only after the window
        // closes.
        new Lwjgl3Application(new BingoGame(new DesktopLauncher()), config);
    }

    @Override
    public void setState(boolean first, boolean second) {
        System.out.println("host: setState " + first + " " + second);
    }

    @Override
    public String getRateUrl() {
        return RATE_URL;
    }

    @Override
    public void onResultShown() {
        System.out.println("host: onResultShown");
    }
}
