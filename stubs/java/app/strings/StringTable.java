package app.strings;

/**
 * Stand-in for the table that the app's string obfuscator generates. It decodes nothing: each id
 * stands for a string that is not shown, and decode returns a placeholder that names the id.
 */
public final class StringTable {

    private StringTable() {
    }

    public static String decode(long id) {
        return String.valueOf(id);
    }
}
