/*
 * Static helpers. show opens a message dialog over parent, err writes the source's class name and
 * the message to standard error, and printStackTrace dumps the current thread's stack.
 */
package matrix.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Messages to the user and to the developer. */
public class Note {

    public static void show(Component parent, String message)
	{
	    JOptionPane.showMessageDialog(parent, message);
	}

    public static void err(Object source, String message)
	{
	    System.err.println(source.getClass().getName() + ": " + message);
	}

    public static void printStackTrace()
	{
	    Thread.dumpStack();
	}
}
