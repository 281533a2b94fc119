/*
 * Pairs structures with the Animator whose recorded swaps act on them. Both are returned as given,
 * so replaying the animator changes these same structures.
 */
package matrix.animation;

import matrix.structures.FDT.FDT;

/** Structures and the animator of their operations. */
public class AnimatedStructures {

    private FDT[] structures;
    private Animator animator;

    public AnimatedStructures(FDT[] structures, Animator animator)
    {
	this.structures = structures;
	this.animator = animator;
    }

    public FDT[] getStructures()
	{
	    return structures;
	}

    public Animator getAnimator()
	{
	    return animator;
	}
}
