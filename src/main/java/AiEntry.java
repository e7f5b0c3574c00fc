/**
 * One row of /option/ai.txt, as AiPropertyLoader reads it.
 */
public final class AiEntry {
    int kind;
    int iq;
    int alertArea;
    int attackArea;
    boolean fly;
    boolean stop;
    /** 0 none, 1 magic attack only, 2 magic attack beside the plain one. */
    int magicMode;
    boolean selfAttack;
}
