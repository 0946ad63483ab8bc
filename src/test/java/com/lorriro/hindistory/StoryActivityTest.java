/*
 * Tests the story screen built from title and story extras: how the body is split around an inline
 * ad, reading aloud in chunks under a wake lock, speech stopping on a second tap or on pause, a
 * toast when the speech engine fails, and the share intent. read builds and sets up the screen for
 * a given story. speech returns the shadow of the latest TextToSpeech, so it must be called after
 * the screen has created its engine.
 */
package com.lorriro.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriro.vastushastra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    private static ActivityController<StoryActivity> read(String story) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class)
                .putExtra("title", "शीर्षक").putExtra("story", story);
        return Robolectric.buildActivity(StoryActivity.class, intent).setup();
    }

    private static ShadowTextToSpeech speech() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void storyFromTheListShowsAroundTheInlineAd() throws Exception {
        // The first story in vastu.txt needs at least four CRLF lines for lines[3] below to exist.
        SubCategoryActivity list = SubCategoryActivityTest.open("vastu.txt", "");
        StartApp.tile(list.findViewById(R.id.recyclerView), 0).performClick();
        StoryActivity story = (StoryActivity) StartApp.launch(shadowOf(list).getNextStartedActivity());
        assertEquals("वास्तुशास्त्र क्या है", story.getSupportActionBar().getTitle());
        LinearLayout content = story.findViewById(R.id.story_content);
        assertEquals(1, content.getChildCount());
        String[] lines = story.getIntent().getStringExtra("story").split("\r\n");
        // The first three lines go to story1 and the rest go to story2, each line ending in a
        // newline, with my_template between them; for example "a\r\nb\r\nc\r\nd" gives "a\nb\nc\n"
        // and "d\n".
        assertEquals(lines[0] + "\n" + lines[1] + "\n" + lines[2] + "\n", ((TextView) content.findViewById(R.id.story1)).getText().toString());
        assertNotNull(content.findViewById(R.id.my_template));
        assertEquals(lines[3] + "\n", ((TextView) content.findViewById(R.id.story2)).getText().toString());

        shadowOf(story).clickMenuItem(android.R.id.home);
        assertTrue(story.isFinishing());
    }

    @Test
    public void storyOfTwoLinesIsOneText() {
        LinearLayout content = read(" a\r\nb ").get().findViewById(R.id.story_content);
        // A two-line story is trimmed but keeps its CRLF and shows as one plain TextView without
        // story1: " a\r\nb " becomes "a\r\nb".
        assertEquals("a\r\nb", ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(content.findViewById(R.id.story1));
    }

    @Test
    public void audioSpeaksInChunksUntilTappedAgain() {
        StoryActivity story = read("a".repeat(4000) + "\r\n" + "b".repeat(4000)).get();
        ImageView audio = story.findViewById(R.id.action_audio);
        // The audio icon's current drawable changes while speaking, and the resource it was
        // created from shows the change.
        int normal = shadowOf(audio.getDrawable().getCurrent()).getCreatedFromResId();
        audio.performClick();
        assertNotEquals(normal, shadowOf(audio.getDrawable().getCurrent()).getCreatedFromResId());
        // The 8002-character story drops its CRLF, which leaves 8000 characters spoken as 3900 +
        // 3900 + 200, with the second chunk spanning the join of the two lines.
        assertEquals(Arrays.asList("a".repeat(3900), "a".repeat(100) + "b".repeat(3800), "b".repeat(200)), speech().getSpokenTextList());
        // QUEUE_ADD makes the chunks play one after another instead of each replacing the last.
        assertEquals(TextToSpeech.QUEUE_ADD, speech().getQueueMode());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        audio.performClick();
        // A second tap must stop speech, release the wake lock and clear the icon's selected
        // state.
        assertTrue(speech().isStopped());
        assertFalse(wakeLock.isHeld());
        assertFalse(audio.isSelected());
    }

    @Test
    public void leavingTheScreenStopsSpeech() {
        ActivityController<StoryActivity> controller = read("a");
        ImageView audio = controller.get().findViewById(R.id.action_audio);
        audio.performClick();
        // Pausing alone must stop speech and reset the icon.
        controller.pause();
        assertTrue(speech().isStopped());
        assertFalse(audio.isSelected());
    }

    @Test
    public void engineErrorShowsToast() {
        StoryActivity story = read("a").get();
        // Once the engine is shut down, the tap must show the toast, leave the icon unselected and
        // create no wake lock.
        ShadowTextToSpeech.getLastTextToSpeechInstance().shutdown();
        ImageView audio = story.findViewById(R.id.action_audio);
        audio.performClick();
        assertEquals("Feature not supported", ShadowToast.getTextOfLatestToast());
        assertFalse(audio.isSelected());
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void shareSendsPromoAndStory() {
        StoryActivity story = read("a\r\nb").get();
        shadowOf(story).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(story).getNextStartedActivity();
        assertEquals("share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(story.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the promo line, then the store link, then the raw story with its CRLF
        // kept.
        assertEquals("Download " + story.getString(R.string.app_name) + " for android phone  Free Download now !!! \n"
                + "http://play.google.com/store/apps/details?id=com.lorriro.vastushastra\na\r\nb", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
