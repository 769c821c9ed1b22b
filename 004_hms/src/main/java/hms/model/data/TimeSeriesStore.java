package hms.model.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The project's time-series gages, by type and name. Gages of different types may share a name.
 */
public class TimeSeriesStore {
    private final Map<GageType, Map<String, RatingTable>> _gages = new TreeMap<>();

    /**
     * A valid name is not blank, has no leading or trailing blanks and holds no '/', the separator
     * of DSS pathnames. Its length is not checked here (see {@link NameLength}).
     * @param type gage type
     * @param name candidate name
     * @return whether the name may name a gage
     */
    public boolean isValidName(GageType type, String name) {
        return name != null && !name.isEmpty() && name.trim().equals(name) && name.indexOf('/') < 0;
    }

    /**
     * @param type gage type
     * @param base name to start from; null or empty gives "Gage"
     * @return base itself when no gage of the type has it, else base followed by the first free
     *         number ("Gage 1", "Gage 2" ...)
     */
    public synchronized String createUniqueName(GageType type, String base) {
        Map<String, RatingTable> gages = gagesOf(type);
        boolean numbered = base == null || base.isEmpty();
        String prefix = numbered ? "Gage" : base;
        if (!numbered && !gages.containsKey(prefix)) {
            return prefix;
        }
        int n = 1;
        while (gages.containsKey(prefix + " " + n)) {
            n++;
        }
        return prefix + " " + n;
    }

    /**
     * Returns the gage of the type and name, created when missing.
     * @param name gage name
     * @param description unused
     * @param type gage type
     * @return the gage
     */
    public synchronized RatingTable getGage(String name, String description, GageType type) {
        return gagesOf(type).computeIfAbsent(name, n -> new RatingTable(n, type));
    }

    /**
     * @param type gage type
     * @return the names of the type's gages, sorted
     */
    public synchronized List<String> getNames(GageType type) {
        return new ArrayList<>(gagesOf(type).keySet());
    }

    private Map<String, RatingTable> gagesOf(GageType type) {
        return _gages.computeIfAbsent(type, t -> new TreeMap<>());
    }
}
