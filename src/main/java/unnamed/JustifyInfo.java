package unnamed;

import java.util.ArrayList;

/**
 * A justified line: the positions of its spaces from the line start, and the width each space
 * gets.
 */
public class JustifyInfo {
    ArrayList positions;
    float spacing;
}
