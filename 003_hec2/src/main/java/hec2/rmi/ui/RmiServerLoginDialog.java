package hec2.rmi.ui;

import hec.login.data.ServerInfo;

import hec2.rmi.action.RmiServerLoginAction;
import hec2.rmi.b.RmiServerInfo;
import hec2.util.Hec2I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * The modal login to a network file server: the server (from the list given), the user name and
 * the password. OK (or Enter in the password) signs in through the login action; a refused login
 * is told in the dialog, which stays open. The dialog counts as canceled unless a login
 * succeeded.
 */
public class RmiServerLoginDialog extends RmaJDialog
{
	private final DefaultComboBoxModel<ServerInfo> _serverModel = new DefaultComboBoxModel<>();
	private final JComboBox<ServerInfo> _serverCombo = new JComboBox<>(_serverModel);
	private final JTextField _userField = new JTextField(20);
	private final JPasswordField _passwordField = new JPasswordField(20);
	private final JLabel _messageLabel = new JLabel(" ");
	private RmiServerLoginAction _loginAction = new RmiServerLoginAction();
	private String _appName;
	private boolean _canceled = true;

	public RmiServerLoginDialog()
	{
		super((Frame) null, true);
		setTitle(Hec2I18n.getI18n("RmiServerLoginDialog.Title").getText());
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, "RmiServerLoginDialog.Server", _serverCombo);
		addRow(form, 1, "RmiServerLoginDialog.User", _userField);
		addRow(form, 2, "RmiServerLoginDialog.Password", _passwordField);
		_passwordField.addActionListener(e -> okAction());
		JPanel south = new JPanel(new BorderLayout());
		south.add(_messageLabel, BorderLayout.NORTH);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(this::buttonAction);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultSize(460, 200);
		setLocationRelativeTo(null);
	}

	private static void addRow(JPanel form, int row, String key, JComponent field)
	{
		JLabel label = Hec2I18n.getI18n(key).createJLabel();
		label.setLabelFor(field);
		Insets insets = new Insets(5, 5, 0, 5);
		form.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		form.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	/**
	 * @param loginAction signs in on OK; its results stay there for the caller
	 */
	public void setLoginAction(RmiServerLoginAction loginAction)
	{
		_loginAction = loginAction;
	}

	/**
	 * @param servers the servers to choose from (null for none)
	 */
	public void fillForm(List<ServerInfo> servers)
	{
		_serverModel.removeAllElements();
		if (servers != null)
		{
			for (ServerInfo server : servers)
			{
				_serverModel.addElement(server);
			}
		}
	}

	/**
	 * Selects the server of the same url, adding it when it is not in the list.
	 */
	public void setSelectedServer(RmiServerInfo server)
	{
		for (int i = 0; i < _serverModel.getSize(); i++)
		{
			ServerInfo info = _serverModel.getElementAt(i);
			if (info instanceof RmiServerInfo && ((RmiServerInfo) info).getUrl().equals(server.getUrl()))
			{
				_serverCombo.setSelectedIndex(i);
				return;
			}
		}
		_serverModel.addElement(server);
		_serverCombo.setSelectedItem(server);
	}

	public void setUsername(String user)
	{
		_userField.setText(user);
	}

	public void setPassword(String password)
	{
		_passwordField.setText(password);
	}

	/**
	 * @param appName the program that signs in, told to the login server
	 */
	public void setAppName(String appName)
	{
		_appName = appName;
	}

	/**
	 * @return false only after a successful login
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * @return the servers of the list
	 */
	public List<ServerInfo> getServers()
	{
		List<ServerInfo> servers = new ArrayList<>();
		for (int i = 0; i < _serverModel.getSize(); i++)
		{
			servers.add(_serverModel.getElementAt(i));
		}
		return servers;
	}

	private void buttonAction(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			okAction();
		}
		else
		{
			dispose();
		}
	}

	/**
	 * OK: signs in to the chosen server with the user name and password typed; closes the dialog
	 * when the login succeeds, else tells why in it.
	 * @return whether the login succeeded
	 */
	public boolean okAction()
	{
		Object server = _serverCombo.getSelectedItem();
		String user = _userField.getText().trim();
		if (!(server instanceof RmiServerInfo) || user.isEmpty())
		{
			_messageLabel.setText(Hec2I18n.getI18n("RmiServerLoginDialog.Msg.Missing").getText());
			return false;
		}
		_loginAction.setServerInfo((RmiServerInfo) server);
		_loginAction.setUser(user);
		_loginAction.setPassword(new String(_passwordField.getPassword()));
		_loginAction.setAppName(_appName);
		_loginAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "login"));
		if (!_loginAction.isSuccessful())
		{
			_messageLabel.setText(Hec2I18n.getI18n("RmiServerLoginDialog.Msg.Refused").format(server));
			return false;
		}
		_canceled = false;
		dispose();
		return true;
	}
}
