/*
 * Collects a subbasin name and two grid indexes through chained setters and copies them into an
 * immutable Key. The Key's equals and hashCode both cover all three values, so keys built
 * separately for the same cell find the same map entry. A builder can be reused: change one setter
 * and call build again.
 */
package hms.gui.map;

import java.util.Objects;

/**
 * Builds the map key of a discretization cell: the subbasin's name and the cell's grid indexes.
 */
public class DiscretizationKeyBuilder {
    /**
     * Unset fields default to null and 0; each build copies the current values, so later setter
     * calls never change a Key already built.
     */
    private String _name;
    private int _indexI;
    private int _indexJ;

    /**
     * The map key of a discretization cell; keys of the same name and indexes are equal.
     */
    public static final class Key {
        private final String _name;
        private final int _indexI;
        private final int _indexJ;

        /**
         * Package-private, so code outside this package gets keys only through build.
         */
        Key(String name, int indexI, int indexJ) {
            _name = name;
            _indexI = indexI;
            _indexJ = indexJ;
        }

        public String getName() {
            return _name;
        }

        public int getIndexI() {
            return _indexI;
        }

        public int getIndexJ() {
            return _indexJ;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Key)) {
                return false;
            }
            Key other = (Key) obj;
            // Objects.equals lets a null name match another null name instead of throwing.
            return Objects.equals(_name, other._name) && _indexI == other._indexI && _indexJ == other._indexJ;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: the same name and indexes always give the same hash.
            return Objects.hash(_name, _indexI, _indexJ);
        }

        @Override
        public String toString() {
            // For example, name W1 with indexes 3 and 7 gives "W1 (3, 7)".
            return _name + " (" + _indexI + ", " + _indexJ + ")";
        }
    }

    public static DiscretizationKeyBuilder create() {
        return new DiscretizationKeyBuilder();
    }

    public DiscretizationKeyBuilder setName(String name) {
        _name = name;
        return this;
    }

    public DiscretizationKeyBuilder setIndexI(int indexI) {
        _indexI = indexI;
        return this;
    }

    public DiscretizationKeyBuilder setIndexJ(int indexJ) {
        _indexJ = indexJ;
        return this;
    }

    public Key build() {
        return new Key(_name, _indexI, _indexJ);
    }
}
