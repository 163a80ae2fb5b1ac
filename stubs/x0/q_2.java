// Stand-in for libGDX's Preferences under the name this code calls: hands each call on to the
// libGDX store it wraps.
package x0;

import com.badlogic.gdx.Preferences;

public class q_2 {
    private final Preferences prefs;

    public q_2(Preferences prefs) {
        this.prefs = prefs;
    }

    public boolean a(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int c(String key, int defValue) {
        return prefs.getInteger(key, defValue);
    }

    public void d(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public void b(String key, int value) {
        prefs.putInteger(key, value);
    }

    public void flush() {
        prefs.flush();
    }
}
