/*
 * Tests recording and publishing a voice under Robolectric. The recorder is reached from Milan's
 * empty catalogue voice row, or from a place page's record button, and built by hand from the
 * started intent. With no microphone, hold drives the record button with touch events while the
 * clock idles. feedTake reads the path RecordVoice chose through reflection, writes TAKE there and
 * registers a duration with the metadata retriever shadow, so playback and upload see a finished
 * take. Setup reuses PlaceVoicesTest's player feed, so its played list shows what the preview and
 * the place page played. Setup also turns off animations and resets TooltipPrefs' singleton.
 */
package co.privoza.android.ui.voice;

import static co.privoza.android.ui.voice.PlaceVoicesTest.onBackend;
import static co.privoza.android.ui.voice.PlaceVoicesTest.openPlace;
import static co.privoza.android.ui.voice.PlaceVoicesTest.page;
import static co.privoza.android.ui.voice.PlaceVoicesTest.row;
import static co.privoza.android.ui.voice.PlaceVoicesTest.signedInAt;
import static co.privoza.android.ui.voice.PlaceVoicesTest.waitForCatalogOf;
import static co.privoza.android.ui.voice.PlaceVoicesTest.waitForRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.account.AccountPresenterTest;
import co.privoza.android.account.LanguagePresenter;
import co.privoza.android.audio.AudioRecorder;
import co.privoza.android.model.User;
import co.privoza.android.ui.Launcher;
import co.privoza.android.utils.TooltipPrefs;
import co.privoza.android.view.listener.LanguageListener;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Issue 9, jobs 7, 8 and 10: recording a voice, publishing it, and the record tooltip. */
public class RecordVoiceTest extends AppTestBase {

    /**
     * The order matters: assertArrayEquals checks the recorder requests exactly these two in this
     * order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * A fix that makes the catalogue settle on Milan, city id 106.
     */
    private static final double[] MILAN = {45.4642, 9.19};
    /**
     * Written as the take file and later compared byte for byte with what the server returns for
     * the uploaded voice; the bytes only need to come back unchanged.
     */
    private static final byte[] TAKE = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ', 7, 7, 7};

    @Before
    public void freshInstall() throws Exception {
        // JUnit only runs a class's own @Before methods. The player feed is called directly so
        // played is cleared and the provider installed.
        new PlaceVoicesTest().feedThePlayer();
        // Animations off, as in a device's developer options: Robolectric runs the clock through a running
        // animation, so the recorder's 85 s progress ring would run it past the record timers.
        ValueAnimator.setDurationScale(0f);
        // Clears the static instance field so TooltipPrefs is rebuilt, keeping state from earlier
        // tests out of the first-time tooltip check.
        Field tooltipPrefs = TooltipPrefs.class.getDeclaredField("instance");
        tooltipPrefs.setAccessible(true);
        tooltipPrefs.set(null, null);
    }

    /** Starts the app in Milan, whose catalogue has no voices yet, and taps its invitation to record the first. */
    private static RecordVoiceAndPublish recorderFromMilansEmptyVoiceRow(Launcher app) {
        // The empty row's tap must start the recorder with city id "106" in the data bundle's
        // "id".
        waitForCatalogOf(app, "Milan");
        app.findViewById(R.id.catalog_empty_voi).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("106", intent.getBundleExtra("data").getString("id"));
        RecordVoiceAndPublish recorder = Robolectric.buildActivity(RecordVoiceAndPublish.class, intent).setup().get();
        // Lets the recorder's fragment and its first-time tooltip appear before tests read them.
        idle(500);
        return recorder;
    }

    /** Taps as a user would: ButterKnife takes one tap per frame. */
    private static void click(View view) {
        view.performClick();
        // Consecutive taps are 10 ms apart.
        idle(10);
    }

    private static void touch(View button, int action) {
        // The event's down time and event time are both now. It lands at (1, 1) inside the button
        // with no meta state, so it reaches the button's touch handling.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Holds the record button through the 4 s countdown and for the seconds given, then lets go. */
    private static void hold(RecordVoiceAndPublish recorder, int seconds) {
        View button = view(recorder, R.id.record_voice_btn_record);
        touch(button, MotionEvent.ACTION_DOWN);
        // E.g. hold(recorder, 81) idles 85 000 ms: 4 000 of countdown and 81 000 of recording. The
        // take ends itself at 80 s before the release arrives.
        idle(4000 + seconds * 1000L);
        touch(button, MotionEvent.ACTION_UP);
        idle(100);
    }

    /** The file the take was recorded to, fed as the device's recorder would have written it. */
    private static String feedTake(RecordVoiceAndPublish recorder, int seconds) throws Exception {
        // The fragment shown in the container holds its chosen output path in the private
        // currentFilePath. The file is written there and its duration registered as seconds times
        // 1000 ms, e.g. 15 gives "15000".
        Field path = RecordVoice.class.getDeclaredField("currentFilePath");
        path.setAccessible(true);
        String file = (String) path.get(shown(recorder, R.id.record_voice_and_publish_container));
        Files.write(new File(file).toPath(), TAKE);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(recorder, Uri.parse(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        return file;
    }

    private static String info(RecordVoiceAndPublish recorder) {
        // The info line, which shows in turn the countdown digit, the running timer text and the
        // status messages.
        return text(recorder.getWindow().getDecorView(), R.id.record_voice_txt_info);
    }

    @Test
    public void recordingAsksForPermissionsCountsDownRejectsShortTakesAndPlaysBackDeletesAndCyclesLanguages() throws Exception {
        User user = AccountPresenterTest.signedInUser("rae");
        boolean[] saved = {false};
        LanguagePresenter languages = new LanguagePresenter();
        languages.setView(new LanguageListener() {
            @Override
            public void onLanguageSaved() {
                saved[0] = true;
            }
        });
        // Three languages are saved before the recorder opens; its language picker starts on
        // English and steps through them in this order.
        languages.saveLanguage("en,de,fr");
        waitFor(() -> saved[0]);
        signedInAt(user, MILAN);
        RecordVoiceAndPublish recorder = recorderFromMilansEmptyVoiceRow(startApp());
        View record = view(recorder, R.id.record_voice_btn_record);
        ImageView play = view(recorder, R.id.record_voice_btn_play);

        // Without the permissions the button asks for them again; denied, the screen says which.
        assertArrayEquals(PERMISSIONS, shadowOf(recorder).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, record.getVisibility());
        // Robolectric does not answer permission requests, so results are handed in directly. Both
        // are denied, and the toast names RECORD_AUDIO.
        recorder.onRequestPermissionsResult(1881, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.RECORD_AUDIO));
        Object asked = shadowOf(recorder).getLastRequestedPermission();
        click(play);
        // A new request object proves that tapping play without permissions asked again.
        assertNotSame(asked, shadowOf(recorder).getLastRequestedPermission());
        // The shadow grants first, so that the granted result matches what the app can check; the
        // record button then shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        recorder.onRequestPermissionsResult(1881, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, record.getVisibility());

        touch(record, MotionEvent.ACTION_DOWN);
        // After 1.5 s the countdown is still running and shows one digit from 0 to 3.
        idle(1500);
        assertTrue(info(recorder).matches("[0-3]"));
        // At 4.5 s the countdown is over and the timer text shows.
        idle(3000);
        assertTrue(info(recorder).startsWith(recorder.getString(R.string.last_record_timer)));
        // Released at 9.5 s, i.e. after 5.5 s of recording. That is under ten seconds, so the take
        // is rejected, the info resets and next stays disabled.
        idle(5000);
        touch(record, MotionEvent.ACTION_UP);
        idle(100);
        assertEquals(recorder.getString(R.string.must_be_ten_seconds), ShadowToast.getTextOfLatestToast());
        assertEquals(recorder.getString(R.string.record_voice_info_1), info(recorder));
        assertFalse(view(recorder, R.id.record_voice_btn_next).isEnabled());
        // The short take's recorder is stopped, not left running into the next take.
        Field storage = RecordVoice.class.getDeclaredField("audioRecorder");
        storage.setAccessible(true);
        assertFalse(((AudioRecorder) storage.get(shown(recorder, R.id.record_voice_and_publish_container))).isRecording());

        // A take ends by itself at 80 s.
        hold(recorder, 81);
        // The take completed on its own: the record button hides and next is enabled.
        assertEquals(recorder.getString(R.string.record_completed), info(recorder));
        assertEquals(View.GONE, record.getVisibility());
        assertTrue(view(recorder, R.id.record_voice_btn_next).isEnabled());
        // The take gets the full 80 s length it was cut off at.
        String take = feedTake(recorder, 80);

        click(play);
        idle(100);
        // Play hands the player the take file's own path, the last entry of the shared played
        // list.
        assertEquals(DataSource.toDataSource(take), PlaceVoicesTest.played.get(PlaceVoicesTest.played.size() - 1));
        assertEquals(R.drawable.button_pause_voice, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A second tap pauses playback and switches the icon back to play.
        click(play);
        assertEquals(R.drawable.button_play_voice, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Delete removes the file and returns the screen to its record state with next disabled.
        click(view(recorder, R.id.record_voice_btn_delete));
        assertFalse(new File(take).exists());
        assertEquals(View.VISIBLE, record.getVisibility());
        assertFalse(view(recorder, R.id.record_voice_btn_next).isEnabled());

        String label = recorder.getString(R.string.record_voice_language);
        assertEquals(label + "English", text(recorder.getWindow().getDecorView(), R.id.record_voice_txt_language));
        // Each tap moves to the next saved language and wraps from the last back to English.
        for (String name : new String[]{"Deutsch", "Français", "English"}) {
            click(view(recorder, R.id.record_voice_txt_language));
            assertEquals(label + name, text(recorder.getWindow().getDecorView(), R.id.record_voice_txt_language));
        }
    }

    @Test
    public void aPublishedVoiceNeedsATitleAndOneToThreeTagsUploadsTheTakeAndShowsOnThePlacePage() throws Exception {
        User user = AccountPresenterTest.signedInUser("pub");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        signedInAt(user, PlaceVoicesTest.ISTANBUL);
        Launcher app = startApp();
        waitForCatalogOf(app, "Istanbul");
        ActivityController<PlaceContent> placePage = openPlace(app, "Emirgan Park");
        view(placePage.get(), R.id.place_content_btn_record_voice).performClick();
        Intent intent = shadowOf(placePage.get()).getNextStartedActivity();
        // The place page is paused and stopped while the recorder is in front, then restarted
        // after publishing so it reloads its list.
        placePage.pause().stop();
        RecordVoiceAndPublish recorder = Robolectric.buildActivity(RecordVoiceAndPublish.class, intent).setup().get();
        idle(500);
        // Fifteen seconds is enough to pass the ten-second check that rejected the short take.
        hold(recorder, 15);
        feedTake(recorder, 15);
        click(view(recorder, R.id.record_voice_btn_next));
        idle(100);
        assertTrue(shown(recorder, R.id.record_voice_and_publish_container) instanceof PublishVoice);
        RecyclerView tags = view(recorder, R.id.publish_voice_rv_categories);
        // The publish screen is ready once six tags are loaded.
        waitFor(() -> tags.getAdapter().getItemCount() == 6);

        TextView title = view(recorder, R.id.publish_voice_edit_title);
        // A three-character title is refused with the length error before tags are checked.
        title.setText("a b");
        click(view(recorder, R.id.publish_voice_btn_share));
        assertEquals(recorder.getString(R.string.voi_title_lenght_error), ShadowToast.getTextOfLatestToast());
        String name = unique("Park");
        title.setText(name);
        click(view(recorder, R.id.publish_voice_btn_share));
        // A valid title with no tag selected is refused with error_select_tag.
        assertEquals(recorder.getString(R.string.error_select_tag), ShadowToast.getTextOfLatestToast());
        // Tapping positions 0 to 3 selects three tags. The fourth is refused with
        // limit_selected_tag, so 17, 18 and 19 are sent.
        for (int i = 0; i < 4; i++) {
            layOut(tags);
            tags.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_publish_category_content).performClick();
        }
        assertEquals(recorder.getString(R.string.limit_selected_tag), ShadowToast.getTextOfLatestToast());

        click(view(recorder, R.id.publish_voice_btn_share));
        // Sharing ends with the recorder finishing and a success toast.
        waitFor(recorder::isFinishing);
        assertEquals(recorder.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        JsonObject voice = onBackend("205", name);
        assertNotNull(voice);
        // The fed 15 000 ms duration reaches the server as voiceDuration "15".
        assertEquals(List.of("17", "18", "19", "15"), List.of(voice.get("tag1").getAsString(), voice.get("tag2").getAsString(),
                voice.get("tag3").getAsString(), voice.get("voiceDuration").getAsString()));

        placePage.restart().start().resume();
        RecyclerView top = page(placePage.get(), "-1");
        waitFor(() -> row(top, name) != null);
        // The same 15 s shows on the row as "00:15".
        assertEquals("00:15", text(row(top, name), R.id.item_record_txt_duration));
        // The player is handed the stand-in's address of the uploaded file, which answers the take.
        row(top, name).findViewById(R.id.item_record_btn_play).performClick();
        waitForRow(top, name, R.id.item_record_txt_play_count, "1");
        String address = backend.url() + "voices/" + voice.get("fileName").getAsString();
        assertEquals(DataSource.toDataSource(address), PlaceVoicesTest.played.get(PlaceVoicesTest.played.size() - 1));
        // The server hands back exactly the bytes written to the take file.
        try (InputStream in = new URL(address).openStream()) {
            assertArrayEquals(TAKE, in.readAllBytes());
        }
    }

    @Test
    public void theRecordTooltipShowsOnlyTheFirstTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        signedInAt(AccountPresenterTest.signedInUser("tia"), MILAN);
        Launcher app = startApp();
        RecordVoiceAndPublish first = recorderFromMilansEmptyVoiceRow(app);
        // The first recorder shows the record_voice_info_2 tooltip in a PopupWindow.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(first.getString(R.string.record_voice_info_2), ((TextView) tooltip.getContentView()).getText().toString());
        // The close button finishes the recorder.
        click(first.findViewById(R.id.record_voice_and_publish_toolbar_btn_close));
        assertTrue(first.isFinishing());

        recorderFromMilansEmptyVoiceRow(app);
        // The second recorder adds no popup, so the latest one is still the first recorder's
        // tooltip.
        assertSame(tooltip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
