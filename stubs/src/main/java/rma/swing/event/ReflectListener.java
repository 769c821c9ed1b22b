package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the maker's Swing library (rma.swing.event, served nowhere): an ActionListener that
 * calls a no-argument method of a target object, found by its name (public or not, declared by the
 * target's class or a superclass).
 */
public class ReflectListener implements ActionListener {

	private final Object _target;
	private final String _method;

	public ReflectListener(Object target, String method) {
		_target = target;
		_method = method;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		invoke(_target, _method);
	}

	/**
	 * Calls the target's no-argument method of that name; what the method throws is thrown on
	 * (wrapped when checked).
	 * @throws IllegalArgumentException when the target has no such method
	 */
	static void invoke(Object target, String name) {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			Method method;
			try {
				method = type.getDeclaredMethod(name);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				method.setAccessible(true);
				method.invoke(target);
				return;
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
				if (e.getCause() instanceof Error) {
					throw (Error) e.getCause();
				}
				throw new IllegalStateException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(target.getClass().getName() + " has no method " + name + "()");
	}
}
