package content.interfaces;

/** An exercise that can be compared with its model answer. */
public interface ComparableExercise extends SimulationExerciseModel {
}
