/*
 * Watchdog that waits up to CONNECTION_TIMEOUT seconds for the connection thread to finish. If
 * that thread is still running then, it replaces the applet's content with a timeout message.
 */
package applications.trakla2.ui;

import javax.swing.JLabel;

/** Shows that the connection timed out. */
public class TimerThread extends Thread {

    private Trakla2ExerciseApplet applet;
    private ConnectionThread connectionThread;

    public TimerThread(Trakla2ExerciseApplet applet, ConnectionThread connectionThread)
    {
	this.applet = applet;
	this.connectionThread = connectionThread;
    }

    public void run()
	{
	    try
		{
		    // An interruption ends the wait early; the alive check below still decides what is
		    // shown.
		    connectionThread.join(Trakla2ExerciseApplet.CONNECTION_TIMEOUT * 1000L);
		}
	    catch (InterruptedException e)
		{
		}
	    if (connectionThread.isAlive())
		{
		    applet.getContentPane().removeAll();
		    applet.getContentPane().add(new JLabel("ERROR: connection to server timed out."));
		    applet.validate();
		}
	}
}
