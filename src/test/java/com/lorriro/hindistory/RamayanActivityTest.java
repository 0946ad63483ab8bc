/*
 * Checks the Ramayan screen: its action bar title, a two-column grid of seven tiles coloured with
 * the first seven default topic colors, and that tile i opens a story list for rama_(i+1).txt with
 * the tile's own text as its subtitle. Each list it opens must show exactly two stories.
 */
package com.lorriro.hindistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.vastushastra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RamayanActivityTest {

    @Test
    public void eachPartOpensItsStoryList() throws Exception {
        RamayanActivity ramayan = Robolectric.buildActivity(RamayanActivity.class).setup().get();
        assertEquals("रामायण कथा", ramayan.getSupportActionBar().getTitle());
        RecyclerView grid = ramayan.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(7, grid.getAdapter().getItemCount());
        // The colors are reused from DefaultTopicData, so it must hold at least seven.
        Integer[] colors = new DefaultTopicData().getColors();
        for (int i = 0; i < 7; i++) {
            View tile = StartApp.tile(grid, i);
            assertEquals(ramayan.getColor(colors[i]), ((ColorDrawable) tile.findViewById(R.id.pay_lay).getBackground()).getColor());
            tile.performClick();
            Intent intent = shadowOf(ramayan).getNextStartedActivity();
            assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
            // Positions start at zero but file numbers start at one, so tile 0 opens rama_1.txt
            // and tile 6 opens rama_7.txt.
            assertEquals("rama_" + (i + 1) + ".txt", intent.getStringExtra("file_name"));
            assertEquals(((TextView) tile.findViewById(R.id.text)).getText().toString(), intent.getStringExtra("sub_title"));
            SubCategoryActivityTest.assertListsTwoStories(StartApp.launch(intent));
        }
    }
}
