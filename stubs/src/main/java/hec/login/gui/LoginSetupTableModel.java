package hec.login.gui;

import hec.login.data.ServerInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Stand-in for the maker's login library (hec.login.gui, served nowhere): the rows (ServerInfo
 * objects of one class) of a server setup table. Each column has a column info (y: header and
 * value type) and a getter/setter that reads and writes the column's value of a row. The first
 * four columns start as the bean properties displayName, host, port and loginServerUrl of the
 * row class (a property the class lacks gets no getter/setter: its cells are empty).
 */
public class LoginSetupTableModel extends AbstractTableModel {

	/**
	 * Reads and writes one column's value of a row.
	 */
	public interface ColumnGetterSetter {

		Object getValue(ServerInfo info);

		void setValue(ServerInfo info, Object value);
	}

	private static final Logger LOGGER = Logger.getLogger(LoginSetupTableModel.class.getName());

	private final List<ServerInfo> _rows = new ArrayList<ServerInfo>();
	private final Map<Integer, y> _columnInfos = new HashMap<Integer, y>();
	private final Map<Integer, ColumnGetterSetter> _getterSetters = new HashMap<Integer, ColumnGetterSetter>();

	/**
	 * @param rows the first rows (a List of ServerInfo), or null for none
	 * @param infoClass the class of the rows
	 */
	public LoginSetupTableModel(Object rows, Class<? extends ServerInfo> infoClass) {
		String[] headers = {"Display Name", "Host Address", "Port", "Login Server"};
		String[] properties = {"displayName", "host", "port", "loginServerUrl"};
		for (int i = 0; i < headers.length; i++) {
			try {
				PropertyDescriptor property = new PropertyDescriptor(properties[i], infoClass);
				putColumnInfo(i, new y(headers[i], property.getPropertyType() == int.class ? Integer.class : property.getPropertyType()));
				putColumnGetterSetter(i, new PropertyGetterSetter(property));
			} catch (IntrospectionException e) {
				putColumnInfo(i, new y(headers[i], String.class));
			}
		}
		if (rows instanceof List) {
			setServerInfoList((List<ServerInfo>) rows);
		}
	}

	/**
	 * @param column a column index
	 * @param info its header and value type
	 */
	public void putColumnInfo(int column, y info) {
		_columnInfos.put(column, info);
		fireTableStructureChanged();
	}

	/**
	 * @param column a column index
	 * @param getterSetter what reads and writes the column's values
	 */
	public void putColumnGetterSetter(int column, ColumnGetterSetter getterSetter) {
		_getterSetters.put(column, getterSetter);
	}

	/**
	 * Removes the info and getter/setter of every column.
	 */
	public void clearColumnInfo() {
		_columnInfos.clear();
		_getterSetters.clear();
		fireTableStructureChanged();
	}

	/**
	 * Removes the info and getter/setter of one column.
	 * @param column the column index
	 */
	public void clearColumnInfo(int column) {
		_columnInfos.remove(column);
		_getterSetters.remove(column);
		fireTableStructureChanged();
	}

	/**
	 * @return one more than the highest column index with an info
	 */
	@Override
	public int getColumnCount() {
		int count = 0;
		for (Integer column : _columnInfos.keySet()) {
			count = Math.max(count, column + 1);
		}
		return count;
	}

	@Override
	public String getColumnName(int column) {
		y info = _columnInfos.get(column);
		return info == null ? "" : info.getHeader();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		y info = _columnInfos.get(column);
		return info == null ? Object.class : info.getType();
	}

	@Override
	public int getRowCount() {
		return _rows.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		ColumnGetterSetter getterSetter = _getterSetters.get(column);
		return getterSetter == null ? null : getterSetter.getValue(_rows.get(row));
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return _getterSetters.containsKey(column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		ColumnGetterSetter getterSetter = _getterSetters.get(column);
		if (getterSetter != null) {
			getterSetter.setValue(_rows.get(row), value);
			fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * @param row a row index
	 * @return the row's server, or null when there is no such row
	 */
	public ServerInfo getServerInfo(int row) {
		return row >= 0 && row < _rows.size() ? _rows.get(row) : null;
	}

	/**
	 * @return the rows' servers
	 */
	public List<ServerInfo> getServerInfoList() {
		return new ArrayList<ServerInfo>(_rows);
	}

	/**
	 * @param servers the servers of the rows, in place of those before
	 */
	public void setServerInfoList(List<ServerInfo> servers) {
		_rows.clear();
		_rows.addAll(servers);
		fireTableDataChanged();
	}

	/**
	 * Appends a row.
	 * @param info the row's server
	 * @return its row index
	 */
	public int addRow(ServerInfo info) {
		_rows.add(info);
		fireTableRowsInserted(_rows.size() - 1, _rows.size() - 1);
		return _rows.size() - 1;
	}

	/**
	 * @param row the row index to remove
	 */
	public void removeRow(int row) {
		_rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * A bean property of the row class; text typed in an int column is read as a number.
	 */
	private static final class PropertyGetterSetter implements ColumnGetterSetter {

		private final PropertyDescriptor _property;

		PropertyGetterSetter(PropertyDescriptor property) {
			_property = property;
		}

		@Override
		public Object getValue(ServerInfo info) {
			try {
				return _property.getReadMethod().invoke(info);
			} catch (IllegalAccessException | InvocationTargetException e) {
				LOGGER.log(Level.WARNING, "Cannot read " + _property.getName(), e);
				return null;
			}
		}

		@Override
		public void setValue(ServerInfo info, Object value) {
			try {
				if (_property.getPropertyType() == int.class && !(value instanceof Integer)) {
					value = Integer.valueOf(String.valueOf(value).trim());
				}
				_property.getWriteMethod().invoke(info, value);
			} catch (NumberFormatException e) {
				LOGGER.fine("Not a number for " + _property.getName() + ": " + value);
			} catch (IllegalAccessException | InvocationTargetException e) {
				LOGGER.log(Level.WARNING, "Cannot set " + _property.getName(), e);
			}
		}
	}
}
