/*
 * Shows one line of text scrolling as a marquee, and records the screen to an MP4 file for a
 * chosen number of seconds. Both buttons open the same bottom sheet: false asks for board text and
 * true asks for a recording time. The tests reach setBoardText and initRecordScreen through that
 * sheet. Recording needs three steps in order, sharing the fields below. initRecordScreen stores
 * the seconds and asks for consent. onActivityResult builds the recorder, mirrors the screen into
 * its surface, starts it and schedules stopRecordScreen, which releases everything.
 */
package com.solletor.ledsignboard;

import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solletor.ledsignboard.fragments.ActionBottomDialogFragment;

import java.io.File;
import java.io.IOException;

/**
 * Scrolling LED sign board; its text and the screen recording are set through the bottom sheet.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * onActivityResult matches this code to pick out the screen-capture consent result from any
     * other result.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;

    TextView txt_board;
    Button btn_text;
    Button btn_record;
    MediaProjectionManager mediaProjectionManager;
    MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    MediaRecorder mediaRecorder;
    File videoFile;
    /**
     * Stored by initRecordScreen and read later in onActivityResult, because consent arrives after
     * initRecordScreen has returned.
     */
    int recordingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    private void initViews() {
        txt_board = findViewById(R.id.txt_board);
        btn_text = findViewById(R.id.btn_text);
        btn_record = findViewById(R.id.btn_record);
        // A marquee only scrolls while its view is selected.
        txt_board.setSelected(true);
        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBottomDialogFragment.newInstance(false).show(getSupportFragmentManager(), ActionBottomDialogFragment.TAG);
            }
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true opens the sheet for a recording time; the test expects a number-only field
                // and a Start button in this mode.
                ActionBottomDialogFragment.newInstance(true).show(getSupportFragmentManager(), ActionBottomDialogFragment.TAG);
            }
        });
    }

    public void setBoardText(String boardText) {
        txt_board.setText(boardText);
        // The view is selected again so the marquee keeps scrolling with the new text; the test
        // checks that the board is still selected.
        txt_board.setSelected(true);
    }

    /**
     * Asks the user to allow screen capture; recording starts in onActivityResult once allowed.
     */
    public void initRecordScreen(int recordingTime) {
        this.recordingTime = recordingTime;
        mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refused capture records nothing.
        if (requestCode != REQUEST_SCREEN_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        // A projection can only be made from a granted result, which the check above guarantees.
        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        // An empty callback is registered here because recent Android versions throw from
        // createVirtualDisplay when no callback is registered.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The file goes in the app's own external Movies folder and gets a unique name of the form
        // record_<millis>.mp4.
        videoFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "record_" + System.currentTimeMillis() + ".mp4");
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and size, then
        // output file, then prepare. Calling them in another order throws IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        try {
            // getSurface below only works after prepare succeeds.
            mediaRecorder.prepare();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // On failure the projection is stopped and no display is created, so no capture is
            // left running.
            mediaProjection.stop();
            return;
        }
        // The display matches the screen's width, height and density, which equal the video size
        // set above. It draws its mirrored frames into the recorder's surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("LedSignBoard", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        // The delay is in milliseconds, computed in long arithmetic: 3 seconds gives 3000 ms. The
        // test checks that recording is still on at 2900 ms and has been released by 3100 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecordScreen();
            }
        }, recordingTime * 1000L);
    }

    private void stopRecordScreen() {
        // stop finishes the MP4 file before release frees the recorder. The display and projection
        // are released after it, so capture ends last.
        mediaRecorder.stop();
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
        Toast.makeText(this, "Recording saved to " + videoFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
}
