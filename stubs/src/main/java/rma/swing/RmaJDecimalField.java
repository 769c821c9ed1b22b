package rma.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JTextField;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a text field for a number
 * with a given count of decimals and a least value. Its value is the number typed, kept at or
 * above the least value; text that is not a number gives the last good value. Leaving the field
 * shows the value.
 */
public class RmaJDecimalField extends JTextField {

	private final int _decimals;
	private double _minValue = Double.NEGATIVE_INFINITY;
	private double _value;

	public RmaJDecimalField(double value, int decimals) {
		_decimals = decimals;
		setHorizontalAlignment(RIGHT);
		setColumns(8);
		show(value);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				show(getValue());
			}
		});
	}

	private void show(double value) {
		_value = Math.max(_minValue, value);
		setText(BigDecimal.valueOf(_value).setScale(_decimals, RoundingMode.HALF_UP).toPlainString());
	}

	/** The least value; a value below it reads as it. */
	public void setMinValue(double minValue) {
		_minValue = minValue;
		show(_value);
	}

	public double getValue() {
		try {
			_value = Math.max(_minValue, Double.parseDouble(getText().trim()));
		} catch (NumberFormatException e) {
			// keeps the last good value
		}
		return _value;
	}
}
