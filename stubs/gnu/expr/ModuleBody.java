package gnu.expr;

import gnu.mapping.CallContext;

// Stands in for Kawa's ModuleBody: what a module's matchN and applyN fall back to for a selector
// they do not handle. A match refuses, an apply throws.
public abstract class ModuleBody
{
    public Object apply0(ModuleMethod method) throws Throwable
    {
        throw new IllegalStateException(method.name);
    }

    public Object apply1(ModuleMethod method, Object arg) throws Throwable
    {
        throw new IllegalStateException(method.name);
    }

    public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable
    {
        throw new IllegalStateException(method.name);
    }

    public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable
    {
        throw new IllegalStateException(method.name);
    }

    public int match0(ModuleMethod proc, CallContext context)
    {
        return -1;
    }

    public int match1(ModuleMethod proc, Object value1, CallContext context)
    {
        return -1;
    }

    public int match2(ModuleMethod proc, Object value1, Object value2, CallContext context)
    {
        return -1;
    }

    public int match4(ModuleMethod proc, Object value1, Object value2, Object value3, Object value4, CallContext context)
    {
        return -1;
    }
}
