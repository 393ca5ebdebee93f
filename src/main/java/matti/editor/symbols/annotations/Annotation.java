package matti.editor.symbols.annotations;

import matti.math.expression.function.Function;

/**
 * The meaning attached to a formula symbol.
 */
public abstract class Annotation extends Function {
    public Annotation(String name) {
        super(name);
    }
}
