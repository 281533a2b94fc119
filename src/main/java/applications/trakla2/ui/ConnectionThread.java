/*
 * Background thread that fetches the stub bound as ExerciseSession in the RMI registry at the
 * applet's host and port, and hands it to the applet. On any failure it logs the error and
 * replaces the applet's content with an error label. On success it queues init2 on the event
 * thread, so init2 runs only after the session is set.
 */
package applications.trakla2.ui;

import applications.trakla2.server.ExerciseSession;

import java.rmi.registry.LocateRegistry;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import matrix.util.Note;

/** Connects to the exercise server and starts the exercise. */
public class ConnectionThread extends Thread {

    private Trakla2ExerciseApplet applet;

    public ConnectionThread(Trakla2ExerciseApplet applet)
    {
	this.applet = applet;
    }

    public void run()
	{
	    try
		{
		    applet.setRemoteExerciseSession((ExerciseSession) LocateRegistry.getRegistry(applet.host, applet.port).lookup("ExerciseSession"));
		}
	    catch (Exception e)
		{
		    Note.err(this, e.toString());
		    applet.getContentPane().removeAll();
		    applet.getContentPane().add(new JLabel("ERROR: cannot connect to server: " + e.getMessage()));
		    applet.validate();
		    return;
		}
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			applet.init2();
		    }
		});
	}
}
