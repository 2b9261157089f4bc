/*
 * Backs a list of saved location texts with the stock ArrayAdapter, one string per row.
 */
package helper;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each saved location text in a row of the given layout, whose root is a TextView; the list
 * hands back the String.
 */
public class RecentLocationAdapter extends ArrayAdapter<String> {
    public RecentLocationAdapter(Context context, int resource, String[] locations) {
        super(context, resource, locations);
    }
}
