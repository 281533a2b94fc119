package content.interfaces;

import matrix.animation.AnimatedStructures;

/** An exercise that knows the usual wrong ways to solve it. */
public interface KnownMisconceptions {

    AnimatedStructures[] createMisconceptionSequences();

    String[] getMisconceptionNicknames();

    String[] getGuidanceStrings();

    int[][] getBaseCases();
}
