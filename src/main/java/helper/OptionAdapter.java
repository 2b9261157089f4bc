/*
 * Lists OptionItem objects through the stock ArrayAdapter, which shows each item's toString(),
 * that is, its label.
 */
package helper;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each option's label in a row of the given layout, whose root is a TextView; the list hands
 * back the OptionItem.
 */
public class OptionAdapter extends ArrayAdapter<OptionItem> {
    public OptionAdapter(Context context, int resource, List<OptionItem> options) {
        super(context, resource, options);
    }
}
