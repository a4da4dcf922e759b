/*
 * Builds the read-only list of an enum's constants (app.enumentries), as kotlin.enums.enumEntries does.
 */
package common;

import app.enumentries.EnumEntries;
import app.enumentries.EnumEntriesList;

public final class LibraryFunctions {
    private LibraryFunctions() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static EnumEntries enumEntriesOf(Enum[] entries) {
        return new EnumEntriesList(entries);
    }
}
