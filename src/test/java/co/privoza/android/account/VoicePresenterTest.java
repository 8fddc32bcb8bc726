/*
 * Uploads, lists, likes, counts views of, reports and deletes voices through VoicePresenter for
 * the user signed in by signedInUser. Each callback writes its own word into done. await waits for
 * that word and then clears done, so one call's callback cannot satisfy the next wait. inFeed and
 * upload reread a place's feed to see the backend's state after each change. upload is static so
 * other test classes can put a voice at a place.
 */
package co.privoza.android.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.privoza.android.AppTestBase;
import co.privoza.android.contract.callback.UploadCallback;
import co.privoza.android.model.Category;
import co.privoza.android.model.User;
import co.privoza.android.model.Voice;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The voice calls through VoicePresenter, for the signed-in user, against the backend stand-in. */
public class VoicePresenterTest extends AppTestBase {

    /**
     * These bytes are written as the recording file. The test later downloads the stored file and
     * compares it with them byte for byte.
     */
    private static final byte[] RECORDING = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ', 1, 2, 3, 4};

    private ArrayList<Voice> voices;
    private String done;
    private boolean loading;

    private VoicePresenter presenter() {
        VoicePresenter presenter = new VoicePresenter();
        presenter.setView(new UploadCallback() {
            @Override
            public void setLoading(boolean show) {
                loading = show;
            }

            @Override
            public void showVoices(ArrayList<Voice> list) {
                voices = list;
            }

            @Override
            public void onUploadSuccess() {
                done = "upload";
            }

            @Override
            public void onLikeUpdated() {
                done = "like";
            }

            @Override
            public void onReported() {
                done = "report";
            }

            @Override
            public void onViewCountUpdated() {
                done = "view";
            }

            @Override
            public void onDeleted() {
                done = "delete";
            }
        });
        return presenter;
    }

    /**
     * Clearing done after the wait means a repeated callback name, such as two likes, still needs
     * a new callback each time.
     */
    private void await(String callback) {
        waitFor(() -> callback.equals(done));
        done = null;
    }

    /** The voice with the id in the place's feed, or null. */
    private Voice inFeed(String listId, String voiceId) {
        // Setting voices to null first makes the wait see this load's answer, not an older list.
        voices = null;
        presenter().loadVoiceFeed(listId);
        waitFor(() -> voices != null);
        for (Voice voice : voices) if (voice.getVoiceId().equals(voiceId)) return voice;
        return null;
    }

    /** Publishes a 15 s recording at the place as PublishVoice does (tags 17 and 19) and returns it from the place's feed. */
    public static Voice upload(String listId, String title) throws Exception {
        // A new instance gives the static helper its own view and fields.
        VoicePresenterTest test = new VoicePresenterTest();
        File file = File.createTempFile("rec", ".m4a");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), RECORDING);
        ArrayList<Category> tags = new ArrayList<>();
        for (String id : new String[]{"17", "19"}) {
            Category tag = new Category();
            tag.setCategoryId(id);
            tags.add(tag);
        }
        // The last argument is the duration, read back as "15". The two tags come back as the
        // first and second tag, with "-1" for the unused third.
        test.presenter().submitVoice(listId, 3, title, "en", file.getPath(), tags, 15);
        test.await("upload");
        // A fresh instance starts with voices null, so no reset is needed before this wait.
        test.presenter().loadVoiceFeed(listId);
        waitFor(() -> test.voices != null);
        // The upload callback carries no id, so the voice is found by its description. Unique
        // titles keep the match to this upload, and the error names the title and place when it is
        // missing.
        for (Voice voice : test.voices) if (voice.getDescription().equals(title)) return voice;
        throw new AssertionError(title + " is not in the feed of " + listId);
    }

    @Test
    public void uploadedVoiceIsListedWithItsFileAndItsOwnerRemovesIt() throws Exception {
        User user = AccountPresenterTest.signedInUser("vic");
        String title = unique("Dome");

        Voice voice = upload("201", title);
        assertEquals(List.of("17", "19", "-1", "15"), List.of(voice.getFirstTag(), voice.getSecondTag(), voice.getThirdTag(), voice.getVoiceDuration()));
        assertEquals(user.getUserId(), voice.getUser().getUserId());
        // The file name from the feed is resolved under voices/ at backend.url(), and the download
        // must equal RECORDING.
        try (InputStream in = new URL(backend.url() + "voices/" + voice.getFileName()).openStream()) {
            assertArrayEquals(RECORDING, in.readAllBytes());
        }

        // With an empty argument the presenter lists the signed-in user's voices. This fresh user
        // has exactly the one just uploaded.
        presenter().loadVoices("");
        waitFor(() -> voices != null);
        assertEquals(1, voices.size());
        assertEquals(voice.getVoiceId(), voices.get(0).getVoiceId());

        presenter().deleteVoice(voice.getVoiceId());
        await("delete");
        assertNull(inFeed("201", voice.getVoiceId()));
    }

    @Test
    public void likeUnlikeListenAndReportReachTheVoice() throws Exception {
        User user = AccountPresenterTest.signedInUser("liz");
        String id = upload("202", unique("Tower")).getVoiceId();

        presenter().updateLike(id, "like");
        await("like");
        // Likes is a comma-terminated list of user ids, for example "42," after user 42 likes the
        // voice. Unliking returns it to "".
        assertEquals(user.getUserId() + ",", inFeed("202", id).getLikes());

        presenter().updateLike(id, "unlike");
        await("like");
        assertEquals("", inFeed("202", id).getLikes());

        presenter().updateViewCount(id);
        await("view");
        // The view count is a string, "1" after one listen on a new voice.
        assertEquals("1", inFeed("202", id).getViewCount());

        presenter().reportVoice(id, "spam");
        // The report is only checked through its callback; nothing is read back.
        await("report");
    }

    @Test
    public void feedTagsReportListenAndDeleteWithNoNetworkEndTheLoadingState() throws Exception {
        withoutBackend(() -> {
            // Each call runs in turn, and each must bring the loading flag back to false before
            // the next starts.
            for (Runnable call : List.<Runnable>of(() -> presenter().loadVoiceFeed("201"), () -> presenter().loadTags("placeTags"),
                    () -> presenter().reportVoice("1", "spam"), () -> presenter().updateViewCount("987654"), () -> presenter().deleteVoice("1"))) {
                call.run();
                waitFor(() -> !loading);
            }
        });
    }
}
