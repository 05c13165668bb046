package com.taltelio.android.wp7ui.widget;

/**
 * Contains utility methods for working with modulos.
 */
public final class ModuloUtil {
    /**
     * Java's % keeps the sign of x, so a negative remainder is shifted up; for positive mod the
     * result is always in [0, mod). Example: modulo(-3, 5) is 2.
     */
    public static final int modulo(int x, int mod){
        if( (x = (x % mod)) < 0)
            x += mod;
        return x;
    }
}
