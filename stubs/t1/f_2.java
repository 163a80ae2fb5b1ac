// Stand-in for libGDX's Interpolation under the names this code calls: three of libGDX's own.
package t1;

import com.badlogic.gdx.math.Interpolation;

public final class f_2 {
    public static final Interpolation J = Interpolation.swingOut;
    public static final Interpolation M = Interpolation.pow2Out;
    public static final Interpolation P = Interpolation.pow2In;
}
