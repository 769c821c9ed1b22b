package com.ixnebex.message;

/**
 * Receives the messages that something (a plugin, a task) produces.
 */
public interface MessageTaker {

	void takeMessage(Message message);
}
