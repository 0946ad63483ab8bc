/*
 * Tests the story list screen opened with file_name and sub_title extras. The subtitle becomes the
 * action bar title with an up button, the named file yields one row per complete story group,
 * tapping a row starts the story screen with that story's title and body, and screen changes use
 * slide animations. open and assertListsTwoStories are shared with the other test classes.
 */
package com.lorriro.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.vastushastra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest {

    static SubCategoryActivity open(String fileName, String subTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("file_name", fileName).putExtra("sub_title", subTitle);
        // setup runs the lifecycle through resume, so the list is filled when this returns.
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    static void assertListsTwoStories(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Each row view is the TextView the adapter inflates and must show a non-empty title.
            assertTrue(((TextView) StartApp.tile(rows, i)).getText().length() > 0);
        }
    }

    @Test
    public void listsStoriesAndOpensTheTappedOne() {
        SubCategoryActivity list = open("vastu.txt", "वास्तुशास्त्र");
        ActionBar bar = list.getSupportActionBar();
        assertEquals("वास्तुशास्त्र", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertListsTwoStories(list);

        StartApp.tile(list.findViewById(R.id.recyclerView), 1).performClick();
        Intent story = shadowOf(list).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        // Row 1 maps to the second story of vastu.txt, whose body is a single line.
        assertEquals("वास्तु पुरुष", story.getStringExtra("title"));
        assertEquals("वास्तु पुरुष भूमि पर सिर ईशान कोण की ओर करके लेटे माने जाते हैं।", story.getStringExtra("story"));

        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void incompleteLastGroupIsLeftOut() {
        // incomplete.txt ends with a partial group that yields no row, so two rows remain and row
        // 1 is still the second full story.
        SubCategoryActivity list = open("incomplete.txt", "");
        assertListsTwoStories(list);
        StartApp.tile(list.findViewById(R.id.recyclerView), 1).performClick();
        Intent story = shadowOf(list).getNextStartedActivity();
        assertEquals("Two", story.getStringExtra("title"));
        assertEquals("Second body", story.getStringExtra("story"));
    }

    @Test
    public void screensSlideForwardOnLaunchAndBackOnFinish() {
        SubCategoryActivity list = open("vastu.txt", "");
        StartApp.tile(list.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals(R.anim.slide_from_right, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_to_left, shadowOf(list).getPendingTransitionExitAnimationResourceId());
        // finish replaces the pending transition with the reverse pair, slide_from_left entering
        // and slide_to_right exiting.
        list.finish();
        assertEquals(R.anim.slide_from_left, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_to_right, shadowOf(list).getPendingTransitionExitAnimationResourceId());
    }
}
