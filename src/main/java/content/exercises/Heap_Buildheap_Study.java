/*
 * Buildheap exercise on ten random keys. setSeed must run first and fixes both the keys and the
 * answer array that the student edits. The model answer and each known misconception come from one
 * buildheap routine. Its three flags switch to max-heap order, to moving a key at most one level,
 * or to visiting parents from the root down. Each call builds a fresh copy, so the returned
 * animators never touch the student's array.
 */
package content.exercises;

import content.interfaces.ComparableExercise;
import content.interfaces.KnownMisconceptions;

import java.util.Random;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;
import matrix.structures.FDT.FDT;

/** Buildheap of a binary min-heap. */
public class Heap_Buildheap_Study implements ComparableExercise, KnownMisconceptions {

    private int[] keys;
    private FDT[] answer;

    public void setSeed(long seed)
	{
	    Random random = new Random(seed);
	    keys = new int[10];
	    for (int i = 0; i < keys.length; i++)
		keys[i] = 10 + random.nextInt(90);
	    // A separate copy, so the student's swaps leave keys intact for later model answers.
	    answer = new FDT[] {new FDT(keys.clone())};
	}

    public String getDescription()
	{
	    return "Build a binary min-heap of the array with the buildheap algorithm. Drag a key onto another key to swap them.";
	}

    public FDT[] getAnswer()
	{
	    return answer;
	}

    public AnimatedStructures getModelAnswer()
	{
	    return buildheap(false, false, false);
	}

    public AnimatedStructures[] createMisconceptionSequences()
	{
	    return new AnimatedStructures[] {buildheap(true, false, false), buildheap(false, true, false),
					     buildheap(false, false, true), buildheap(true, true, false)};
	}

    public String[] getMisconceptionNicknames()
	{
	    return new String[] {"max-heap", "one level", "from the root", "max-heap, one level"};
	}

    public String[] getGuidanceStrings()
	{
	    return new String[] {
		"You built a max-heap: in a min-heap the smaller child moves up.",
		"You moved keys only one level down: a key goes down while a child is smaller.",
		"You went from the root down: buildheap goes from the last parent up to the root.",
		"You built a max-heap, moving keys only one level down."};
	}

    public int[][] getBaseCases()
	{
	    // Only the fourth misconception has base cases: 0 and 1, the two whose flags it combines.
	    return new int[][] {{}, {}, {}, {0, 1}};
	}

    private AnimatedStructures buildheap(boolean max, boolean oneLevel, boolean fromRoot)
	{
	    FDT heap = new FDT(keys.clone());
	    Animator animator = new Animator();
	    int n = heap.size();
	    for (int k = 0; k < n / 2; k++)
		{
		    // Parents normally go from n/2-1 down to 0, which for ten keys is 4, 3, 2, 1, 0;
		    // fromRoot reverses this to 0 up to 4.
		    int i = fromRoot ? k : n / 2 - 1 - k;
		    // With oneLevel the loop body runs only once, so a key sinks at most one level.
		    do
			{
			    int c = 2 * i + 1;
			    // Picks the child that should rise: the smaller one for a min-heap, the larger one
			    // for a max-heap. With ten keys, index 4 has only child 9.
			    if (c + 1 < n && before(heap.getKey(c + 1), heap.getKey(c), max))
				c++;
			    // Stops at a leaf or when the parent already comes first; because before is
			    // strict, equal keys never swap.
			    if (c >= n || !before(heap.getKey(c), heap.getKey(i), max))
				break;
			    animator.swap(heap, i, c);
			    i = c;
			}
		    while (!oneLevel);
		}
	    // Undoes every recorded swap, so the heap shows the starting keys and replay begins at
	    // step 0.
	    animator.rewind();
	    return new AnimatedStructures(new FDT[] {heap}, animator);
	}

    private static boolean before(int a, int b, boolean max)
	{
	    return max ? a > b : a < b;
	}
}
