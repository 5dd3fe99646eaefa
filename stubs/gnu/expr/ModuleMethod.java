package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.WrongType;

// Stands in for Kawa's ModuleMethod: a procedure of a module, known by its selector. A call
// first asks the module's matchN, then runs the applyN that the match chose.
public class ModuleMethod
{
    final ModuleBody module;
    public final int selector;
    final String name;

    public ModuleMethod(ModuleBody module, int selector, Object name)
    {
        this.module = module;
        this.selector = selector;
        this.name = String.valueOf(name);
    }

    // A refusal 0xfff4000n from the match means argument n has the wrong type.
    public Object apply(Object... args) throws Throwable
    {
        CallContext context = new CallContext();
        int code = args.length == 0 ? module.match0(this, context)
            : args.length == 1 ? module.match1(this, args[0], context)
            : args.length == 2 ? module.match2(this, args[0], args[1], context)
            : args.length == 4 ? module.match4(this, args[0], args[1], args[2], args[3], context) : -1;
        if((code & 0xffff0000) == 0xfff40000)
            throw new WrongType(null, name, code & 0xffff, args[(code & 0xffff) - 1]);
        if(code != 0)
            throw new IllegalArgumentException(name + " cannot be called with " + args.length + " arguments");
        switch(context.pc)
        {
        case 0:
            return module.apply0(this);
        case 1:
            return module.apply1(this, context.value1);
        case 2:
            return module.apply2(this, context.value1, context.value2);
        default:
            return module.apply4(this, context.value1, context.value2, context.value3, context.value4);
        }
    }
}
