package content.interfaces;

/** An exercise whose structures are judged together. */
public interface JudgeBlocks {
}
