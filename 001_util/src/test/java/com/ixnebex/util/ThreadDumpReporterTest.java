/*
 * Shows a frame, starts ThreadDumpReporter, waits for Ctrl+F10 to be bound on the frame's root
 * pane, then fires the bound action with System.out captured and checks the report for its section
 * headers.
 */
package com.ixnebex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ThreadDumpReporterTest {

	@Test
	void controlF10OnTheVisibleFramePrintsTheReport() throws Exception {
		JFrame frame = new JFrame("host");
		// The frame is made visible on the event thread before the reporter starts, so a visible
		// frame exists to take the binding.
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		try {
			ThreadDumpReporter.main(new Object[0]);
			JRootPane root = frame.getRootPane();
			KeyStroke ctrlF10 = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.CTRL_DOWN_MASK);
			Object key = null;
			// The loop polls up to 50 times at 100 ms each, about five seconds in total, because
			// the binding may appear only after main returns.
			for (int i = 0; i < 50 && key == null; i++) {
				Thread.sleep(100);
				key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ctrlF10);
			}
			assertEquals("threadDump", key);
			Action action = root.getActionMap().get(key);
			PrintStream out = System.out;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Autoflush makes sure the text is in the buffer before it is read, and the finally
			// block restores the real System.out.
			System.setOut(new PrintStream(buffer, true));
			try {
				action.actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
			} finally {
				System.setOut(out);
			}
			String report = buffer.toString();
			assertTrue(report.contains("Thread Info") && report.contains("Runtime Info"));
			assertTrue(report.contains("Memory Info") && report.contains("Network Interface Info"));
			// The label is matched with its exact padding, so a change in the report's layout
			// fails this check.
			assertTrue(report.contains("OS Arch     : " + System.getProperty("os.arch")));
		} finally {
			frame.dispose();
		}
	}
}
