// Stand-in for libGDX's Texture under the name this code calls.
package f1;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class l_2 extends Texture {
    public l_2(FileHandle file) {
        super(file);
    }

    public void J(TextureFilter minFilter, TextureFilter magFilter) {
        setFilter(minFilter, magFilter);
    }

    public int V() {
        return getWidth();
    }

    public int S() {
        return getHeight();
    }

    // The filters under the name this code calls.
    public static final class b_2 {
        public static final TextureFilter Linear = TextureFilter.Linear;
    }
}
