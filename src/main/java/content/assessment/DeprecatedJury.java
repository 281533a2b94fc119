/*
 * Judges a simulation by comparing the student's and the model answer's state sequences, with all
 * structures joined into one row whatever the exercise type. Jury.judge joins them only for
 * JudgeBlocks exercises.
 */
package content.assessment;

import content.interfaces.SimulationExerciseModel;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;
import matrix.structures.FDT.FDT;

/** The judge before Jury: all structures joined. */
public class DeprecatedJury {

    public static Judgement judge(FDT[] answer, Animator animator, SimulationExerciseModel model)
	{
	    AnimatedStructures modelAnswer = model.getModelAnswer();
	    return Jury.getInstance().getJudgementJoinedFDTs(answer, animator, modelAnswer.getStructures(), modelAnswer.getAnimator());
	}
}
