/*
 * Immutable pair of an option id and its display label. toString() returns the label, so any
 * ArrayAdapter lists the label while clicks still hand back the id.
 */
package helper;

/**
 * One choice in the options dialog of a saved location: an id that the dialog acts on and the
 * label that the list shows.
 */
public class OptionItem {
    private final int id;
    private final String label;

    public OptionItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    /**
     * The label, which OptionAdapter shows in the row.
     */
    @Override
    public String toString() {
        return label;
    }
}
