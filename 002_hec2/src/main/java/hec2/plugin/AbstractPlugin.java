package hec2.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plugins: keeps the message takers that get the plugin's messages, the plugin's log
 * file, version and directory, and shows the plugin's help once the main window is visible.
 */
public abstract class AbstractPlugin implements SimplePlugin {

	private final List<MessageTaker> _messageTakers = new ArrayList<MessageTaker>();
	private String _logfile;
	private String _version;
	private String _directory;

	public void addMessageTaker(MessageTaker msgTaker) {
		synchronized (_messageTakers) {
			if (msgTaker != null && !_messageTakers.contains(msgTaker)) {
				_messageTakers.add(msgTaker);
			}
		}
	}

	public void removeMessageTaker(MessageTaker msgTaker) {
		synchronized (_messageTakers) {
			_messageTakers.remove(msgTaker);
		}
	}

	/**
	 * Hands the message to every message taker of this plugin.
	 */
	public void postMessage(Message message) {
		List<MessageTaker> takers;
		synchronized (_messageTakers) {
			takers = new ArrayList<MessageTaker>(_messageTakers);
		}
		for (MessageTaker taker : takers) {
			taker.takeMessage(message);
		}
	}

	public String getLogfile() {
		return _logfile;
	}

	protected void setLogfile(String logfile) {
		_logfile = logfile;
	}

	public String getVersion() {
		return _version;
	}

	protected void setVersion(String version) {
		_version = version;
	}

	public String getDirectory() {
		return _directory;
	}

	protected void setDirectory(String directory) {
		_directory = directory;
	}

	/**
	 * Brings the main window to the front.
	 * @return false when there is no main window
	 */
	public boolean displayApplication() {
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame == null) {
			return false;
		}
		frame.toFront();
		return true;
	}

	/**
	 * Shows the help in a window of its own once the main window is visible (after at most about
	 * five seconds of waiting it is shown anyway). Call once the main window exists.
	 * @param helpPath the help file: a resource beside this plugin's class, or a file path
	 * @param helpTitle the title of the help window
	 */
	public void displayHelp(String helpPath, String helpTitle) {
		new BrowserWaitThread(this, getName() + " help", helpPath, helpTitle).start();
	}
}
