package hms.model.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The project's paired-data tables, by type and name. Tables of different types may share a name.
 */
public class PairedDataManager {
    private final Map<PairedDataType, Map<String, PairedDataTable>> _tables = new TreeMap<>();

    /**
     * A valid name is not blank, has no leading or trailing blanks and holds no '/', the separator
     * of DSS pathnames. Its length is not checked here (see {@link NameLength}).
     * @param type table type
     * @param name candidate name
     * @return whether the name may name a table
     */
    public boolean isValidName(PairedDataType type, String name) {
        return name != null && !name.isEmpty() && name.trim().equals(name) && name.indexOf('/') < 0;
    }

    /**
     * @param type table type
     * @param base name to start from; null or empty gives "Table"
     * @return base itself when no table of the type has it, else base followed by the first free
     *         number ("Table 1", "Table 2" ...)
     */
    public synchronized String createUniqueName(PairedDataType type, String base) {
        Map<String, PairedDataTable> tables = tablesOf(type);
        boolean numbered = base == null || base.isEmpty();
        String prefix = numbered ? "Table" : base;
        if (!numbered && !tables.containsKey(prefix)) {
            return prefix;
        }
        int n = 1;
        while (tables.containsKey(prefix + " " + n)) {
            n++;
        }
        return prefix + " " + n;
    }

    /**
     * Returns the table of the type and name, created when missing.
     * @param name table name
     * @param type table type
     * @return the table
     */
    public synchronized PairedDataTable getTable(String name, PairedDataType type) {
        return tablesOf(type).computeIfAbsent(name, n -> new PairedDataTable(n, type));
    }

    /**
     * @param type table type
     * @return the names of the type's tables, sorted
     */
    public synchronized List<String> getNames(PairedDataType type) {
        return new ArrayList<>(tablesOf(type).keySet());
    }

    private Map<String, PairedDataTable> tablesOf(PairedDataType type) {
        return _tables.computeIfAbsent(type, t -> new TreeMap<>());
    }
}
