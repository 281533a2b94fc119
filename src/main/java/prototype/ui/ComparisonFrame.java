/*
 * Window that lists the student's states and the model answer's side by side. It shows one line
 * per step up to the longer list, with - where a list has ended and * where the two differ.
 * Building it replays the student's animator to its end.
 */
package prototype.ui;

import content.assessment.Jury;
import content.interfaces.ComparableExercise;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;

/** The student's steps beside the model answer's; * marks a difference. */
public class ComparisonFrame extends JFrame {

    public ComparisonFrame(Animator animator, ComparableExercise exercise)
    {
	super("Compare");
	AnimatedStructures model = exercise.getModelAnswer();
	ArrayList user = Jury.states(exercise.getAnswer(), animator);
	ArrayList answer = Jury.states(model.getStructures(), model.getAnimator());
	JTextArea text = new JTextArea("  step  your answer / model answer\n");
	// A differing first step reads * 1 followed by the student's state, a slash and the model's
	// state.
	for (int i = 0; i < Math.max(user.size(), answer.size()); i++)
	    {
		Object u = i < user.size() ? user.get(i) : "-", m = i < answer.size() ? answer.get(i) : "-";
		text.append((u.equals(m) ? "  " : "* ") + (i + 1) + "  " + u + " / " + m + "\n");
	    }
	text.setEditable(false);
	text.setFont(new Font("Monospaced", Font.PLAIN, 12));
	getContentPane().add(new JScrollPane(text));
	pack();
    }
}
