package unnamed;

/**
 * The lengths of a line's runs of one direction, alternating between even (as written) and odd
 * (reversed) runs.
 */
public class RunLengths {
    final short[] lengths;

    public RunLengths(short[] lengths) {
        this.lengths = lengths;
    }
}
