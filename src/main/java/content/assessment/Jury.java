/*
 * Grades a student's simulation by replaying the student's and the model answer's animators into
 * lists of successive distinct states. For each row it then counts how many leading states agree.
 * A row is either all structures together or one structure alone: judge picks joined rows for
 * JudgeBlocks exercises and separate rows otherwise. Replay rewinds each animator and leaves it
 * after its last operation, so it changes the structures while it runs.
 */
package content.assessment;

import content.interfaces.JudgeBlocks;
import content.interfaces.SimulationExerciseModel;

import java.util.ArrayList;
import java.util.Arrays;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;
import matrix.structures.FDT.FDT;

/** Judges a simulation against the model answer's. */
public class Jury {

    private static Jury instance = new Jury();

    public static Jury getInstance()
	{
	    return instance;
	}

    public Judgement judge(FDT[] answer, Animator animator, SimulationExerciseModel model)
	{
	    AnimatedStructures modelAnswer = model.getModelAnswer();
	    if (model instanceof JudgeBlocks)
		return getJudgementJoinedFDTs(answer, animator, modelAnswer.getStructures(), modelAnswer.getAnimator());
	    return getJudgementSeparateFDTs(answer, animator, modelAnswer.getStructures(), modelAnswer.getAnimator());
	}

    public Judgement getJudgementJoinedFDTs(FDT[] answer, Animator userAnimator, FDT[] modelFDTs, Animator modelAnimator)
	{
	    return compare(new ArrayList[] {states(answer, userAnimator)}, new ArrayList[] {states(modelFDTs, modelAnimator)});
	}

    public Judgement getJudgementSeparateFDTs(FDT[] answer, Animator userAnimator, FDT[] modelFDTs, Animator modelAnimator)
	{
	    // One row per student structure; the model answer's structures are matched by index, so
	    // there must be at least as many of them.
	    ArrayList[] user = new ArrayList[answer.length], model = new ArrayList[answer.length];
	    for (int s = 0; s < answer.length; s++)
		{
		    user[s] = states(new FDT[] {answer[s]}, userAnimator);
		    model[s] = states(new FDT[] {modelFDTs[s]}, modelAnimator);
		}
	    return compare(user, model);
	}

    // the states after each operation that changes the structures, replayed from the start
    public static ArrayList states(FDT[] structures, Animator animator)
	{
	    // A redo that leaves the printed structures unchanged, such as a swap of two equal keys,
	    // adds no state, and the starting state is never added.
	    ArrayList states = new ArrayList();
	    animator.rewind();
	    String state = Arrays.toString(structures);
	    while (animator.hasNextOperation())
		{
		    animator.redo();
		    if (!state.equals(Arrays.toString(structures)))
			states.add(state = Arrays.toString(structures));
		}
	    return states;
	}

    private static Judgement compare(ArrayList[] user, ArrayList[] model)
	{
	    Judgement judgement = new Judgement();
	    judgement.points = new int[user.length];
	    for (int r = 0; r < user.length; r++)
		{
		    int k = 0;
		    // Common prefix length. User [A, B, X] against model [A, B, C, D] gives k 2: it adds 2
		    // to finalUserState and 4 to max, sets errorStates because X follows the match, and
		    // clears complete.
		    while (k < user[r].size() && k < model[r].size() && user[r].get(k).equals(model[r].get(k)))
			k++;
		    judgement.points[r] = k;
		    judgement.max += model[r].size();
		    judgement.finalUserState += k;
		    judgement.errorStates |= user[r].size() > k;
		    judgement.complete &= k == model[r].size();
		    judgement.empty &= user[r].isEmpty();
		}
	    return judgement;
	}
}
