/*
 * Shows a Swing frame listing the running processes whose image names begin with "java" or "ras",
 * lets the user tick rows and force-kill them, and can refresh the list. The field initializer
 * probes for PowerShell once per frame, and that flag decides both the column layout and which of
 * the two parsers fillForm uses. Both parsers clear the table and append rows shaped as kill mark,
 * name, PID and, with PowerShell only, executable path, skipping this JVM's own PID.
 * killProcessesAction reads the PID column of ticked rows, runs taskkill for each, then refills.
 * Subclasses supply only the frame icon.
 */
package hec2.util;

import hec.util.NumericComparator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * 
 * Display list of java processes on windows machine
 * utilize either tasklist.exe or powershell.exe depending on platform
 * Powershell is preferred since it can give the program folder of the running java application allowing
 * use to quickly kill a program while there are many unnamed java.exe.
 * 
 */
public abstract class AbstractTaskList extends RmaJFrame
{
	/**
	 * Field names matched case-insensitively against the text before the first colon of each
	 * PowerShell format-list line.
	 */
	private final static String NAME_TAG = "Name";
	private final static String PROCESSID_TAG = "ProcessId";
	private final static String EXECUTABLE_PATH_TAG = "ExecutablePath";
	
	private RmaJTable _procTable;
	private JButton _killButton;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Field initializers run before the constructor body, so this probe has already run its child
	 * process when initComponents and fillForm read the flag.
	 */
	private boolean _usePowerShell = isPowerShellAvailable();
	private JButton _refreshButton;

	public AbstractTaskList(String topLevelPanelName)
	{
		// Order matters: initComponents creates the buttons that addListeners registers on, and
		// the table that fillForm fills.
		initComponents(_usePowerShell, topLevelPanelName);
		addListeners();
		fillForm();
		pack();
		
		// make a bit wider to match the wider set of columns when Powershell 
		// provides the image folder of the java images
		if (_usePowerShell) setSize(750, 500);
		// A null component centers the frame on the screen.
		setLocationRelativeTo(null);
	}

	/**
 	* initialize the components
 	*/
	private void initComponents(boolean usePowerShell, String topLevelPanelName)
	{
		Image im = RmaImage.loadURLImage(this, getFrameIcon());
		
		if(im != null)
 			setIconImage(im);

		setTitle(topLevelPanelName);
		getContentPane().setLayout(new GridBagLayout());
		// Closing the window closes this frame only; the program it was opened from keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// Column 2 is the PID in both layouts; the sorter and killProcessesAction depend on that
		// index.
		String[] columnNames;
		if (usePowerShell)
		{
			columnNames= new String[]{"Kill", "Process", "PID", "Command"};
		}
		else
		{
			columnNames= new String[]{"Kill", "Process", "PID"};
		}
		_procTable = new RmaJTable(this, columnNames);
		// Only column 0 stays editable as a checkbox; name, PID and path are display-only.
		_procTable.setCheckBoxCellEditor(0);
		_procTable.setColumnEnabled(false, 1);
		_procTable.setColumnEnabled(false, 2);
		if (usePowerShell)
		{
			_procTable.setColumnEnabled(false, 3);
		}
		_procTable.setDoubleCellEditor(2);
		
		// here we are sorting the jtable based on our table model
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(_procTable.getModel());
		// Compares PIDs as numbers so that, for example, 900 sorts before 1200 rather than after
		// it as text would.
		sorter.setComparator(2, new NumericComparator());
		if (usePowerShell)
		{
			_procTable.setColumnWidths(new int[]{93, 100, 90, 400});
		}
		_procTable.setRowSorter(sorter);

		// value below adjusts the vertical spacing between items in the jtable
		_procTable.setRowHeight(_procTable.getRowHeight() + 5);
	
		// One constraints object is reused for every add, so each block below sets every field
		// again rather than relying on values left from the previous component.
		GridBagConstraints c = new GridBagConstraints();
		
		// table
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row, stacking the table, kill button and bottom panel in three rows;
		// the table alone takes the extra space from weighty 1.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.;
		c.weighty = 1.;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add(_procTable.getScrollPane(), c);
		
		// button
		_killButton = new JButton("Kill Processes");
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add(_killButton, c);

		// panel
		JPanel depPanel = new JPanel(new GridBagLayout());
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS0000;
		getContentPane().add(depPanel, c);

		// refresh button
		_refreshButton = new JButton("Refresh");
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		// Width 1 keeps the refresh button at the left of the bottom panel's row, with the command
		// panel filling the rest of that row.
		c.gridwidth = 1;
		c.weightx = 0.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		depPanel.add(_refreshButton, c);

		// panel
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5555;
		depPanel.add(_cmdPanel, c);
	}

	protected abstract String getFrameIcon();

	/**
  	* add listeners for form display
  	*/
	private void addListeners()
	{

		_killButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				killProcessesAction();
			}
		});

		_refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fillForm();
			}
		});

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent evt)
			{
				// Only the close button's event ID acts; any other ID is ignored.
				switch(evt.getID())
				{
					// The close button the command panel was built with closes the frame.
					case ButtonCmdPanel.CLOSE_BUTTON:
					{
						dispose();
						break;
					}	
					default:
						break;
				}
			}
		});

	}
	
	protected void killProcessesAction()
	{
		List<Integer> selectedRowIndexes = getSelectedRowIndexes();
		// With nothing ticked the table is not refreshed.
		if (selectedRowIndexes == null || selectedRowIndexes.size() == 0) return;
		
		for (int j=0; j<selectedRowIndexes.size(); ++j)
		{
			// Both fill methods add the PID as an int, which boxes to Integer, so this cast
			// matches; non-positive values are skipped.
			Integer killPID = (Integer)_procTable.getValueAt(selectedRowIndexes.get(j), 2);
			if (killPID > 0)
			{
				killProcess(killPID);
			}
		}
		// killProcess waits for each taskkill to finish, so the refill runs after all kills have
		// been attempted and killed processes drop out of the list.
		fillForm();
	}
	
	protected void fillForm()
	{
		if (_usePowerShell)
		{
			fillFormWithPowerShell();
		}
		else
		{
			fillFormWithTasklist();
		}
	}


	
	/**
	 * Force-kills the process tree with the given PID using taskkill.exe
	 */
	private void killProcess(Integer killPID) {
		// Builds "taskkill.exe /F /T /PID n": /F forces termination and /T also ends child
		// processes; for PID 4321 the last argument is "4321".
		List<String> cmd = new ArrayList<String>();
		cmd.add("taskkill.exe");
		cmd.add("/F");
		cmd.add("/T");
		cmd.add("/PID");
		cmd.add(killPID.toString());
	
		System.out.println("killProcess:launching " + cmd);
		ProcessBuilder builder= new ProcessBuilder(cmd);
		Process p = null;
		try{
			p = builder.start();
		}catch(IOException ex){
			ex.printStackTrace();
			return;
		}
		InputStream ii=p.getInputStream();
		BufferedReader reader=new BufferedReader(new InputStreamReader(ii));
		String line;
		try {
			// Output is drained to end of stream and echoed before waitFor, so the child never
			// blocks on a full output pipe.
			while((line = reader.readLine()) != null)
			{
				System.out.println("killProcess:" + line);
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				p.waitFor();
			} 
			catch (InterruptedException e) {	}
		}

		
	}

	/**
	 * @return the indexes of the rows whose kill box is checked
	 */
	private List<Integer> getSelectedRowIndexes() {

		int numRows = _procTable.getRowCount();
		List<Integer> usedRows = new ArrayList<Integer>();
		for (int i=0; i<numRows; ++i)
		{
			// The cell's text is parsed as a boolean defaulting to false, so the Boolean.TRUE from
			// the PowerShell rows and the string "true" from the tasklist rows both count, while
			// null or unparsable cells count as unticked; new rows start ticked, so Kill with no
			// changes targets every listed process.
			Object cellVal = _procTable.getValueAt(i, 0);
			if (cellVal != null)
			{
			if(RMAIO.parseBoolean(cellVal.toString(), false))
			{
				usedRows.add(i);
			}
			}
		}
		return usedRows;
	}

	/**
	 * Fills the table with the java and ras processes reported by PowerShell
	 */
	private void fillFormWithPowerShell() {
			// The text before "@" in the runtime name is parsed as this JVM's PID, so "1234@host"
			// gives 1234 and the frame never lists the JVM it runs in.
			String myname=ManagementFactory.getRuntimeMXBean().getName();
			System.out.println("fillForm:myname:" + myname);
			String localpname=myname.split( "@" )[0];
			int mypid = RMAIO.parseInt( localpname );
			_procTable.deleteCells();

			// cmd.exe /c hands the quoted pipeline to powershell.exe; format-list prints one block
			// per process with "Name : …", "ProcessId : …" and "ExecutablePath : …" lines in that
			// selected order.
			List<String> cmd = new ArrayList<String>();
			cmd.add("cmd.exe");
			cmd.add("/c");
			cmd.add("powershell.exe");
			cmd.add("\"");
			cmd.add("Get-WmiObject");
			cmd.add("win32_process");
			cmd.add("|");
			cmd.add("select-Object");
			cmd.add("Name,");
			cmd.add("ProcessId,");
			cmd.add("ExecutablePath");
			cmd.add("|");
			cmd.add("format-list");
			cmd.add("\"");
		
			System.out.println("fillForm:launching " + cmd);
			ProcessBuilder builder= new ProcessBuilder(cmd);
			Process p = null;
			try{
				p = builder.start();
			}catch(IOException ex){
				ex.printStackTrace();
				return;
			}
			OutputStream oo=p.getOutputStream();
			// Closing the child's standard input gives it end of input at once, so it does not
			// wait on input from this process.
			try{oo.close();}catch(IOException eo){}
			InputStream ii=p.getInputStream();
			BufferedReader reader=new BufferedReader(new InputStreamReader(ii));
			String line;
			// dataRow carries the row being built across the lines of one process block; null
			// means the current block is being ignored.
			Vector<Object> dataRow = null;
			String name = null;
			
			try{ 
				while((line = reader.readLine()) != null)
				{
					int idx = line.indexOf(":");
					// Short lines and lines without a colon, such as the blank separators between
					// blocks, carry no field.
					if(line == null || line.length() < 16)
						continue;
					if(idx < 0)
						continue;
					
					// read the row data from the info 
						String field = line.substring(0, idx).trim();
						// The first colon separates field from value, so "ExecutablePath :
						// C:\Java\bin\java.exe" gives field "ExecutablePath" and keeps the drive
						// colon in the value "C:\Java\bin\java.exe".
						if (NAME_TAG.equalsIgnoreCase(field))
						{
							name = line.substring(idx+1).trim();
							String subname = name.toLowerCase();
							// Lower-casing makes "JAVA.EXE", "javaw.exe" and "ras…" names all
							// match.
							if(subname.startsWith( "java" )||subname.startsWith( "ras" )){
								
								dataRow = new Vector<Object>(4);
								dataRow.add(Boolean.TRUE);// mark val
								dataRow.add(name);
							}
						}
						else if (PROCESSID_TAG.equalsIgnoreCase(field))
						{
							int pid = RMAIO.parseInt(line.substring(idx+1).trim(), -1);
							// An unparsable PID yields -1; that or this JVM's own PID discards the
							// pending row so the path line that follows adds nothing.
							if (pid != -1 && pid != mypid)
							{
								if (dataRow != null)
								{
									dataRow.add(pid);
								}
							}// at this point we have the name and the pid
							else
								dataRow=null;// mark to ignore
						}
						else if (EXECUTABLE_PATH_TAG.equalsIgnoreCase(field))
						{
							
							// A row is appended only once its path arrives, completing the four
							// columns, and dataRow is then cleared for the next block.
							String path = line.substring(idx+1).trim();
							if (dataRow != null)
							{
								// now we have complete row
								dataRow.add(path);
								_procTable.appendRow(dataRow);
								dataRow = null;
							}
						}
					
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
			finally
			{
				try 
				{
					// Waits for the child to exit, then closes the reader and error stream; an
					// interrupt during the wait is ignored.
					p.waitFor();
				} 
				catch (InterruptedException e) {	}
				try{reader.close(); p.getErrorStream().close();}catch(IOException eo){}
			}
				
	}
	/**
	 * Fills the table with the java and ras processes reported by tasklist.exe
	 */
	private void fillFormWithTasklist() {
			String myname=ManagementFactory.getRuntimeMXBean().getName();
			System.out.println("fillForm:myname:" + myname);
			String localpname=myname.split( "@" )[0];
			int mypid = RMAIO.parseInt( localpname );

			_procTable.deleteCells();

			List<String> cmd = new ArrayList<String>();
			cmd.add("tasklist.exe");
			cmd.add("/NH");// no header
			cmd.add("/FO");
			cmd.add("table");
		
			System.out.println("fillForm:launching " + cmd);
			ProcessBuilder builder= new ProcessBuilder(cmd);
			Process p = null;
			try{
				p = builder.start();
			}catch(IOException ex){
				ex.printStackTrace();
				return;
			}

			InputStream ii=p.getInputStream();
			BufferedReader reader=new BufferedReader(new InputStreamReader(ii));
			String line;

			// fixed column positions of the tasklist table output
			int colWidth = 25;
			int pidLoc = 26;
			int pidWidth = 34-pidLoc;
			try {
				while((line = reader.readLine()) != null)
				{
					// Lines under 40 characters are skipped, which also keeps both substrings
					// below inside the line.
					if(line == null || line.length() < 40)
						continue;
					// flag java and ras lines only
					String name = line.substring(0, colWidth);
					// The test runs on the untrimmed, case-sensitive name column, so only names
					// starting at column 0 with lowercase "java" or "ras" pass.
					if(!(name.startsWith( "java" ) || name.startsWith( "ras" )))
						continue;
					name = name.trim();
					
					String pid = line.substring(pidLoc, pidLoc+pidWidth);
					
					
					Vector<Object> rowData = new Vector<Object>(3);
					// The mark is the string "true"; getSelectedRowIndexes parses cell text, so it
					// reads as ticked.
					rowData.add("true");// mark val
					rowData.add(name);//image name
					int p_pid = RMAIO.parseInt(pid, -1);
					// Rows whose PID does not parse or equals this JVM's PID are dropped rather
					// than appended.
					if (p_pid != -1 && p_pid != mypid)
					{
						rowData.add(p_pid);
						_procTable.appendRow(rowData);// pid
					}		
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally
			{
				try 
				{
					p.waitFor();
				} 
				catch (InterruptedException e) {	}
				try{reader.close(); p.getOutputStream().close(); p.getErrorStream().close();}catch(IOException eo){}
			}
	}

	/**
	 * Runs "powershell.exe -?" through cmd.exe and reports availability from the exit code alone:
	 * 0 means available, while a failed start or an interrupted wait, which leaves result at -1,
	 * means not.
	 */
	private boolean isPowerShellAvailable()
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add("cmd.exe");
		cmd.add("/c");
		cmd.add("powershell.exe -?");
		ProcessBuilder builder= new ProcessBuilder(cmd);
		Process p = null;
		try
		{
			p = builder.start();
		}
		catch (IOException e)
		{
			return false;
		}
		

		InputStream ii=p.getInputStream();
		BufferedReader reader=new BufferedReader(new InputStreamReader(ii));
		String line = null;
		try
		{
			// Output is discarded but must be drained so the child cannot block on a full pipe
			// before exiting.
			while ( (line = reader.readLine ()) != null) {}
		} 
		catch (Exception e)
		{
			// the exit value below decides availability
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					// not much we can do -- can keep running
				}
			}
		}

		int result = -1;
		try
		{
			result = p.waitFor();
		}
		catch (InterruptedException e) {	}
		
		
		return result == 0;
	}

}
