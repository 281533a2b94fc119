package content.interfaces;

import matrix.animation.AnimatedStructures;
import matrix.structures.FDT.FDT;

/** An exercise in which the student simulates an algorithm. */
public interface SimulationExerciseModel {

    void setSeed(long seed);

    String getDescription();

    FDT[] getAnswer();

    AnimatedStructures getModelAnswer();
}
