package CustomUI;

import android.content.Context;

/**
 * Ndihmesa te perbashketa per pamjet e aplikacionit.
 */
public class UiUtilities {

    /**
     * Jep drawable-in e figures me kete ID: figura N eshte R.drawable.fN. ID 0 (pa figure) dhe
     * nje ID qe nuk ka figure japin 0, qe pastron pamjen.
     */
    public static int merEmerImazhiMeID(int figureID, Context context) {
        return context.getResources().getIdentifier("f" + figureID, "drawable", context.getPackageName());
    }
}
