package gnu.mapping;

import gnu.expr.ModuleMethod;

// Stands in for Kawa's CallContext: what a module's matchN stores for the applyN that follows.
public class CallContext
{
    public ModuleMethod proc;
    public int pc;
    public Object value1, value2, value3, value4;
}
