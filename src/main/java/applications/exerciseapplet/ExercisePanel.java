/*
 * Lets the student edit the exercise's structures by dragging. A press remembers the structure and
 * key under the pointer, and a release on a different key of the same structure records a swap
 * through the current Animator. reset needs setExercise first: it starts a fresh Animator and
 * shows the exercise's own answer array, so swaps change that array.
 */
package applications.exerciseapplet;

import content.interfaces.SimulationExerciseModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import matrix.animation.Animator;
import matrix.visual.StructurePanel;

/** Dragging a key onto another key of the same structure swaps them. */
public class ExercisePanel extends StructurePanel {

    private SimulationExerciseModel exercise;
    private Animator animator;
    private int[] pressed;

    public ExercisePanel()
    {
	addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent evt) {
		    pressed = locate(evt.getPoint());
		}
		public void mouseReleased(MouseEvent evt) {
		    int[] released = locate(evt.getPoint());
		    // A press or release outside any key gives null; a release on the pressed key itself,
		    // or in another structure, does nothing.
		    if (pressed != null && released != null && pressed[0] == released[0] && pressed[1] != released[1])
			{
			    animator.swap(getStructures()[pressed[0]], pressed[1], released[1]);
			    repaint();
			    SwingUtilities.getAncestorOfClass(JApplet.class, ExercisePanel.this).validate();
			}
		}
	    });
    }

    public void setExercise(SimulationExerciseModel exercise)
	{
	    this.exercise = exercise;
	}

    public void reset()
	{
	    animator = new Animator();
	    setStructures(exercise.getAnswer());
	}

    public Animator getAnimator()
	{
	    return animator;
	}
}
