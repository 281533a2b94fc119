/*
 * Daemon thread that, once a second on the event thread, checks whether to log a grade. It judges
 * the student's current simulation and logs the grade when the student has been idle for more than
 * IDLE milliseconds and has made at least MINIMUM_ADVANCE operations since the last log.
 */
package applications.trakla2.ui;

import content.assessment.Jury;
import content.interfaces.SimulationExerciseModel;

import javax.swing.SwingUtilities;

import matrix.animation.Animator;

/** Logs the grade when the student pauses. */
public class IdleLoggingThread extends Thread {

    private static final long IDLE = 3000;

    private Trakla2ExerciseApplet applet;
    private int position;

    public IdleLoggingThread(Trakla2ExerciseApplet applet)
    {
	this.applet = applet;
	setDaemon(true);
    }

    public void run()
	{
	    // An interruption, or a failure inside log wrapped by invokeAndWait, ends the thread
	    // silently.
	    try
		{
		    while (true)
			{
			    sleep(1000);
			    // judging replays the animator: not while the user works on it
			    SwingUtilities.invokeAndWait(new Runnable() {
				    public void run() {
					log();
				    }
				});
			}
		}
	    catch (Exception e)
		{
		}
	}

    private void log()
	{
	    Animator animator = applet.getAnimator();
	    // A lower position means a new or rewound animator, so counting starts again from 0; after
	    // a reset, for example, two new swaps count as an advance of 2.
	    if (animator.getPosition() < position)
		position = 0;
	    if (applet.idleTime() > IDLE && animator.getPosition() - position >= Trakla2ExerciseApplet.MINIMUM_ADVANCE)
		{
		    position = animator.getPosition();
		    SimulationExerciseModel exercise = applet.getExercise();
		    applet.logGrade(applet.resolveGrade(Jury.getInstance().judge(exercise.getAnswer(), animator, exercise)));
		}
	}
}
