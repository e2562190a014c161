package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's mutable text: a literal, an optional colour and the texts appended to it. */
public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 color;

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 color) {
        this.color = color;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal);
        siblings.forEach(s -> text.append(s.getString()));
        return text.toString();
    }

    /**
     * Unlike the game's text, which has no such method, this stub adds one for its draw log, and
     * it writes no colour tag before an empty literal.
     */
    @Override
    public String colored(class_124 inherited) {
        class_124 own = color != null ? color : inherited;
        StringBuilder text = new StringBuilder(own == null || literal.isEmpty() ? literal : "{" + own.colorName + "}" + literal);
        siblings.forEach(s -> text.append(s.colored(own)));
        return text.toString();
    }
}
