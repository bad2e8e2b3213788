/*
 * Shows a splash screen with a pulsing start card and a three-column grid of other apps, read once
 * from the other_apps node of the Firebase Realtime Database. onCreate first builds the views and
 * binds the grid to an adapter over the shared other_apps list. Only then does
 * getOtherAppsFirebase start the read, so the adapter already exists when the callback fills that
 * list and notifies it. clickEnter opens MainActivity and finishes this screen. A separate method
 * can speak the app name through text-to-speech.
 */
package com.solletor.ledsignboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solletor.ledsignboard.adapter.OtherAppsAdapter;
import com.solletor.ledsignboard.models.FireBase_OtherApps_Module;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SplashActivity extends AppCompatActivity {

    CardView txt_strat;
    RecyclerView list_other_apps;
    DatabaseReference databaseReference;
    ArrayList<FireBase_OtherApps_Module> other_apps = new ArrayList<>();
    OtherAppsAdapter adapter;
    TextToSpeech textToSpeech;
    /**
     * Holds the running pulse animation so onDestroy can cancel it; it stays null until
     * manageBlinkEffect runs.
     */
    AnimatorSet scaleDown = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        getOtherAppsFirebase();
    }

    private void manageBlinkEffect(CardView card) {
        // Each axis animates from the card's current scale to 0.8 over 1200 ms, then reverses and
        // repeats forever, so one shrink-and-grow cycle takes 2400 ms.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(card, "scaleX", 0.8f);
        scaleDownX.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(card, "scaleY", 0.8f);
        scaleDownY.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownX.setDuration(1200);
        scaleDownY.setDuration(1200);
        scaleDown = new AnimatorSet();
        // play().with() starts both axis animators together so the card scales evenly.
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();
    }

    @Override
    protected void onDestroy() {
        // Infinite animators keep running until cancelled, so the set is stopped before the
        // activity goes away.
        if (scaleDown != null) {
            scaleDown.cancel();
        }
        super.onDestroy();
    }

    public void clickEnter(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        txt_strat = findViewById(R.id.txt_strat);
        list_other_apps = findViewById(R.id.list_other_apps);
        list_other_apps.setLayoutManager(new GridLayoutManager(SplashActivity.this, 3, RecyclerView.VERTICAL, false));
        // The adapter keeps a reference to other_apps, so items added to that list later appear
        // once the adapter is notified.
        adapter = new OtherAppsAdapter(other_apps, new OtherAppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {

            }
        });
        list_other_apps.setAdapter(adapter);
        manageBlinkEffect(txt_strat);

    }

    private void getOtherAppsFirebase() {
        databaseReference = FirebaseDatabase.getInstance().getReference().child("other_apps");
        // Reads the node once instead of listening for later changes.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long size = dataSnapshot.getChildrenCount();
                int counter = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    FireBase_OtherApps_Module otherApp = snapshot.getValue(FireBase_OtherApps_Module.class);
                    // Skips the entry whose name equals this app's own name and any entry whose
                    // active is not 1.
                    if (!otherApp.name.equals(getString(R.string.my_app_name)) && otherApp.active == 1) {
                        other_apps.add(otherApp);
                    }
                    counter++;
                    // The sort and notify run only when counter reaches the child count, that is
                    // after the last child. With zero children the loop body never runs and the
                    // grid stays empty.
                    if (counter == size) {
                        Collections.sort(other_apps, new Comparator<FireBase_OtherApps_Module>() {
                            @Override
                            public int compare(FireBase_OtherApps_Module v1, FireBase_OtherApps_Module v2) {
                                // Sorts in ascending index_pri order, so values 3, 1, 2 become 1,
                                // 2, 3; comparing explicitly avoids casting a long difference to
                                // int.
                                return v1.index_pri == v2.index_pri ? 0 : v1.index_pri > v2.index_pri ? 1 : -1;
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void textToSoundInit() {
        // The engine named in the last argument is asked to initialise, and speaking happens only
        // in this callback once status is SUCCESS.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.US);
                    Set<String> features = new HashSet<>();
                    features.add("male");
                    //high quality
                    Voice v = new Voice("en-us-x-sfg#male_2-local", new Locale("en", "US"), Voice.QUALITY_VERY_HIGH, Voice.LATENCY_LOW, true, features);
                    //Setting the the voice for the engine
                    textToSpeech.setVoice(v);
                    //Setting increased pitch and reduced speech rate
                    textToSpeech.setPitch(1.3f);
                    textToSpeech.setSpeechRate(0.6f);
                    // The four-argument speak overload exists from API 21, and older devices use
                    // the three-argument form; both flush any queued speech first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textToSpeech.speak(getString(R.string.my_app_name), TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        textToSpeech.speak(getString(R.string.my_app_name), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        }, "com.google.android.tts");
    }
}
