/*
 * Prints a JVM diagnostic report to standard output: all threads with their locks, launch
 * arguments, start time and uptime, OS and memory figures, sampled process CPU use, active network
 * interfaces and, on Windows, the netstat routing table. Construction starts a separate thread,
 * and registerKeyBinding binds control-F10 through ThreadDumpActionRegistrar. CPU sampling keeps
 * its previous reading in two fields, so each sample measures from the one before it, even across
 * separate reports.
 */
package com.ixnebex.util;

import hec.io.ProcessOutputReader;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ThreadDumpReporter {

	public static final String VERSION = "1.1";
	/**
	 * Zero means no CPU sample has been taken yet; getCpuUsage then only records a baseline.
	 */
	private long lastSampleTime = 0;
	private long lastCpuTime = 0;

	public ThreadDumpReporter() {
		Thread t = new ThreadDumpLauncher(this, "ThreadDumpPlugin");
		t.start();
	}

	// Binds control-F10 to the thread dump action on the first visible JFrame,
	// retrying every half second up to five times until such a frame exists.
	private void registerKeyBinding(int repeatCount) {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.CTRL_DOWN_MASK);
		if (keyStroke != null) {
			Action action = new ThreadDumpAction(this);
			Frame[] frames = Frame.getFrames();
			boolean registered = false;
			// Only the first visible JFrame is bound; the snapshot array and index go to the
			// registrar, which reads the frame later on the event dispatch thread.
			for (int i = 0; i < frames.length; ++i) {
				if (frames[i] instanceof JFrame && frames[i].isVisible()) {
					EventQueue.invokeLater(new ThreadDumpActionRegistrar(this, frames, i, action, keyStroke));
					registered = true;
					break;
				}
			}
			// Starting from a repeatCount of 0, frames are checked at most six times, with up to
			// 2.5 seconds of sleeping; an interrupted sleep still leads to the next attempt.
			if (!registered && repeatCount < 5) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				registerKeyBinding(repeatCount + 1);
			}

		}
	}

	protected void threadDump() {

		System.out.println("");
		System.out.println("JVM Debug Info " + VERSION);
		System.out.println("Thread Info");

		ThreadMXBean mx = ManagementFactory.getThreadMXBean();
		ThreadInfo[] ti = mx.dumpAllThreads(true, true);
		for (int i = 0; i < ti.length; ++i) {
			System.out.println(ti[i].toString());
		}

		RuntimeMXBean rtx = ManagementFactory.getRuntimeMXBean();

		System.out.println("Runtime Info");

		List<String> arguments = rtx.getInputArguments();
		if (arguments != null) {
			System.out.println("Command Line arguments");
			for (int i = 0; i < arguments.size(); ++i) {
				System.out.println("\t" + arguments.get(i));
			}
		}

		long startTime = rtx.getStartTime();
		System.out.println("Start Time: " + new java.util.Date(startTime));

		// Uptime is in milliseconds; integer division floors it, so 90500 ms prints as 90 seconds.
		System.out.println("Uptime    : " + rtx.getUptime() / 1000L + " seconds");
		System.out.println("");

		java.lang.management.OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
		// The memory size and CPU load calls exist only on the com.sun.management extension; when
		// the platform bean is not that type, the whole OS, memory and CPU section is skipped.
		if (osBean instanceof com.sun.management.OperatingSystemMXBean) {
			com.sun.management.OperatingSystemMXBean bean = (com.sun.management.OperatingSystemMXBean) osBean;
			int numProcessors = bean.getAvailableProcessors();

			String version = bean.getVersion();
			System.out.println("Operating System Info");
			System.out.println("OS Name     : " + System.getProperty("os.name"));
			System.out.println("OS Arch     : " + System.getProperty("os.arch"));
			System.out.println("OS version  : " + version);
			System.out.println("Java Version: " + System.getProperty("java.runtime.version"));
			System.out.println("RMI Hostname: " + System.getProperty("java.rmi.server.hostname"));
			System.out.println("");

			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(true);

			// Byte counts are floored to whole kilobytes, e.g. 1536 bytes prints as 1 KB, with
			// locale digit grouping.
			long amount = bean.getCommittedVirtualMemorySize() / 1024L;
			System.out.println("Memory Info");
			System.out.println("Committed virtual memory size: " + nf.format(amount) + " KB");
			amount = bean.getFreePhysicalMemorySize() / 1024L;
			System.out.println("Free physical memory size    : " + nf.format(amount) + " KB");
			amount = bean.getTotalPhysicalMemorySize() / 1024L;
			System.out.println("Total physical memory size   : " + nf.format(amount) + " KB");
			amount = bean.getTotalSwapSpaceSize() / 1024L;
			System.out.println("Total swap space size        : " + nf.format(amount) + " KB");

			// Ranges from 0.0 to 1.0, and is negative when the value is unavailable.
			double systemLoad = bean.getSystemCpuLoad();
			System.out.println("");
			System.out.println("CPU Load");
			System.out.println("Number of processors: " + numProcessors);
			System.out.println("System CPU load    : " + systemLoad);

			double al = bean.getSystemLoadAverage();
			System.out.println("System load average: " + al);

			// Ten samples about 100 ms apart; the first call on a new reporter only records a
			// baseline and prints 0, and the default NumberFormat keeps at most three fraction
			// digits.
			for (int i = 0; i < 10; ++i) {
				double d = getCpuUsage(bean);
				System.out.println("Process CPU Usage: " + nf.format(d));
				try {
					Thread.sleep(100L);
				} catch (InterruptedException ex) {
				}
			}
			System.out.println("");

		}

		// A SocketException from any interface stops the listing at that point and prints its
		// stack trace.
		try {
			System.out.println("Network Interface Info");
			Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
			while (nifs.hasMoreElements()) {
				printNetworkInterface(nifs.nextElement());
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		if (System.getProperty("os.name").toLowerCase().contains("windows")) {
			printNetstatOutput();
		}
	}

	private static void printNetstatOutput() {
		String[] commands = new String[2];
		commands[0] = "netstat";
		commands[1] = "-rn";
		// Runs netstat -rn; stderr is merged into stdout so a single reader drains both streams.
		ProcessBuilder processBuilder = new ProcessBuilder(commands);
		processBuilder.redirectErrorStream(true);
		Process process;
		try {
			process = processBuilder.start();
		} catch (IOException ex1) {
			// If netstat cannot be started, the section is silently left out.
			return;
		}

		InputStream inputStream = process.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		ArrayList<String> outputList = new ArrayList<>();
		ProcessOutputReader outputReader = new ProcessOutputReader(bufferedReader, outputList, "netstat output", false, false);

		try {
			// An interrupted wait is ignored; the reader is then closed and the list printed only
			// when it holds lines.
			process.waitFor();
		} catch (InterruptedException ie) {
		}
		outputReader.close();

		if (outputList.size() > 0) {
			System.out.println("");
			System.out.println("Netstat Output");
			for (int i = 0; i < outputList.size(); ++i) {
				System.out.println(outputList.get(i));
			}
		}
	}

	static void printNetworkInterface(NetworkInterface nif)
			throws SocketException {

		// Interfaces that are down are not printed at all; each address of an up interface gets
		// its own line.
		if (nif.isUp()) {

			System.out.printf("Index       : %d\n", nif.getIndex());

			System.out.printf("Display name: %s\n", nif.getDisplayName());

			System.out.printf("Name        : %s\n", nif.getName());

			System.out.printf("Is Virtual  : %s\n", nif.isVirtual());

			System.out.printf("Is Loopback : %s\n", nif.isLoopback());
			for (InetAddress adx : Collections.list(nif.getInetAddresses())) {
				System.out.printf("InetAddress: %s\n", adx);
			}

			System.out.printf("\n");
		}
	}

	/**
	 * Synchronized so two callers cannot interleave reading and updating the pair of sample
	 * fields.
	 */
	public synchronized double getCpuUsage(com.sun.management.OperatingSystemMXBean bean) {
		double cpuUsage;
		if (this.lastSampleTime == 0L) {
			initCpuSample(bean);
			cpuUsage = 0;
		} else {
			long sampleTime = System.nanoTime();
			long cpuTime = bean.getProcessCpuTime();
			// Process CPU nanoseconds over elapsed wall nanoseconds, divided by processor count:
			// 200,000,000 ns of CPU in 100,000,000 ns on 4 processors gives 2.0 / 4 = 0.5.
			cpuUsage = (double) (cpuTime - this.lastCpuTime) / (sampleTime - this.lastSampleTime);
			this.lastSampleTime = sampleTime;
			this.lastCpuTime = cpuTime;
			cpuUsage /= bean.getAvailableProcessors();
		}
		return cpuUsage;
	}

	private void initCpuSample(com.sun.management.OperatingSystemMXBean bean) {
		this.lastSampleTime = System.nanoTime();
		this.lastCpuTime = bean.getProcessCpuTime();
	}

	/**
	 * Prints the thread, then each stack frame on its own tab-indented line, then a blank line.
	 */
	private void printThreadStack(Map.Entry<Thread, StackTraceElement[]> entry) {
		System.out.println(entry.getKey().toString());
		StackTraceElement[] elems = entry.getValue();
		for (int i = 0; i < elems.length; ++i) {
			System.out.println("\t" + elems[i]);
		}
		System.out.println("");
	}

	public static void main(String[] args) {
		new ThreadDumpReporter();
	}

	/**
	 * Both entry points only construct a reporter, which starts its thread from the constructor.
	 */
	public static void main(Object[] args) {
		new ThreadDumpReporter();
	}

	// Lets the launcher thread start the key binding registration.
	static void registerKeyBindingOn(ThreadDumpReporter reporter, int repeatCount) {
		reporter.registerKeyBinding(repeatCount);
	}
}
