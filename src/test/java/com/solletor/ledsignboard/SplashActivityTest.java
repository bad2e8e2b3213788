/*
 * Robolectric tests for SplashActivity. They check that the list of other apps is read from the
 * database, filtered and sorted, and that tapping an entry opens its store URL. They also check
 * that the start card opens the board and finishes the splash, that the app name is spoken, and
 * that the rate flag is stored in preferences. startWithDatabase writes the JSON to a temporary
 * file and points the "firebase.database" property at it before the activity starts. It then idles
 * the main looper so the queued database read delivers its result. names reads the texts of the
 * rendered grid rows in order.
 */
package com.solletor.ledsignboard;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solletor.ledsignboard.utils.SharedPreperenceManagerApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SplashActivity startWithDatabase(String json) throws Exception {
        // TemporaryFolder gives each test its own file and deletes it afterwards.
        File database = folder.newFile("database.json");
        Files.write(database.toPath(), json.getBytes("UTF-8"));
        // This is set before the activity starts because the queued database read looks up the
        // property only when it runs at the idle below.
        System.setProperty("firebase.database", database.getPath());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the posted database read, so the grid is filled before the test asserts on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // getChildCount counts only the child views that have been laid out, so this lists the
        // rows on screen in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_subject)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsActiveOtherAppsByIndexAndOpensTheTappedOne() throws Exception {
        SplashActivity activity = startWithDatabase("{\"other_apps\": {"
                + "\"a\": {\"name\": \"Second\", \"index_pri\": 7, \"active\": 1, \"app_icon\": \"https://store/second.png\", \"play_store_url\": \"https://store/second\"},"
                + "\"b\": {\"name\": \"LED Sign Board\", \"index_pri\": 0, \"active\": 1},"
                + "\"c\": {\"name\": \"Hidden\", \"index_pri\": 1, \"active\": 0},"
                + "\"d\": {\"name\": \"First\", \"index_pri\": 2, \"active\": 1, \"play_store_url\": \"https://store/first\"}}}");
        // Only First and Second are expected. c has active 0, and b, with this app's own name and
        // index_pri 0, is left out. The rest sort by index_pri, so 2 comes before 7.
        assertEquals(asList("First", "Second"), names(activity.list_other_apps));

        // Child 1 is Second, so the view intent should carry its play_store_url.
        activity.list_other_apps.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store/second", intent.getDataString());
    }

    @Test
    public void emptyOtherAppsLeavesTheGridEmpty() throws Exception {
        SplashActivity activity = startWithDatabase("{\"other_apps\": {}}");
        // An empty other_apps object should give an adapter with zero items.
        assertEquals(0, activity.list_other_apps.getAdapter().getItemCount());
    }

    @Test
    public void startCardOpensTheBoardAndFinishesTheSplash() throws Exception {
        // "{}" has no other_apps, which these two tests don't need.
        SplashActivity activity = startWithDatabase("{}");
        activity.txt_strat.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speaksTheAppName() throws Exception {
        SplashActivity activity = startWithDatabase("{}");
        activity.textToSoundInit();
        // The test calls the init listener itself with SUCCESS, after which the activity should
        // have spoken the app name.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("LED Sign Board", shadowOf(activity.textToSpeech).getLastSpokenText());
    }

    @Test
    public void rateDoneIsFalseUntilSet() {
        // The preferences start empty in each test, so the flag reads false before it is set.
        assertFalse(SharedPreperenceManagerApp.getRateDone(RuntimeEnvironment.getApplication()));
        SharedPreperenceManagerApp.setRateDone(RuntimeEnvironment.getApplication(), true);
        assertTrue(SharedPreperenceManagerApp.getRateDone(RuntimeEnvironment.getApplication()));
    }
}
