/*
 * Modal dialog that writes one Points line per judgement in the next chain, showing finalUserState
 * over max, into a text area above a Close button. makeTextArea, makeButtonPanel, text and close
 * are hooks that subclasses can override.
 */
package prototype.ui;

import content.assessment.Judgement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Modal dialog that shows the points of a judgement. */
public class GradeDialog extends JDialog {

    protected StringBuffer buf = new StringBuffer();
    protected JTextArea text;

    public GradeDialog(Judgement judgement)
    {
	setTitle("Grade");
	setModal(true);
	// A chain of two judgements gives two Points lines.
	for (Judgement j = judgement; j != null; j = j.next)
	    buf.append("Points: " + j.getFinalUserState() + " / " + j.getMax() + "\n");
	text = makeTextArea();
	getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
	getContentPane().add(makeButtonPanel(), BorderLayout.SOUTH);
	// The hooks run inside this constructor, before any subclass field initialisers, so overrides
	// cannot rely on such fields.
	text();
	pack();
    }

    protected JTextArea makeTextArea()
	{
	    return new JTextArea(10, 50);
	}

    protected JPanel makeButtonPanel()
	{
	    JPanel panel = new JPanel();
	    JButton closeButton = new JButton("Close");
	    closeButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			close();
		    }
		});
	    panel.add(closeButton);
	    return panel;
	}

    protected void text()
	{
	    text.setText(buf.toString());
	}

    protected void close()
	{
	    dispose();
	}
}
