package hec2.plugin.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Checks a range of local RMI registry ports looking for plugins and closes them.
 */
public class PluginPortScanner {

	public static void main(String[] args) {
		// Ten worker threads share 33 tasks, one for each hundred from 1800 to 5000.
		ExecutorService executor = Executors.newFixedThreadPool(10);

		for (int i = 1800; i <= 5000; i += 100) {
			PortScanTask task = new PortScanTask(i);
			executor.submit(task);
		}
		executor.shutdown();
		try {
			// Gives up waiting after two minutes. Interruption is ignored.
			executor.awaitTermination(2, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
		}
	}
}
