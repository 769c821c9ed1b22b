package hms;

import java.math.BigDecimal;

/**
 * Parses a decimal number from text and keeps it with the precision it was written with.
 */
public class NumberParser {
    private BigDecimal _decimal;

    /**
     * @param text the number, such as "12.50"; blanks around it are ignored
     * @throws NumberFormatException when the text is no number
     */
    public void parse(String text) {
        _decimal = new BigDecimal(text.trim());
    }

    /**
     * @return the last parsed number as written (its precision() counts its digits), null before any
     */
    public BigDecimal getDecimal() {
        return _decimal;
    }

    /**
     * @return the last parsed number
     */
    public double doubleValue() {
        return _decimal.doubleValue();
    }
}
