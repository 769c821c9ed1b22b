package hec2.rmi.ui;

import hec.login.data.ServerInfo;
import hec.login.gui.DefaultLoginSetup;
import hec.login.gui.LoginSetupTableModel;
import hec.login.gui.ServerInfoDelegate;
import hec.login.gui.y;

import hec2.rmi.a.LoginServerLookup;
import hec2.rmi.b.RmiServerInfo;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class RmiServerLoginSetup extends DefaultLoginSetup
{
	/** The server whose login servers are to be set up. */
	private String _serverName;

	/** 
		Create a dialog for the login server setup of the specified server.
		@param title the title to assign to the dialog
		@param serverName the name of the server whose login servers are 
		configured in the dialog.
	 */
	public RmiServerLoginSetup(Window parent, ServerInfoDelegate delegate,
											String title, String serverName)
	{
		super(parent, delegate, title);
		
		_serverName = serverName;
		
		if (title == null)
		{
			title = "Network File Manager Setup";
		}
		
		setTitle(title);
	}
	
	/*-------------------*/
	/*--- Table Model ---*/
	/*-------------------*/	
	protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> infoClass)
	{
		return new LoginSetupTableModel(null, infoClass)
		{
			public int getColumnCount()
			{
				return 5;
			}
	
			public String getColumnName(int column)
			{
				return super.getColumnName(column);
			}
	
			public void clearColumnInfo()
			{
				clearColumnInfo(4);
			}
		};
	}

	/** Configure the table model. */
	protected void configureTableModel()
	{
		_colWidthsList.clear();
		_colWidthsList.add(Integer.valueOf(140));
		_colWidthsList.add(Integer.valueOf(140));
		_colWidthsList.add(Integer.valueOf(80));
		_colWidthsList.add(Integer.valueOf(240));
		_colWidthsList.add(Integer.valueOf(100));
		
		_tableModel.clearColumnInfo();
		_tableModel.putColumnInfo(0, new y("Display Name", String.class));
		_tableModel.putColumnInfo(1, new y("Host Address", String.class));
		_tableModel.putColumnInfo(2, new y("Port", Integer.class));
		_tableModel.putColumnInfo(3, new y("Login Server", String.class));
		_tableModel.putColumnInfo(4, new y("Get Login Servers", String.class));
		
		_tableModel.putColumnGetterSetter(4, new LoginServerColumn(this));
	}

	/** Configure the table for appearance and functionality. */
	protected void configureTableRendering()
	{
		JButton editor = _table.setButtonCellEditor(4);
		editor.setText("Get Server(s)");
		editor.addActionListener(new GetServersListener(this));
		_table.setColumnEnabled(false, 4);
	}

	/**
	 * Lookup the login servers that the selected server (row) is configured
	 * to work with.
	 */
	protected void lookupLoginServers()
	{
		int row = _table.getSelectedRow();
		
		List<String> serverList = LoginServerLookup.lookupLoginServers(
				this, (RmiServerInfo)getServerInfo(row));
		if (serverList == null || serverList.isEmpty())
		{
			return;
		}
			
		String loginServer = "";
		if (serverList.size() == 1)
		{
			loginServer = serverList.get(0);
		}
		else
		{
            RmiServerLoginSetup.SelectServer ss = new RmiServerLoginSetup.SelectServer(this,serverList);
            int selection = ss.getSelection();
			if (selection < 0)
			{
				return;
			}
			loginServer = serverList.get(selection);
		}
		
		_tableModel.setValueAt(loginServer, row, 3);
		_tableModel.fireTableCellUpdated(row, 3);
	}

	/** A chooser among several login server urls. */
	static class SelectServer
	{
		private final int _selection;

		SelectServer(RmiServerLoginSetup parent, List servers)
		{
			Object choice = JOptionPane.showInputDialog(parent, "Login server:", "Select Login Server",
					JOptionPane.QUESTION_MESSAGE, null, servers.toArray(), servers.get(0));
			_selection = servers.indexOf(choice);
		}

		/** @return the index of the url chosen, or -1 when canceled */
		int getSelection()
		{
			return _selection;
		}
	}


}
