/*
 * Shows the judgement text with the resolved grade and submits it right away from the constructor
 * through the applet's submit. The retry button is enabled only after a failed attempt, and
 * submitOk tells the applet's grade method whether the points were accepted.
 */
package applications.trakla2.ui;

import content.assessment.Judgement;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import prototype.ui.GradeDialog;

/**
 * Dialog that show the calculated grade to the user.
 */
public class Trakla2GradeDialog extends GradeDialog {

    // Fields

    private boolean submitOk = false;
    /**
     * Fixed at construction and sent unchanged on every retry.
     */
    private int grade = 0;

    private Trakla2ExerciseApplet applet;
    private int submissionCount = 0;

    protected JButton submitButton;
    protected JButton contButton;
    protected JLabel buttonInfo;

    // Constructors

    /**
     * Creates the dialog and submits the grade.
     *
     * @param judgement    judgement to be shown
     */
    public Trakla2GradeDialog(Judgement judgement, int grade, Trakla2ExerciseApplet applet)
    {
        super(judgement);
		this.applet = applet;
		this.grade = grade;
		// buf receives a line such as "Your grade is 4 / 10.", which becomes visible only when a
		// successful submission replaces the text.
		buf.append("\nYour grade is ");
		buf.append(grade + " / ");
		buf.append(this.applet.getMaxPoints()+".");
		// Submission runs inside the constructor, so it has succeeded or failed before the caller
		// makes the dialog visible.
		validate();
		// submit automatically
		submit();
    }

    // Methods

    protected JTextArea makeTextArea()
    {
        // Read-only display area of 10 rows by 50 columns.
        JTextArea textArea = new JTextArea("", 10, 50);
        textArea.enableInputMethods(false);
        textArea.setEditable(false);
        return textArea;
    }

    protected JPanel makeButtonPanel()
	{
	    JPanel panel = new JPanel();
	    panel.setLayout(new java.awt.FlowLayout());

	    // Retry starts disabled; submit enables it only after a failure.
	    submitButton = new JButton("retry");
	    submitButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			submit();
		    }
		});
	    //disables submit button, allows only one submission
	    submitButton.setEnabled(false);
	    panel.add(submitButton);

	    contButton = new JButton("Close");
	    contButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			close();
		    }
		});
	    contButton.setEnabled(true);
	    panel.add(contButton);

	    return panel;
	}

    protected void submit()
	{
	    if (applet == null)
		throw new IllegalStateException( "Trakla2ExerciseApplet not set" );
	    try
		{
		    text.append("\n\nSubmitting...\n" +
				"(If submission takes more than 30 seconds, then there might be problems with internet firewalls.)\n" +
				"\n");
		    validate(); // force dialog update
		    Map result = applet.submit(grade);
		    // The result map must hold a Boolean under "operationOk". On success the progress text
		    // is replaced by buf; otherwise the server's message is appended.
		    if ((Boolean)result.get("operationOk"))
			{
			    submitOk = true;
			    // valid submission.
			    text.setText("\nSubmission succeeded!  \n\n");
			    text.append(buf.toString());
			    submitButton.setEnabled(false);
			} else {
			    text.append("\nERROR: Submission did not succeed: \n");
			    text.append((String)result.get("message"));
			    // enable only if something goes wrong
			    submitButton.setEnabled(true);
			}
		    contButton.setText("Close");
		    validate(); // force dialog update
		}
	    catch (Exception e)
		{
		    // Remote failures and a malformed result map are handled like a refusal: the message
		    // is appended and retry is enabled.
		    text.append("\nERROR: Submission did not succeed:\n " +  e.getMessage());
		    submitButton.setEnabled(true);
		}
	}

    public boolean submitOk()
	{
	    return submitOk;
	}

    protected void close()
	{
	    // Closing adds nothing to the GradeDialog behaviour.
	    super.close();
	}

    // intentionally empty
    protected void text()
	{
	}
}
