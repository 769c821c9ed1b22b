/*
 * Runnable for the event dispatch thread that binds the thread dump action, under the name
 * threadDump, to a key on one JFrame's root pane.
 */
package com.ixnebex.util;

import java.awt.Frame;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

class ThreadDumpActionRegistrar implements Runnable {

final ThreadDumpReporter dumper;
final Frame[] frames;
final int frameIndex;
final Action threadDumpAction;
final KeyStroke keyStroke;

	ThreadDumpActionRegistrar(ThreadDumpReporter dumper, Frame[] frames, int frameIndex, Action threadDumpAction, KeyStroke keyStroke) {
		this.dumper = dumper;
		this.frames = frames;
		this.frameIndex = frameIndex;
		this.threadDumpAction = threadDumpAction;
		this.keyStroke = keyStroke;
	}

	/**
	 * The cast relies on the caller having checked for a JFrame; the focused-ancestor input map
	 * triggers the key wherever focus sits inside the frame.
	 */
	@Override
	public void run() {
   ((JFrame)frames[frameIndex]).getRootPane().getActionMap().put("threadDump", threadDumpAction);
   ((JFrame)frames[frameIndex]).getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, "threadDump");
   System.out.println("addActionToMainWindow:added thread dump listener control-F10");

	}

}
