/*
 * Modal dialog that stacks an HTML intro and then, for each addMCQ call, a bold question with its
 * choices as radio buttons. Below them sit a free-text field and an OK button that only closes the
 * dialog. After it closes, getSelections reports one chosen index per question, in the order the
 * questions were added.
 */
package applications.trakla2.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** Modal multiple-choice questionnaire with a free-text field. */
public class MCQDialog extends JDialog {

    private JPanel questions = new JPanel();
    private ArrayList groups = new ArrayList();
    private JTextField freeInput = new JTextField();

    public MCQDialog(String title, String htmlIntro)
    {
	setTitle(title);
	setModal(true);
	questions.setLayout(new BoxLayout(questions, BoxLayout.Y_AXIS));
	// The body width makes the HTML label wrap at 600 pixels instead of growing as one long line.
	questions.add(new JLabel("<html><body width=600>" + htmlIntro));
	JButton ok = new JButton("OK");
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    dispose();
		}
	    });
	JPanel bottom = new JPanel(new BorderLayout());
	bottom.add(freeInput, BorderLayout.CENTER);
	bottom.add(ok, BorderLayout.EAST);
	getContentPane().add(questions, BorderLayout.CENTER);
	getContentPane().add(bottom, BorderLayout.SOUTH);
    }

    public void addMCQ(String question, String[] choices)
	{
	    questions.add(new JLabel("<html><b>" + question));
	    ButtonGroup group = new ButtonGroup();
	    for (int i = 0; i < choices.length; i++)
		{
		    JRadioButton button = new JRadioButton("<html><body width=600>" + choices[i]);
		    // The choice's index is kept as its action command, and getSelections parses it back.
		    button.setActionCommand("" + i);
		    group.add(button);
		    questions.add(button);
		}
	    groups.add(group);
	    // Packing after each question resizes the dialog to fit everything added so far.
	    pack();
	}

    public int[] getSelections()
	{
	    int[] selections = new int[groups.size()];
	    for (int q = 0; q < selections.length; q++)
		{
		    ButtonModel selected = ((ButtonGroup) groups.get(q)).getSelection();
		    // A question with nothing picked gives -1: choosing the second answer of the first
		    // question and nothing on the second gives {1, -1}.
		    selections[q] = selected == null ? -1 : Integer.parseInt(selected.getActionCommand());
		}
	    return selections;
	}

    public String getFreeInput()
	{
	    return freeInput.getText();
	}
}
