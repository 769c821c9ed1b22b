package hms.util;

/**
 * One "name: value" line of a model file. A reader that uses the line sets processed, so the
 * next reader skips it.
 */
public class ParameterEntry {
    public String name;
    public String value;
    public boolean processed;

    public ParameterEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
