package bingo;

/**
 * The host the game runs in: the platform's ad and store services.
 */
public interface AppSession {
    // Tells the host what the screen now shows (the screens send false, true).
    void setState(boolean first, boolean second);

    // The address of the page where the game is rated.
    String getRateUrl();

    // Called once the result dialog has slid in.
    void onResultShown();
}
