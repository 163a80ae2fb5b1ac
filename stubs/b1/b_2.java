// Stand-in for libGDX's Sound under the name this code calls: hands each call on to the libGDX
// sound it wraps.
package b1;

import com.badlogic.gdx.audio.Sound;

public class b_2 {
    private final Sound sound;

    public b_2(Sound sound) {
        this.sound = sound;
    }

    public void p() {
        sound.play();
    }

    public void dispose() {
        sound.dispose();
    }
}
