/*
 * Window that shows the exercise's model answer structures and replays its recorded swaps. Step
 * redoes the next swap and Rewind undoes all of them. After each click the panel repaints, and
 * Step stays enabled only while an operation remains. The window opens itself at 800 by 260
 * pixels, placed relative to the applet.
 */
package applications.trakla2.ui;

import content.interfaces.SimulationExerciseModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;
import matrix.visual.StructurePanel;

/** Window that steps through the model answer of the exercise. */
public class Trakla2ModelAnswerFrame extends JFrame {

    private StructurePanel structurePanel = new StructurePanel();

    public Trakla2ModelAnswerFrame(Trakla2ExerciseApplet applet, SimulationExerciseModel exercise)
    {
	super("Model answer");
	AnimatedStructures modelAnswer = exercise.getModelAnswer();
	final Animator animator = modelAnswer.getAnimator();
	structurePanel.setStructures(modelAnswer.getStructures());
	final JButton rewind = new JButton("Rewind");
	final JButton step = new JButton("Step");
	// Step starts disabled when the model answer has no operations, because redo then has no next
	// swap to perform.
	step.setEnabled(animator.hasNextOperation());
	ActionListener listener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    // Every source other than Rewind is the Step button.
		    if (evt.getSource() == rewind) animator.rewind();
		    else animator.redo();
		    step.setEnabled(animator.hasNextOperation());
		    structurePanel.repaint();
		}
	    };
	rewind.addActionListener(listener);
	step.addActionListener(listener);
	JPanel buttons = new JPanel();
	buttons.add(rewind);
	buttons.add(step);
	getContentPane().add(structurePanel, BorderLayout.CENTER);
	getContentPane().add(buttons, BorderLayout.SOUTH);
	setSize(800, 260);
	setLocationRelativeTo(applet);
	setVisible(true);
    }

    public StructurePanel getStructurePanel()
	{
	    return structurePanel;
	}
}
