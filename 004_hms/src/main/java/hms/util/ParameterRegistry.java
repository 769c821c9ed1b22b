package hms.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The keywords that open a new block of a model file. A reader of one block stops at the first
 * of them, which leaves the rest of the file to the next reader.
 */
public final class ParameterRegistry {
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
            "end", "basin", "subbasin", "reach", "junction", "source", "sink", "reservoir",
            "diversion", "control", "meteorology", "gage", "paired data"));

    private ParameterRegistry() {
    }

    /**
     * Case-insensitive. For example "End" and "Subbasin" are keywords, "WarmUpPeriod" is not.
     */
    public static boolean isKeyword(String name) {
        return name != null && KEYWORDS.contains(name.trim().toLowerCase(Locale.ROOT));
    }
}
