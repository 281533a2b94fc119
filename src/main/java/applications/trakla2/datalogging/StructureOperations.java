/*
 * Serializable holder for the student's structures and the Animator of their swaps; toString shows
 * only the structures, as the word structures followed by their bracketed list.
 */
package applications.trakla2.datalogging;

import java.io.Serializable;
import java.util.Arrays;

import matrix.animation.Animator;
import matrix.structures.FDT.FDT;

/** The student's structures and operations. */
public class StructureOperations implements Serializable {

    private FDT[] structures;
    private Animator animator;

    public void setStructures(FDT[] structures)
	{
	    this.structures = structures;
	}

    public void setAnimator(Animator animator)
	{
	    this.animator = animator;
	}

    public String toString()
	{
	    return "structures " + Arrays.toString(structures);
	}
}
