package net.minecraft;

/** Stand-in for the game's text: a string made of segments that each keep their colour. */
public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    String getString();

    /** For the draw log: each segment behind the name of its colour, or of the nearest parent's, in braces. */
    String colored(class_124 inherited);
}
