/*
 * Result of Jury's comparison. points holds the matched count for each row, finalUserState their
 * sum, max the model's total states, and the flags describe the match; next chains further
 * judgements. Equality and hashing use toString, which covers every field and the whole next
 * chain.
 */
package content.assessment;

import java.util.Arrays;

/** The result of judging. */
public class Judgement {

    public Judgement next;
    int[] points;
    int max, finalUserState;
    /**
     * Both start true, so a judgement over zero rows counts as complete and empty.
     */
    boolean errorStates, complete = true, empty = true;

    public int[] getPoints()
	{
	    return points;
	}

    public int getMax()
	{
	    return max;
	}

    public int getFinalUserState()
	{
	    return finalUserState;
	}

    public boolean hasErrorStates()
	{
	    return errorStates;
	}

    public boolean isComplete()
	{
	    return complete;
	}

    public boolean wasEmpty()
	{
	    return empty;
	}

    public String toString()
	{
	    return Arrays.toString(points) + " of " + max + ", " + finalUserState + " " + errorStates + " " + complete + " " + empty + ", next " + next;
	}

    public boolean equals(Object o)
	{
	    return o instanceof Judgement && o.toString().equals(toString());
	}

    public int hashCode()
	{
	    return toString().hashCode();
	}
}
