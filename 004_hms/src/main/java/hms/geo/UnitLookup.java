package hms.geo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.measure.Unit;
import javax.measure.quantity.Angle;
import javax.measure.quantity.Length;

import tech.units.indriya.function.MultiplyConverter;
import tech.units.indriya.unit.TransformedUnit;
import tech.units.indriya.unit.Units;

/**
 * Units by name, and the linear unit and EPSG code of a projection's WKT (WKT1, as GDAL and ESRI
 * .prj files write it, or WKT2). Names are matched without case, with '_' and '-' read as spaces:
 * metre (meter, m, metres), kilometre (km), foot (feet, ft, international foot), US survey foot
 * (foot us, us foot, ftus), mile (mi) and degree (an angle).
 */
public final class UnitLookup {
    /** The international foot, 0.3048 m. */
    public static final Unit<Length> FOOT =
            new TransformedUnit<>("ft", Units.METRE, Units.METRE, MultiplyConverter.of(0.3048));
    /** The US survey foot, 1200/3937 m. */
    public static final Unit<Length> US_SURVEY_FOOT =
            new TransformedUnit<>("ftUS", Units.METRE, Units.METRE, MultiplyConverter.ofRational(1200, 3937));
    public static final Unit<Length> KILOMETRE =
            new TransformedUnit<>("km", Units.METRE, Units.METRE, MultiplyConverter.of(1000));
    public static final Unit<Length> MILE =
            new TransformedUnit<>("mi", Units.METRE, Units.METRE, MultiplyConverter.of(1609.344));
    public static final Unit<Angle> DEGREE =
            new TransformedUnit<>("°", Units.RADIAN, Units.RADIAN, MultiplyConverter.of(Math.PI / 180));

    private UnitLookup() {
    }

    /**
     * @param unitName unit name, e.g. "metre", "Meter", "Foot_US"
     * @return the unit
     * @throws IllegalArgumentException when the name is empty or not known
     */
    public static Unit lookup(String unitName) {
        String name = unitName == null ? "" : unitName.trim().toLowerCase(Locale.ROOT).replace('_', ' ').replace('-', ' ');
        switch (name) {
            case "metre":
            case "meter":
            case "metres":
            case "meters":
            case "m":
                return Units.METRE;
            case "kilometre":
            case "kilometer":
            case "km":
                return KILOMETRE;
            case "foot":
            case "feet":
            case "ft":
            case "international foot":
            case "foot international":
                return FOOT;
            case "us survey foot":
            case "foot us":
            case "us foot":
            case "survey foot":
            case "ftus":
            case "us ft":
                return US_SURVEY_FOOT;
            case "mile":
            case "miles":
            case "mi":
                return MILE;
            case "degree":
            case "degrees":
                return DEGREE;
            default:
                throw new IllegalArgumentException("Unknown unit name \"" + unitName + "\"");
        }
    }

    /**
     * The same lookup as {@link #lookup(String)}.
     */
    public static Unit parseUnit(String unitName) {
        return lookup(unitName);
    }

    /**
     * @param projectionWkt projection WKT
     * @return the projection's linear unit
     * @throws IllegalArgumentException when the WKT names no known unit
     */
    public static Unit getUnit(String projectionWkt) {
        return lookup(getUnitName(projectionWkt));
    }

    /**
     * @param projectionWkt projection WKT, may be null
     * @return the name of its linear unit (of its geographic unit for a geographic system), or ""
     *         when there is none
     */
    public static String getUnitName(String projectionWkt) {
        Node root = Node.parse(projectionWkt);
        if (root == null) {
            return "";
        }
        if ((root.keyword.equals("COMPD_CS") || root.keyword.equals("COMPOUNDCRS")) && !root.children.isEmpty()) {
            root = root.children.get(0);
        }
        Node unit = root.child("UNIT", "LENGTHUNIT", "ANGLEUNIT");
        for (int i = 0; unit == null && i < root.children.size(); i++) {
            Node child = root.children.get(i);
            if (child.keyword.equals("AXIS")) {
                unit = child.child("LENGTHUNIT", "ANGLEUNIT", "UNIT");
            }
        }
        return unit == null || unit.values.isEmpty() ? "" : unit.values.get(0);
    }

    /**
     * @param wkt coordinate system WKT, may be null
     * @return the EPSG code of the coordinate system itself (not of its parts), or 0 when it has none
     */
    public static int getEpsgCode(String wkt) {
        Node root = Node.parse(wkt);
        Node authority = root == null ? null : root.child("AUTHORITY", "ID");
        if (authority == null || authority.values.size() < 2 || !"EPSG".equalsIgnoreCase(authority.values.get(0))) {
            return 0;
        }
        try {
            return Integer.parseInt(authority.values.get(1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A WKT node: KEYWORD[value, value, CHILD[...], ...].
     */
    private static final class Node {
        final String keyword;
        final List<String> values = new ArrayList<>();
        final List<Node> children = new ArrayList<>();

        private Node(String keyword) {
            this.keyword = keyword;
        }

        static Node parse(String wkt) {
            if (wkt == null || wkt.trim().isEmpty()) {
                return null;
            }
            try {
                int[] position = {0};
                return read(wkt.trim(), position);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static Node read(String text, int[] position) {
            int start = position[0];
            while (position[0] < text.length() && Character.isLetterOrDigit(text.charAt(position[0]))
                    || position[0] < text.length() && text.charAt(position[0]) == '_') {
                position[0]++;
            }
            Node node = new Node(text.substring(start, position[0]).toUpperCase(Locale.ROOT));
            skipSpaces(text, position);
            char open = text.charAt(position[0]);
            if (open != '[' && open != '(') {
                throw new IllegalArgumentException("Bad WKT");
            }
            position[0]++;
            while (true) {
                skipSpaces(text, position);
                char c = text.charAt(position[0]);
                if (c == ']' || c == ')') {
                    position[0]++;
                    return node;
                } else if (c == ',') {
                    position[0]++;
                } else if (c == '"') {
                    int end = text.indexOf('"', position[0] + 1);
                    // A doubled quote inside a quoted WKT string stands for one quote.
                    while (end + 1 < text.length() && text.charAt(end + 1) == '"') {
                        end = text.indexOf('"', end + 2);
                    }
                    node.values.add(text.substring(position[0] + 1, end).replace("\"\"", "\""));
                    position[0] = end + 1;
                } else {
                    int valueStart = position[0];
                    while (position[0] < text.length() && ",[]()".indexOf(text.charAt(position[0])) < 0) {
                        position[0]++;
                    }
                    skipSpaces(text, position);
                    if (position[0] < text.length() && (text.charAt(position[0]) == '[' || text.charAt(position[0]) == '(')) {
                        position[0] = valueStart;
                        node.children.add(read(text, position));
                    } else {
                        node.values.add(text.substring(valueStart, position[0]).trim());
                    }
                }
            }
        }

        private static void skipSpaces(String text, int[] position) {
            while (position[0] < text.length() && Character.isWhitespace(text.charAt(position[0]))) {
                position[0]++;
            }
        }

        /** The last direct child with one of the keywords, or null. */
        Node child(String... keywords) {
            Node found = null;
            for (Node child : children) {
                for (String keyword : keywords) {
                    if (child.keyword.equals(keyword)) {
                        found = child;
                    }
                }
            }
            return found;
        }
    }
}
