/*
 * Builds the fixed list of actions for a saved location, taking each label from string resources.
 */
package helper;

import android.content.Context;

import com.torlavio.findmycurrentposition.R;

import java.util.Arrays;
import java.util.List;

/**
 * The options offered for a saved location: 1 copies it, 2 shares it, 3 shows it on the map.
 */
public final class OptionList {
    private OptionList() {
    }

    public static List<OptionItem> getOptions(Context context) {
        // Arrays.asList gives a fixed-size list. List positions 0, 1 and 2 carry ids 1, 2 and 3,
        // so a tap at position p means id p+1.
        return Arrays.asList(
                new OptionItem(1, context.getString(R.string.optionCopy)),
                new OptionItem(2, context.getString(R.string.optionShare)),
                new OptionItem(3, context.getString(R.string.optionView)));
    }
}
