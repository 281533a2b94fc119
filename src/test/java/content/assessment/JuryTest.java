/*
 * Checks Jury's judgements: setUp records the model's swaps, each test replays swaps of answer
 * through animator, and the judgement's toString is matched against fixed strings.
 */
package content.assessment;

import static org.junit.Assert.assertEquals;

import matrix.animation.Animator;
import matrix.structures.FDT.FDT;

import org.junit.Before;
import org.junit.Test;

public class JuryTest {

    // the model sorts the first array in one swap, then the second
    FDT[] model = {new FDT(new int[] {3, 2, 1}), new FDT(new int[] {2, 1})};
    FDT[] answer = {new FDT(new int[] {3, 2, 1}), new FDT(new int[] {2, 1})};
    /**
     * JUnit builds a fresh instance for each test, so both animators and all four arrays start
     * untouched every time.
     */
    Animator modelAnimator = new Animator(), animator = new Animator();

    @Before
    public void setUp()
	{
	    modelAnimator.swap(model[0], 0, 2);
	    modelAnimator.swap(model[1], 0, 1);
	}

    String separate()
	{
	    return Jury.getInstance().getJudgementSeparateFDTs(answer, animator, model, modelAnimator).toString();
	}

    @Test
    public void eachRunEarnsItsCommonStartWithTheModel()
	{
	    assertEquals("[0, 0] of 2, 0 false false true, next null", separate());
	    animator.swap(answer[0], 0, 2);
	    animator.swap(answer[0], 0, 1);
	    assertEquals("[1, 0] of 2, 1 true false false, next null", separate());
	}

    @Test
    public void joinedJudgingKeepsTheOrderAcrossStructures()
	{
	    // Swaps the second array before the first, the reverse of the model's order.
	    animator.swap(answer[1], 0, 1);
	    animator.swap(answer[0], 0, 2);
	    assertEquals("[1, 1] of 2, 2 false true false, next null", separate());
	    // After judging, answer[0] still holds its 0-2 swap: [3, 2, 1] became [1, 2, 3].
	    assertEquals("[1, 2, 3]", answer[0].toString());
	    assertEquals("[0] of 2, 0 true false false, next null",
			 Jury.getInstance().getJudgementJoinedFDTs(answer, animator, model, modelAnimator).toString());
	}
}
