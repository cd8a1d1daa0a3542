package ui.reader;

/**
 * The high-score table entry to highlight.
 */
public final class Selection {
    /**
     * Null unless the last endGame placed a new entry in the table.
     */
    public static String selected;
}
