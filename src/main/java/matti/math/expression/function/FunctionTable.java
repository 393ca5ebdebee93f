/*
 * Name lookup for formula parsing: two hashtables map a name to a Function, one for functions and
 * one for symbols. The constructor fills the function table with nine entries, and each entry
 * wraps its operand in the matching node, such as Sqrt or Sin. Symbols start empty, and subclasses
 * such as Model put their entries in the protected table. The find methods return null for an
 * unknown name, and the is methods answer the same question without a cast.
 */
package matti.math.expression.function;

import java.util.Hashtable;

import matti.math.expression.Expression;
import matti.math.expression.function.elementary.Abs;
import matti.math.expression.function.elementary.Exp;
import matti.math.expression.function.elementary.Sqrt;
import matti.math.expression.function.trig.Acos;
import matti.math.expression.function.trig.Asin;
import matti.math.expression.function.trig.Atan;
import matti.math.expression.function.trig.Cos;
import matti.math.expression.function.trig.Sin;
import matti.math.expression.function.trig.Tan;

/**
 * The functions and symbols a formula may name. It knows the elementary functions; symbols are
 * added by subclasses.
 */
public class FunctionTable {
    /**
     * Filled only by add, which only the constructor calls.
     */
    private Hashtable functions = new Hashtable();
    /** Symbol name -> Function. */
    protected Hashtable symbols = new Hashtable();

    public boolean isFunction(String name) {
        // Hashtable rejects null keys, so a null name throws NullPointerException here and in the
        // other lookups.
        return functions.containsKey(name);
    }

    public Function findFunction(String name) {
        return (Function) functions.get(name);
    }

    public boolean isSymbol(String name) {
        return symbols.containsKey(name);
    }

    public Function findSymbol(String name) {
        return (Function) symbols.get(name);
    }

    private final void add(Function f) {
        // A later entry with the same name replaces the earlier one.
        functions.put(f.getName(), f);
    }

    public FunctionTable() {
        add(new Function("sqrt") { public Expression apply(Expression e) { return new Sqrt(e); } });
        add(new Function("exp") { public Expression apply(Expression e) { return new Exp(e); } });
        add(new Function("abs") { public Expression apply(Expression e) { return new Abs(e); } });
        add(new Function("sin") { public Expression apply(Expression e) { return new Sin(e); } });
        add(new Function("cos") { public Expression apply(Expression e) { return new Cos(e); } });
        add(new Function("tan") { public Expression apply(Expression e) { return new Tan(e); } });
        add(new Function("asin") { public Expression apply(Expression e) { return new Asin(e); } });
        add(new Function("acos") { public Expression apply(Expression e) { return new Acos(e); } });
        add(new Function("atan") { public Expression apply(Expression e) { return new Atan(e); } });
    }
}
