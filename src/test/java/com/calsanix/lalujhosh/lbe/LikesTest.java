/*
 * Runs the Likes screen under Robolectric against the in-memory FirebaseDB buckets, seeding values
 * before start and reading them back afterwards. Each test builds a fresh activity with start,
 * whose setup runs onCreate and so $define and Initialize; the clocks are driven by idling the
 * main looper. Besides the screen's behaviour, some tests call the form's procedures directly by
 * selector to check environment lookups, logging and refused calls.
 */
package com.calsanix.lalujhosh.lbe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import com.google.appinventor.components.runtime.FirebaseDB;
import gnu.mapping.Symbol;
import gnu.mapping.WrongType;
import java.time.Duration;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LikesTest
{
    @Before
    public void emptyStores()
    {
        // buckets is static and outlives each activity, so it is cleared before each test to keep
        // stored values from leaking between tests.
        FirebaseDB.buckets.clear();
    }

    static Likes start()
    {
        // setup drives the activity through creation, so Initialize has already read the stored
        // title and count when this returns.
        return Robolectric.buildActivity(Likes.class).setup().get();
    }

    static void store(String bucket, String tag, Object value)
    {
        // Creates the bucket if it is absent, so values can be stored before any component opens
        // it.
        FirebaseDB.buckets.computeIfAbsent(bucket, name -> new HashMap<>()).put(tag, value);
    }

    static Object stored(String bucket, String tag)
    {
        // The bucket must already exist, or get returns null and this throws.
        return FirebaseDB.buckets.get(bucket).get(tag);
    }

    static String button(Likes likes)
    {
        return likes.Button1.view.getText().toString();
    }

    @Test
    public void startShowsStoredTitleAndLikes()
    {
        store("texts", "title", "Our likes");
        store("likes", "likes", 5);
        Likes likes = start();
        assertEquals("Our likes", likes.getTitle());
        assertEquals("5", button(likes));
        assertEquals(5, likes.globalVarEnvironment.get(Likes.g$likes));
    }

    @Test
    public void clickStoresOneMoreLikeAndCountsTheRequest()
    {
        store("likes", "likes", 4);
        store("requests", "requests", 2);
        Likes likes = start();
        // With no title stored, Initialize's default Likes becomes the title.
        assertEquals("Likes", likes.getTitle());
        likes.Button1.view.performClick();
        // The 4 read at start plus the click's one.
        assertEquals(5, stored("likes", "likes"));
        assertEquals("5", button(likes));
        // The click also reads requests, and its handler stores 2 + 1.
        assertEquals(3, stored("requests", "requests"));
    }

    @Test
    public void clock1LoadsAndShowsTheAdEveryMinute()
    {
        start();
        // At 59 s Clock1's 60000 ms interval has not yet elapsed, so there is no ad log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(ShadowLog.getLogsForTag("AdMobInterstitial").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ad shown", ShadowLog.getLogsForTag("AdMobInterstitial").get(0).msg);
    }

    @Test
    public void clock2ShowsLikesStoredElsewhere()
    {
        Likes likes = start();
        // Stored after start, so only Clock2's 5 s re-read can bring 9 to the button.
        store("likes", "likes", 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("9", button(likes));
    }

    @Test
    public void formEnvironmentProcedures() throws Throwable
    {
        Likes likes = start();
        Symbol bound = Symbol.valueOf("bound"), unbound = Symbol.valueOf("unbound");
        likes.call(2, bound, "value");
        assertEquals("value", likes.call(3, bound));
        assertEquals("value", likes.call(3, bound, "default"));
        // An unbound name with no default gives false, the fallback of the one-argument lookup.
        assertEquals(false, likes.call(3, unbound));
        assertEquals("default", likes.call(3, unbound, "default"));
        assertEquals(true, likes.call(5, bound));
        assertEquals(false, likes.call(5, unbound));
    }

    @Test
    public void globalBoundByItsProcedureIsUsedByTheClick() throws Throwable
    {
        Likes likes = start();
        // Selector 6 binds g$likes directly, and the click adds one to that value: 41 becomes 42.
        likes.call(6, Likes.g$likes, 41);
        likes.Button1.view.performClick();
        assertEquals(42, stored("likes", "likes"));
    }

    @Test
    public void dispatchEventRunsOnlyTheHandlerOfTheBoundComponent()
    {
        Likes likes = start();
        store("likes", "likes", 3);
        // Clock1 is not what is bound under Clock2, so the handler is refused and the button keeps
        // the 0 shown at start.
        assertFalse(likes.dispatchEvent(likes.Clock1, "Clock2", "Timer", new Object[0]));
        assertEquals("0", button(likes));
        assertTrue(likes.dispatchEvent(likes.Clock2, "Clock2", "Timer", new Object[0]));
        assertEquals("3", button(likes));
    }

    @Test
    public void handlerErrorShowsAlertAndTheAppGoesOn() throws Throwable
    {
        // A non-numeric request count makes Req_db's handler throw during the click.
        store("requests", "requests", "many");
        Likes likes = start();
        likes.Button1.view.performClick();
        assertEquals("Runtime Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The dialog was only shown, not answered, so the activity is still running.
        assertFalse(likes.isFinishing());
        // The likes part of the click ran before the failing read: 0 + 1.
        assertEquals("1", button(likes));
        likes.call(11, "oops");
        likes.call(1, "hello");
        // The test expects the error from selector 11 to be the first log under the Likes tag,
        // with the info from selector 1 after it.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Likes").get(0).type);
        assertEquals("hello", ShadowLog.getLogsForTag("Likes").get(1).msg);
    }

    @Test
    public void dispatchRefusesWrongCalls()
    {
        Likes likes = start();
        // A name that is not a Symbol is refused as argument 1, and the message names the
        // procedure.
        String message = assertThrows(WrongType.class, () -> likes.call(3, "x")).getMessage();
        assertTrue(message, message.contains("argument 1 to lookup-in-form-environment"));
        message = assertThrows(WrongType.class, () -> likes.call(2, "x", 1)).getMessage();
        assertTrue(message, message.contains("argument 1 to add-to-form-environment"));
        // $define takes no arguments, so a call with one argument is refused by its count, not by
        // type.
        message = assertThrows(IllegalArgumentException.class, () -> likes.call(16, "x")).getMessage();
        assertTrue(message, message.contains("$define"));
    }
}
