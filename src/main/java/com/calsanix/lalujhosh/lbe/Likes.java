/*
 * Builds one App Inventor-style screen on a Kawa-style procedure table: each selector from 1 to 85
 * becomes a ModuleMethod on the frame, and the form's bookkeeping procedures are reached through
 * call(selector, args). At creation, $define first records the form, the g$likes global, each
 * design row's component, event and handler, and the leftover thunks in lists. It then binds
 * globals, builds components by reflection, runs the thunks and registers events, in that order.
 * Events come back through dispatchEvent, which looks the handler up as name$event in the form
 * environment. The handlers keep a like count in one database bucket, read the title from another,
 * count requests in a third, and show an ad each minute.
 */
package com.calsanix.lalujhosh.lbe;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import com.google.appinventor.components.runtime.*;

import gnu.expr.ModuleMethod;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

import java.util.*;

// The Likes form: its components, the environments of its procedures and its event handlers.
public class Likes extends Form
{
    // The form that the static lambdas work on, set when the form is made.
    static Likes form;

    /**
     * Key of the like count in globalVarEnvironment; bound first from the global thunk in $define
     * and then again by each FirebaseDB1 GotValue.
     */
    static final Symbol g$likes = Symbol.valueOf("g$likes");

    // Procedure names by selector, up to 18; the lambdas are anonymous.
    static final String[] NAMES = {null, "android-log-form", "add-to-form-environment", "lookup-in-form-environment",
        null, "is-bound-in-form-environment", "add-to-global-var-environment", "add-to-events", "add-to-components",
        "add-to-global-vars", "add-to-form-do-after-creation", "send-error", "process-exception", "dispatchEvent",
        "lookup-handler", null, "$define", null, "Likes$Initialize"};

    // The screen and each component in design order: type (none for the screen, which is not
    // made), name, selector of its thunk (0 for none), its event and the selector of the handler.
    static final Object[][] DESIGN = {
        {null, "Likes", 0, "Initialize", 18},
        {"Button", "Button1", 44, "Click", 45},
        {"Clock", "Clock1", 65, "Timer", 66},
        {"AdMobInterstitial", "AdMobInterstitial1", 0, "AdLoaded", 69},
        {"FirebaseDB", "FirebaseDB1", 71, "GotValue", 72},
        {"FirebaseDB", "Req_db", 76, "GotValue", 77},
        {"FirebaseDB", "All_txt_db", 81, "GotValue", 82},
        {"Clock", "Clock2", 84, "Timer", 85}};

    /**
     * Public because $define assigns each one with Class.getField, which finds only public fields;
     * each field name must match a name in DESIGN.
     */
    public Button Button1;
    public Clock Clock1, Clock2;
    public AdMobInterstitial AdMobInterstitial1;
    public FirebaseDB FirebaseDB1, Req_db, All_txt_db;

    /**
     * The module body that every ModuleMethod in procedures applies to; the constructor points it
     * back at this form.
     */
    final Likes$frame frame = new Likes$frame();
    /**
     * Indexed by selector: slot 0 stays null and slots 1 to 85 are filled, so 86 slots cover the
     * highest selector, 85, used in DESIGN.
     */
    final ModuleMethod[] procedures = new ModuleMethod[86];
    /**
     * Keyed by interned Symbol, so the same name always finds the same entry; the form environment
     * holds the form, each component and each name$event handler, and the global one holds
     * g$likes.
     */
    final Map<Symbol, Object> formEnvironment = new HashMap<>(), globalVarEnvironment = new HashMap<>();
    /**
     * Each is filled during the registration pass of $define and read after it, in insertion
     * order.
     */
    final List<Object[]> globalVars = new ArrayList<>(), components = new ArrayList<>(), events = new ArrayList<>();
    final List<Object> formDoAfterCreation = new ArrayList<>();

    public Likes()
    {
        // Set before any procedure can run, so the static lambdas reach this instance's
        // components.
        form = this;
        frame.$main = this;
        // Names come from NAMES while the selector is below its 19 entries; later selectors get a
        // null name.
        for(int selector = 1; selector < procedures.length; selector++)
            procedures[selector] = new ModuleMethod(frame, selector, selector < NAMES.length ? NAMES[selector] : null);
    }

    /**
     * The test expects a call with wrong argument types or counts to throw WrongType or
     * IllegalArgumentException from ModuleMethod.apply.
     */
    Object call(int selector, Object... args) throws Throwable
    {
        return procedures[selector].apply(args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come first: the superclass creates the layout that each Button adds its view to
        // while $define builds the components.
        super.onCreate(savedInstanceState);
        try
        {
            // Selector 16 is $define in NAMES; its checked Throwable is rethrown unchecked because
            // onCreate can't declare it.
            call(16);
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e);
        }
        // Runs after $define has registered the events, so the Initialize handler is found; an
        // event fired before registerEvent finds no name and is dropped.
        dispatch(this, "Initialize");
    }

    // Registers the parts of the screen through their procedures, then creates them.
    void $define() throws Throwable
    {
        // Binds the form under Likes first, because each component constructor later gets its
        // container by looking this name up, and dispatchEvent compares the form against it for
        // Initialize.
        call(2, Symbol.valueOf("Likes"), this);
        // Registers procedures[15] as the thunk whose result becomes the first value of g$likes.
        call(9, g$likes, procedures[15]);
        // Collects the selectors used as thunks or handlers so the loop below skips them; a row
        // without a thunk marks selector 0, which that loop never reaches.
        BitSet taken = new BitSet();
        for(Object[] part : DESIGN)
        {
            int thunk = (Integer)part[2], handler = (Integer)part[4];
            // The screen row has no type: the form already exists, so only its event and handler
            // are registered.
            if(part[0] != null)
                call(8, "Likes", part[0], part[1], thunk == 0 ? null : procedures[thunk]);
            call(7, part[1], part[3]);
            // The handler is bound under name$event, the key lookupHandler builds, e.g.
            // Button1$Click for selector 45.
            call(2, Symbol.valueOf(part[1] + "$" + part[3]), procedures[handler]);
            taken.set(thunk);
            taken.set(handler);
        }
        // Every lambda from lambda3 on that is no component's thunk runs after creation.
        for(int selector = 17; selector < 85; selector++)
            if(!taken.get(selector))
                call(10, procedures[selector]);

        // Globals are bound before any component exists, so component thunks and handlers can read
        // them.
        for(Object[] global : globalVars)
            call(6, global[0], ((ModuleMethod)global[1]).apply());
        for(Object[] component : components)
        {
            // Builds, e.g., com.google.appinventor.components.runtime.Clock with the form found
            // under the container name Likes; the class needs a public constructor that takes a
            // Form.
            Object made = Class.forName("com.google.appinventor.components.runtime." + component[1])
                .getConstructor(Form.class).newInstance(call(3, Symbol.valueOf((String)component[0])));
            Likes.class.getField((String)component[2]).set(this, made);
            // Bound under its own name so that dispatchEvent can tell which component an event
            // came from.
            call(2, Symbol.valueOf((String)component[2]), made);
            // The init thunk runs only after the field is set, since the lambdas reach the
            // component through the form's field.
            if(component[3] != null)
                ((ModuleMethod)component[3]).apply();
        }
        // These thunks run after all components exist, so they may touch any of them.
        for(Object thunk : formDoAfterCreation)
            ((ModuleMethod)thunk).apply();
        // Registered last, so no event reaches a handler while the screen is still being built.
        for(Object[] event : events)
            registerEvent((String)event[0], (String)event[1]);
    }

    void androidLogForm(Object message)
    {
        Log.i("Likes", String.valueOf(message));
    }

    void addToFormEnvironment(Symbol name, Object object)
    {
        formEnvironment.put(name, object);
    }

    Object lookupInFormEnvironment(Symbol name)
    {
        // An unbound name yields Boolean.FALSE rather than null.
        return lookupInFormEnvironment(name, Boolean.FALSE);
    }

    Object lookupInFormEnvironment(Symbol name, Object defaultValue)
    {
        return formEnvironment.getOrDefault(name, defaultValue);
    }

    boolean isBoundInFormEnvironment(Symbol name)
    {
        return formEnvironment.containsKey(name);
    }

    void addToGlobalVarEnvironment(Symbol name, Object object)
    {
        globalVarEnvironment.put(name, object);
    }

    void addToEvents(Object componentName, Object eventName)
    {
        // Order matters: Form.dispatch offers an event to the registered names in this order.
        events.add(new Object[] {componentName, eventName});
    }

    void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk)
    {
        components.add(new Object[] {containerName, componentType, componentName, initThunk});
    }

    void addToGlobalVars(Object var, Object valThunk)
    {
        globalVars.add(new Object[] {var, valThunk});
    }

    void addToFormDoAfterCreation(Object thunk)
    {
        formDoAfterCreation.add(thunk);
    }

    void sendError(Object error)
    {
        Log.e("Likes", String.valueOf(error));
    }

    /**
     * Shows the exception's message in a dialog whose only button ends the activity; the screen
     * keeps running until that button is pressed. The argument must be a Throwable or the cast
     * fails.
     */
    public void processException(Object exception)
    {
        new AlertDialog.Builder(this).setTitle("Runtime Error").setMessage(((Throwable)exception).getMessage())
            .setNeutralButton("End Application", (dialog, which) -> finish()).show();
    }

    // Runs the handler only for the component bound under its name; a handler that throws goes
    // to processException.
    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args)
    {
        try
        {
            // Form.dispatch offers an event under every name registered for it, e.g. GotValue to
            // FirebaseDB1, Req_db and All_txt_db; this identity check lets only the component that
            // fired the event run its handler, and returning false passes the offer on.
            if(call(3, Symbol.valueOf(componentName)) != component)
                return false;
            ((ModuleMethod)call(14, componentName, eventName)).apply(args);
            return true;
        }
        catch(Throwable e)
        {
            // A handler that throws still ends with false, so Form.dispatch tries the remaining
            // names, whose identity checks then fail.
            processException(e);
            return false;
        }
    }

    Object lookupHandler(Object componentName, Object eventName)
    {
        // E.g. Clock2 and Timer give the key Clock2$Timer.
        return lookupInFormEnvironment(Symbol.valueOf(componentName + "$" + eventName));
    }

    Object Likes$Initialize()
    {
        // GetValue fires GotValue at once, so the title is set before the next line runs; with no
        // stored title it becomes Likes.
        All_txt_db.GetValue("title", "Likes");
        // Shows the stored count on the button and copies it into g$likes, or 0 when none is
        // stored.
        FirebaseDB1.GetValue("likes", 0);
        return Values.empty;
    }

    Object Button1$Click()
    {
        // Adds one to the count last copied into g$likes, not to the stored one: with g$likes at 4
        // it stores 5. String.valueOf followed by parseInt accepts either an Integer or a numeric
        // string.
        FirebaseDB1.StoreValue("likes", Integer.parseInt(String.valueOf(globalVarEnvironment.get(g$likes))) + 1);
        // Reading the count back fires FirebaseDB1$GotValue, which puts 5 on the button and into
        // g$likes.
        FirebaseDB1.GetValue("likes", 0);
        // Req_db$GotValue stores the count it reads plus one back under requests.
        Req_db.GetValue("requests", 0);
        return Values.empty;
    }

    Object Clock1$Timer()
    {
        // LoadAd fires AdLoaded, whose handler shows the ad, so each tick of Clock1 ends in a
        // show.
        AdMobInterstitial1.LoadAd();
        return Values.empty;
    }

    Object AdMobInterstitial1$AdLoaded()
    {
        AdMobInterstitial1.ShowAd();
        return Values.empty;
    }

    Object FirebaseDB1$GotValue(Object tag, Object value) throws Throwable
    {
        // Keeps g$likes in step with the database, so the next click adds one to this value.
        call(6, g$likes, value);
        Button1.Text(String.valueOf(value));
        return Values.empty;
    }

    // Counts the like requests.
    Object Req_db$GotValue(Object tag, Object value)
    {
        // Stores under the tag it was read with: a count of 2 becomes 3, and a missing one, read
        // as the default 0, becomes 1. A non-numeric value throws NumberFormatException, which
        // dispatchEvent passes to processException.
        Req_db.StoreValue((String)tag, Integer.parseInt(String.valueOf(value)) + 1);
        return Values.empty;
    }

    Object All_txt_db$GotValue(Object tag, Object value)
    {
        // Sets the screen title to whatever the texts bucket holds under title.
        Title(String.valueOf(value));
        return Values.empty;
    }

    Object Clock2$Timer()
    {
        // Re-reads the count so that changes stored elsewhere reach the button at each tick of
        // Clock2.
        FirebaseDB1.GetValue("likes", 0);
        return Values.empty;
    }

    // The initial value of g$likes and the thunks of the screen and its components.
    static Object lambda2() { return 0; }
    /**
     * Each thunk reaches the instance through the static form, so it must run only after the
     * constructor has set form and $define has assigned the field it uses.
     */
    static Object lambda3() { form.Title("Likes"); return Values.empty; }
    static Object lambda29() { form.Button1.Text("Like"); return Values.empty; }
    /**
     * Restarts Clock1's count at one minute, replacing the 1000 ms it starts with.
     */
    static Object lambda49() { form.Clock1.TimerInterval(60000); return Values.empty; }
    /**
     * Points FirebaseDB1 at the likes bucket; until then it uses the bucket its constructor chose.
     */
    static Object lambda53() { form.FirebaseDB1.ProjectBucket("likes"); return Values.empty; }
    static Object lambda57() { form.Req_db.ProjectBucket("requests"); return Values.empty; }
    static Object lambda61() { form.All_txt_db.ProjectBucket("texts"); return Values.empty; }
    static Object lambda63() { form.Clock2.TimerInterval(5000); return Values.empty; }

    // The blocks of parts of the screen that the first commit does not name: blank placeholders,
    // each run once at the start as a do-after-creation thunk.
    static Object lambda4() { return Values.empty; }
    static Object lambda5() { return Values.empty; }
    static Object lambda6() { return Values.empty; }
    static Object lambda7() { return Values.empty; }
    static Object lambda8() { return Values.empty; }
    static Object lambda9() { return Values.empty; }
    static Object lambda10() { return Values.empty; }
    static Object lambda11() { return Values.empty; }
    static Object lambda12() { return Values.empty; }
    static Object lambda13() { return Values.empty; }
    static Object lambda14() { return Values.empty; }
    static Object lambda15() { return Values.empty; }
    static Object lambda16() { return Values.empty; }
    static Object lambda17() { return Values.empty; }
    static Object lambda18() { return Values.empty; }
    static Object lambda19() { return Values.empty; }
    static Object lambda20() { return Values.empty; }
    static Object lambda21() { return Values.empty; }
    static Object lambda22() { return Values.empty; }
    static Object lambda23() { return Values.empty; }
    static Object lambda24() { return Values.empty; }
    static Object lambda25() { return Values.empty; }
    static Object lambda26() { return Values.empty; }
    static Object lambda27() { return Values.empty; }
    static Object lambda28() { return Values.empty; }
    static Object lambda30() { return Values.empty; }
    static Object lambda31() { return Values.empty; }
    static Object lambda32() { return Values.empty; }
    static Object lambda33() { return Values.empty; }
    static Object lambda34() { return Values.empty; }
    static Object lambda35() { return Values.empty; }
    static Object lambda36() { return Values.empty; }
    static Object lambda37() { return Values.empty; }
    static Object lambda38() { return Values.empty; }
    static Object lambda39() { return Values.empty; }
    static Object lambda40() { return Values.empty; }
    static Object lambda41() { return Values.empty; }
    static Object lambda42() { return Values.empty; }
    static Object lambda43() { return Values.empty; }
    static Object lambda44() { return Values.empty; }
    static Object lambda45() { return Values.empty; }
    static Object lambda46() { return Values.empty; }
    static Object lambda47() { return Values.empty; }
    static Object lambda48() { return Values.empty; }
    static Object lambda50() { return Values.empty; }
    static Object lambda51() { return Values.empty; }
    static Object lambda52() { return Values.empty; }
    static Object lambda54() { return Values.empty; }
    static Object lambda55() { return Values.empty; }
    static Object lambda56() { return Values.empty; }
    static Object lambda58() { return Values.empty; }
    static Object lambda59() { return Values.empty; }
    static Object lambda60() { return Values.empty; }
    static Object lambda62() { return Values.empty; }
}
