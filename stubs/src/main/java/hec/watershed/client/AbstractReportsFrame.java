package hec.watershed.client;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Project;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): a window of
 * the reports of a study, read when it opens: a "Projects" tab listing the projects of
 * getCondition() (name, kind, description in the condition, outlet computation point) and a
 * "Reaches" tab listing the reaches of getStreamAlignment() (name, length). Help &gt; About is
 * offered when getAboutMenuListener() gives a listener.
 */
public abstract class AbstractReportsFrame extends RmaJFrame {

	protected AbstractReportsFrame() {
		setTitle("Study Reports");
		Condition condition = getCondition();
		StreamAlignmentIfc alignment = getStreamAlignment();
		JLabel heading = new JLabel("Condition: " + (condition == null ? "none" : condition.getName())
				+ "     Stream alignment: " + (alignment == null ? "none" : alignment.getName()));
		heading.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Projects", projectTable(condition).getScrollPane());
		tabs.addTab("Reaches", reachTable(alignment).getScrollPane());
		getContentPane().add(heading, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		ActionListener about = getAboutMenuListener();
		if (about != null) {
			JMenuBar menuBar = new JMenuBar();
			JMenu help = new JMenu("Help");
			JMenuItem item = new JMenuItem("About");
			item.addActionListener(about);
			help.add(item);
			menuBar.add(help);
			setJMenuBar(menuBar);
		}
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(600, 400);
	}

	private static RmaJTable table(String... columns) {
		RmaJTable table = new RmaJTable(null, columns);
		for (int i = 0; i < columns.length; i++) {
			table.setColumnEnabled(false, i);
		}
		return table;
	}

	private static RmaJTable projectTable(Condition condition) {
		RmaJTable table = table("Name", "Kind", "Description", "Computation Point");
		for (Project project : condition == null ? new Vector<Project>() : condition.getProjects()) {
			Vector<Object> row = new Vector<>();
			ComputationPoint cp = project.getComputationPoint();
			String description = condition.getProjectDescription(project);
			row.add(project.getName());
			row.add(project.getClass().getSimpleName());
			row.add(description == null ? "" : description);
			row.add(cp == null ? "" : cp.getName());
			table.appendRow(row);
		}
		return table;
	}

	private static RmaJTable reachTable(StreamAlignmentIfc alignment) {
		RmaJTable table = table("Name", "Length");
		for (StreamElement reach : alignment == null ? new Vector<StreamElement>() : alignment.getElementVector()) {
			Vector<Object> row = new Vector<>();
			row.add(reach.getName());
			row.add(String.format("%.2f", reach.getLine().length()));
			table.appendRow(row);
		}
		return table;
	}

	/** The listener of Help &gt; About, or null for none. */
	protected abstract ActionListener getAboutMenuListener();

	/** The stream alignment of the study, or null. */
	public abstract StreamAlignmentIfc getStreamAlignment();

	/** The condition reported, or null. */
	protected abstract Condition getCondition();
}
