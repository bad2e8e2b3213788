/*
 * Robolectric tests that drive MainActivity through its bottom sheet. Each test gets a freshly
 * resumed activity from setUp. openSheet and enter click a button, run the main looper so fragment
 * transactions and dismissals finish, then look the sheet up by tag. A null result means the sheet
 * closed. The recording test recreates the activity to check that the sheet comes back in record
 * mode. It then feeds refused and granted consent through ShadowActivity and advances the looper
 * clock to check the timed stop.
 */
package com.solletor.ledsignboard;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solletor.ledsignboard.fragments.ActionBottomDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume, so its views exist and take
        // clicks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Fragment openSheet(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Without idling, the show transaction would not be committed yet and the tag lookup would
        // miss the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(ActionBottomDialogFragment.TAG);
    }

    private Fragment enter(Fragment sheet, String text, int buttonId) {
        ((EditText) sheet.getView().findViewById(R.id.edit_txt)).setText(text);
        sheet.getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(ActionBottomDialogFragment.TAG);
    }

    @Test
    public void textSheetSetsTheBoardText() {
        Fragment sheet = openSheet(R.id.btn_text);
        // Blank input keeps the sheet open and leaves the board's starting text.
        assertNotNull(enter(sheet, "   ", R.id.btn_show));
        assertEquals("LED Sign Board", activity.txt_board.getText().toString());
        // The padded input is expected trimmed, so "  Open 24 hours " shows as "Open 24 hours",
        // and the sheet closes.
        assertNull(enter(sheet, "  Open 24 hours ", R.id.btn_show));
        assertEquals("Open 24 hours", activity.txt_board.getText().toString());
        assertTrue(activity.txt_board.isSelected());
        // Cancel closes a new sheet without changing the board.
        assertNull(enter(openSheet(R.id.btn_text), "ignored", R.id.btn_cancel));
        assertEquals("Open 24 hours", activity.txt_board.getText().toString());
    }

    @Test
    public void recordsTheScreenForTheEnteredSecondsOnceAllowed() {
        openSheet(R.id.btn_record);
        // Recreating the activity checks that the restored sheet keeps record mode. The fields
        // read afterwards come from the new activity.
        activity = controller.recreate().get();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(ActionBottomDialogFragment.TAG);
        assertEquals("Enter Recording Time", ((TextView) sheet.getView().findViewById(R.id.txt_header)).getText().toString());
        assertEquals("Start", ((TextView) sheet.getView().findViewById(R.id.btn_show)).getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) sheet.getView().findViewById(R.id.edit_txt)).getInputType());
        // Empty seconds keep the sheet open; "3" closes it and should ask for capture consent.
        assertNotNull(enter(sheet, "", R.id.btn_show));
        assertNull(enter(sheet, "3", R.id.btn_show));
        // The one consent request is captured so that two different results can be fed back to it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A refusal returns before the recorder is created, so the field stays null.
        assertNull(activity.mediaRecorder);

        Bundle consent = new Bundle();
        // getMediaProjection reads the projection binder from this extra key, so the consent
        // intent built here carries one.
        consent.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(consent));
        ShadowMediaRecorder recorder = shadowOf(activity.mediaRecorder);
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
        assertTrue(recorder.getOutputPath().startsWith(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath()));
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));
        // 2900 ms is short of the 3000 ms stop timer, so the recorder must still be recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Another 200 ms passes 3000 ms, so stopRecordScreen has run and released the recorder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
