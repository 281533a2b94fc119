/*
 * Draws each structure as a row of square key boxes, with the key's index in smaller type under
 * each box. locate maps a point back to the structure and key under it using the same geometry.
 */
package matrix.visual;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

import matrix.structures.FDT.FDT;

/** Draws each structure as a row of boxed keys. */
public class StructurePanel extends JPanel {

    private FDT[] structures = new FDT[0];

    public void setStructures(FDT[] structures)
	{
	    this.structures = structures;
	    repaint();
	}

    public FDT[] getStructures()
	{
	    return structures;
	}

    public void setFontSize(int size)
	{
	    setFont(getFont().deriveFont((float) size));
	    repaint();
	}

    public int getFontSize()
	{
	    return getFont().getSize();
	}

    private int side()
	{
	    // Box side grows with the font: 16-point type gives 48-pixel boxes.
	    return 3 * getFontSize();
	}

    protected void paintComponent(Graphics g)
	{
	    super.paintComponent(g);
	    int c = side();
	    for (int s = 0; s < structures.length; s++)
		for (int i = 0; i < structures[s].size(); i++)
		    {
			// Rows sit two box sides apart, leaving the lower band of each row for the index
			// labels.
			int x = 10 + i * c, y = 10 + 2 * s * c;
			g.setFont(getFont());
			g.drawRect(x, y, c, c);
			g.drawString("" + structures[s].getKey(i), x + c / 4, y + 2 * c / 3);
			g.setFont(getFont().deriveFont(getFontSize() * 0.6f));
			g.drawString("" + i, x + c / 3, y + 3 * c / 2);
		    }
	}

    protected int[] locate(Point p)
	{
	    // With side 48, the point (34, 34) gives {0, 0}; (34, 70) falls in the label band, since
	    // 60 % 96 is at least 48, and gives null.
	    int c = side(), s = (p.y - 10) / (2 * c), i = (p.x - 10) / c;
	    if (p.x < 10 || p.y < 10 || s >= structures.length || (p.y - 10) % (2 * c) >= c || i >= structures[s].size())
		return null;
	    return new int[] {s, i};
	}
}
