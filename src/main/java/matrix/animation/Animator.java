/*
 * Undo and redo log of swaps on FDT structures; position counts how many recorded swaps are
 * currently applied.
 */
package matrix.animation;

import java.io.Serializable;
import java.util.ArrayList;

import matrix.structures.FDT.FDT;

/** Records swaps so that they can be undone and redone. */
public class Animator implements Serializable {

    private ArrayList operations = new ArrayList();
    private int position = 0;

    public void swap(FDT fdt, int i, int j)
	{
	    // A new swap drops any swaps that had been undone, so redo can never replay them.
	    operations.subList(position, operations.size()).clear();
	    operations.add(new Object[] {fdt, new int[] {i, j}});
	    redo();
	}

    public void rewind()
	{
	    // Undoes from the last applied swap back to the first; a swap is its own inverse, so
	    // performing it again undoes it.
	    while (position > 0)
		perform(--position);
	}

    public void redo()
	{
	    // Callers check hasNextOperation first, because at the end position already equals the
	    // list size.
	    perform(position++);
	}

    public boolean hasNextOperation()
	{
	    return position < operations.size();
	}

    public int getPosition()
	{
	    return position;
	}

    private void perform(int operation)
	{
	    Object[] o = (Object[]) operations.get(operation);
	    int[] indices = (int[]) o[1];
	    ((FDT) o[0]).swap(indices[0], indices[1]);
	}
}
