/*
 * Routes calls on the Likes form's procedures to the matching Likes method, using the integer
 * selector carried by each ModuleMethod. The matchN methods vet an N-argument call. They
 * type-check the arguments where a selector needs it, store the arguments, procedure and argument
 * count in the CallContext, and return 0 on success or a non-zero code on mismatch. The applyN
 * methods perform the call, casting arguments the target needs typed and turning a failed cast
 * into a WrongType that names the procedure and argument position. Instance methods are reached
 * through $main; the numbered lambdas are static on Likes.
 */
package com.calsanix.lalujhosh.lbe;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

// Dispatches the procedures of the Likes form by their selector.
public class Likes$frame extends ModuleBody
{

    /**
     * Form instance that receives every instance-method call below; while it is null, any selector
     * routed through it throws NullPointerException, while the static lambda selectors still work.
     */
    Likes $main;

    @Override
    public Object apply1(ModuleMethod method, Object arg) throws Throwable
    {
        // One-argument calls; targets that return void are answered with Values.empty so the
        // procedure yields no value.
        switch(method.selector)
        {
        case 1:
            $main.androidLogForm(arg);
            return Values.empty;

        case 3:
        {
            // The cast sits in a try so that a non-Symbol argument raises WrongType naming
            // lookup-in-form-environment and position 1, rather than a bare ClassCastException;
            // for example a String argument is reported as a wrong type for argument 1.
            Symbol symbol;
            try
            {
                symbol = (Symbol)arg;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "lookup-in-form-environment", 1, arg);
            }
            // Selector 3 also appears in apply2, so the one-argument call goes to this overload
            // and the two-argument call goes to the overload that also receives arg2.
            return $main.lookupInFormEnvironment(symbol);
        }

        case 5:
        {
            Symbol symbol;
            try
            {
                symbol = (Symbol)arg;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "is-bound-in-form-environment", 1, arg);
            }
            return $main.isBoundInFormEnvironment(symbol);
        }

        case 10:
            $main.addToFormDoAfterCreation(arg);
            return Values.empty;

        case 11:
            $main.sendError(arg);
            return Values.empty;

        case 12:
            $main.processException(arg);
            return Values.empty;

        // Selectors not handled here are left to ModuleBody.
        default:
            return super.apply1(method, arg);
        }
    }

    @Override
    public int match1(ModuleMethod proc, Object value1, CallContext context)
    {
        // Selectors 1, 10 and 11 take any object, so they are staged without a check; pc records
        // one stored argument.
        switch(proc.selector)
        {
        case 1:
        case 10:
        case 11:
            context.value1 = value1;
            context.proc = proc;
            context.pc = 1;
            return 0;

        case 3:
        case 5:
            // Only a Symbol is staged for selectors 3 and 5, matching the cast apply1 performs for
            // them.
            if(value1 instanceof Symbol)
            {
                context.value1 = value1;
                context.proc = proc;
                context.pc = 1;
                return 0;
            }
            // -786431 reports a bad first argument; match4 uses -786430 to -786428 for positions 2
            // to 4, so the returned code identifies the failing position.
            return -786431;

        case 12:
            // Selector 12 is staged only for a Likes instance; apply1 then hands it to
            // processException without a cast.
            if(value1 instanceof Likes)
            {
                context.value1 = value1;
                context.proc = proc;
                context.pc = 1;
                return 0;
            }
            return -786431;

        default:
            return super.match1(proc, value1, context);
        }
    }

    @Override
    public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable
    {
        // Two-argument calls; selectors 2, 3 and 6 need a Symbol first argument, while the rest
        // pass both arguments through untyped.
        switch(method.selector)
        {
        case 2:
        {
            Symbol symbol;
            try
            {
                symbol = (Symbol)arg1;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "add-to-form-environment", 1, arg1);
            }
            // Only arg1 is cast; arg2 is stored as given, with no type restriction.
            $main.addToFormEnvironment(symbol, arg2);
            return Values.empty;
        }

        case 3:
        {
            Symbol symbol;
            try
            {
                symbol = (Symbol)arg1;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "lookup-in-form-environment", 1, arg1);
            }
            return $main.lookupInFormEnvironment(symbol, arg2);
        }

        case 6:
        {
            Symbol symbol;
            try
            {
                symbol = (Symbol)arg1;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "add-to-global-var-environment", 1, arg1);
            }
            $main.addToGlobalVarEnvironment(symbol, arg2);
            return Values.empty;
        }

        // Selectors 7 and 9 register their two arguments on the form and return nothing.
        case 7:
            $main.addToEvents(arg1, arg2);
            return Values.empty;

        case 9:
            $main.addToGlobalVars(arg1, arg2);
            return Values.empty;

        // Whatever lookupHandler returns becomes the procedure's result.
        case 14:
            return $main.lookupHandler(arg1, arg2);

        // Selectors 72, 77 and 82 invoke the GotValue handlers of three components with both
        // arguments and pass their result back.
        case 72:
            return $main.FirebaseDB1$GotValue(arg1, arg2);

        case 77:
            return $main.Req_db$GotValue(arg1, arg2);

        case 82:
            return $main.All_txt_db$GotValue(arg1, arg2);

        default:
            return super.apply2(method, arg1, arg2);
        }
    }

    @Override
    public int match2(ModuleMethod proc, Object value1, Object value2, CallContext context)
    {
        // For selectors 2, 3 and 6 only the first argument is type-checked, and the second is
        // always accepted; pc 2 records two stored arguments.
        switch(proc.selector)
        {
        case 2:
        case 3:
        case 6:
            if(!(value1 instanceof Symbol))
                return -786431;
            context.value1 = value1;
            context.value2 = value2;
            context.proc = proc;
            context.pc = 2;
            return 0;

        // Selectors that take both arguments untyped are accepted unconditionally.
        case 7:
        case 9:
        case 14:
        case 72:
        case 77:
        case 82:
            context.value1 = value1;
            context.value2 = value2;
            context.proc = proc;
            context.pc = 2;
            return 0;

        default:
            return super.match2(proc, value1, value2, context);
        }
    }

    @Override
    public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable
    {
        // Four-argument calls; selector 8 forwards its arguments untyped, while selector 13 casts
        // each one.
        switch(method.selector)
        {
        case 8:
            $main.addToComponents(arg1, arg2, arg3, arg4);
            return Values.empty;

        case 13:
        {
            // Arguments are cast in order, so the first bad one is the one reported; if arg2 is
            // not a String and arg4 is also wrong, the WrongType still names position 2.
            Component component;
            try
            {
                component = (Component)arg1;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "dispatchEvent", 1, arg1);
            }
            String componentName;
            try
            {
                componentName = (String)arg2;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "dispatchEvent", 2, arg2);
            }
            String eventName;
            try
            {
                eventName = (String)arg3;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "dispatchEvent", 3, arg3);
            }
            Object[] args;
            try
            {
                args = (Object[])arg4;
            }
            catch(ClassCastException e)
            {
                throw new WrongType(e, "dispatchEvent", 4, arg4);
            }
            // The value returned by dispatchEvent becomes the procedure's result.
            return $main.dispatchEvent(component, componentName, eventName, args);
        }

        default:
            return super.apply4(method, arg1, arg2, arg3, arg4);
        }
    }

    @Override
    public int match4(ModuleMethod proc, Object value1, Object value2, Object value3, Object value4, CallContext context)
    {
        switch(proc.selector)
        {
        // Selector 8 accepts any four values and stores all of them with pc 4.
        case 8:
            context.value1 = value1;
            context.value2 = value2;
            context.value3 = value3;
            context.value4 = value4;
            context.proc = proc;
            context.pc = 4;
            return 0;

        case 13:
            // Each value is checked and then stored before the next is tested, so on failure at
            // position k the context holds only values 1 to k-1, proc and pc are not updated, and
            // -786431 to -786428 report positions 1 to 4.
            if(!(value1 instanceof Likes))
                return -786431;
            context.value1 = value1;
            if(!(value2 instanceof Component))
                return -786430;
            context.value2 = value2;
            if(!(value3 instanceof String))
                return -786429;
            context.value3 = value3;
            if(!(value4 instanceof String))
                return -786428;
            context.value4 = value4;
            context.proc = proc;
            context.pc = 4;
            return 0;

        default:
            return super.match4(proc, value1, value2, value3, value4, context);
        }
    }

    @Override
    public Object apply0(ModuleMethod method) throws Throwable
    {
        // Zero-argument calls; the numbered lambdas are static and do not touch $main, whereas
        // $define, Likes$Initialize and the named event handlers run on the form instance.
        switch(method.selector)
        {
        case 15:
            return Likes.lambda2();

        case 16:
            // $define returns nothing, so the call yields Values.empty like the other void
            // targets.
            $main.$define();
            return Values.empty;

        case 17:
            return Likes.lambda3();

        case 18:
            return $main.Likes$Initialize();

        case 19:
            return Likes.lambda4();

        case 20:
            return Likes.lambda5();

        case 21:
            return Likes.lambda6();

        case 22:
            return Likes.lambda7();

        case 23:
            return Likes.lambda8();

        case 24:
            return Likes.lambda9();

        case 25:
            return Likes.lambda10();

        case 26:
            return Likes.lambda11();

        case 27:
            return Likes.lambda12();

        case 28:
            return Likes.lambda13();

        case 29:
            return Likes.lambda14();

        case 30:
            return Likes.lambda15();

        case 31:
            return Likes.lambda16();

        case 32:
            return Likes.lambda17();

        case 33:
            return Likes.lambda18();

        case 34:
            return Likes.lambda19();

        case 35:
            return Likes.lambda20();

        case 36:
            return Likes.lambda21();

        case 37:
            return Likes.lambda22();

        case 38:
            return Likes.lambda23();

        case 39:
            return Likes.lambda24();

        case 40:
            return Likes.lambda25();

        case 41:
            return Likes.lambda26();

        case 42:
            return Likes.lambda27();

        case 43:
            return Likes.lambda28();

        case 44:
            return Likes.lambda29();

        // Event handlers such as Button1$Click return their own result, which is passed back
        // unchanged.
        case 45:
            return $main.Button1$Click();

        case 46:
            return Likes.lambda30();

        case 47:
            return Likes.lambda31();

        case 48:
            return Likes.lambda32();

        case 49:
            return Likes.lambda33();

        case 50:
            return Likes.lambda34();

        case 51:
            return Likes.lambda35();

        case 52:
            return Likes.lambda36();

        case 53:
            return Likes.lambda37();

        case 54:
            return Likes.lambda38();

        case 55:
            return Likes.lambda39();

        case 56:
            return Likes.lambda40();

        case 57:
            return Likes.lambda41();

        case 58:
            return Likes.lambda42();

        case 59:
            return Likes.lambda43();

        case 60:
            return Likes.lambda44();

        case 61:
            return Likes.lambda45();

        case 62:
            return Likes.lambda46();

        case 63:
            return Likes.lambda47();

        case 64:
            return Likes.lambda48();

        case 65:
            return Likes.lambda49();

        case 66:
            return $main.Clock1$Timer();

        case 67:
            return Likes.lambda50();

        case 68:
            return Likes.lambda51();

        case 69:
            return $main.AdMobInterstitial1$AdLoaded();

        case 70:
            return Likes.lambda52();

        case 71:
            return Likes.lambda53();

        case 73:
            return Likes.lambda54();

        case 74:
            return Likes.lambda55();

        case 75:
            return Likes.lambda56();

        case 76:
            return Likes.lambda57();

        case 78:
            return Likes.lambda58();

        case 79:
            return Likes.lambda59();

        case 80:
            return Likes.lambda60();

        case 81:
            return Likes.lambda61();

        case 83:
            return Likes.lambda62();

        case 84:
            return Likes.lambda63();

        case 85:
            return $main.Clock2$Timer();

        default:
            return super.apply0(method);
        }
    }

    @Override
    public int match0(ModuleMethod proc, CallContext context)
    {
        // No arguments exist to check, so every listed selector is accepted with pc 0. The list
        // must stay in step with the cases in apply0, or a selector accepted here but absent there
        // falls through to ModuleBody. 72, 77 and 82 are not listed because those selectors take
        // two arguments and are handled by match2 and apply2.
        switch(proc.selector)
        {
        case 15: case 16: case 17: case 18: case 19:
        case 20: case 21: case 22: case 23: case 24:
        case 25: case 26: case 27: case 28: case 29:
        case 30: case 31: case 32: case 33: case 34:
        case 35: case 36: case 37: case 38: case 39:
        case 40: case 41: case 42: case 43: case 44:
        case 45: case 46: case 47: case 48: case 49:
        case 50: case 51: case 52: case 53: case 54:
        case 55: case 56: case 57: case 58: case 59:
        case 60: case 61: case 62: case 63: case 64:
        case 65: case 66: case 67: case 68: case 69:
        case 70: case 71: case 73: case 74: case 75:
        case 76: case 78: case 79: case 80: case 81:
        case 83: case 84: case 85:
            context.proc = proc;
            context.pc = 0;
            return 0;

        default:
            return super.match0(proc, context);
        }
    }
}
