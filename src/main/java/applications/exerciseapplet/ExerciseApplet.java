/*
 * Shared base for the exercise applets. Subclasses set exercise and the three grading flags, then
 * call commonInit. It builds an ExercisePanel over the exercise's answer structures, a row with
 * Reset, Model answer, Compare and Grade buttons and a font-size box, and a status bar beneath.
 * One listener sends each button to the abstract reset, modelAnswer, compare or grade hook, and
 * sends any other event to a font-size change. setStatusbarParameters rebuilds the status text
 * from the five stored values, and refreshStatusbar derives the next values after a grading.
 */
package applications.exerciseapplet;

import content.interfaces.SimulationExerciseModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import matrix.animation.Animator;

/** Base of the exercise applets. */
public abstract class ExerciseApplet extends JApplet {

    protected SimulationExerciseModel exercise;
    protected ExercisePanel exercisePanel;
    protected JComboBox fontSizeChoice;
    protected JButton gradeButton, modelAnswerButton, resetButton;
    protected JLabel descriptionTextLabel;
    /**
     * Read only by commonInit to set the starting enabled state of the Grade, Model answer and
     * Reset buttons, so subclasses must set them before calling it.
     */
    protected boolean gradingEnabled = true, modelAnswerAfterGrading, resetAfterGrading;

    private JLabel statusbar = new JLabel();
    private String user;
    /**
     * The values last passed to setStatusbarParameters; refreshStatusbar builds the next status
     * from them.
     */
    private int submissions, maxSubmissions, points, maxPoints;

    protected int getIntParameter(String name)
	{
	    // A missing parameter gives 0 and surrounding spaces are trimmed; any other text that is
	    // not an integer makes parseInt throw NumberFormatException.
	    String p = getParameter(name);
	    return p == null ? 0 : Integer.parseInt(p.trim());
	}

    protected Object createInstance(String className)
	{
	    // Loads the named class and calls its no-argument constructor. Any failure, such as an
	    // unknown class or no public constructor, yields null rather than an exception.
	    try
		{
		    return Class.forName(className).newInstance();
		}
	    catch (Exception e)
		{
		    return null;
		}
	}

    public SimulationExerciseModel getExercise()
	{
	    return exercise;
	}

    public ExercisePanel getExercisePanel()
	{
	    return exercisePanel;
	}

    public Animator getAnimator()
	{
	    return exercisePanel.getAnimator();
	}

    protected void setStatusbarParameters(String user, int submissions, int maxSubmissions, int points, int maxPoints)
	{
	    this.user = user;
	    this.submissions = submissions;
	    this.maxSubmissions = maxSubmissions;
	    this.points = points;
	    this.maxPoints = maxPoints;
	    statusbar.setText("User: " + user + "   Submissions: " + submissions + " / " + maxSubmissions + "   Points: " + points + " / " + maxPoints);
	}

    protected void refreshStatusbar(int grade)
	{
	    // Counts one more submission and keeps the best grade so far: with points 4, a grade of 7
	    // shows 7 and a grade of 3 leaves 4.
	    setStatusbarParameters(user, submissions + 1, maxSubmissions, Math.max(points, grade), maxPoints);
	}

    protected void commonInit()
	{
	    // Needs exercise set beforehand; the panel's reset then puts the exercise's answer
	    // structures on screen.
	    descriptionTextLabel = new JLabel(exercise.getDescription());
	    exercisePanel = new ExercisePanel();
	    exercisePanel.setExercise(exercise);
	    exercisePanel.reset();
	    resetButton = new JButton("Reset");
	    modelAnswerButton = new JButton("Model answer");
	    final JButton compareButton = new JButton("Compare");
	    // Goes through the overridable getGradeButton, so a subclass's own button is wired and
	    // laid out like the others.
	    gradeButton = getGradeButton();
	    fontSizeChoice = new JComboBox(new String[] {"10", "12", "14", "16", "18", "20", "24"});
	    ActionListener listener = new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			// Any source other than the four buttons can only be the font-size box, and every item
			// in that box is an integer string.
			if (source == resetButton) reset();
			else if (source == modelAnswerButton) modelAnswer();
			else if (source == compareButton) compare();
			else if (source == gradeButton) grade();
			else exercisePanel.setFontSize(Integer.parseInt((String) fontSizeChoice.getSelectedItem()));
		    }
		};
	    JPanel buttons = new JPanel();
	    // The order of this array fixes the left-to-right order of the buttons in the row.
	    JButton[] all = {resetButton, modelAnswerButton, compareButton, gradeButton};
	    for (int i = 0; i < all.length; i++)
		{
		    all[i].addActionListener(listener);
		    buttons.add(all[i]);
		}
	    fontSizeChoice.addActionListener(listener);
	    buttons.add(fontSizeChoice);
	    gradeButton.setEnabled(gradingEnabled);
	    modelAnswerButton.setEnabled(!modelAnswerAfterGrading);
	    resetButton.setEnabled(!resetAfterGrading);

	    // Two stacked rows: the buttons above and the status bar below.
	    JPanel bottom = new JPanel(new GridLayout(2, 1));
	    bottom.add(buttons);
	    bottom.add(statusbar);
	    getContentPane().add(descriptionTextLabel, BorderLayout.NORTH);
	    getContentPane().add(exercisePanel, BorderLayout.CENTER);
	    getContentPane().add(bottom, BorderLayout.SOUTH);
	}

    protected JButton getGradeButton()
	{
	    return new JButton("Grade");
	}

    protected abstract void grade();

    protected abstract void modelAnswer();

    protected abstract void compare();

    protected abstract void reset();
}
