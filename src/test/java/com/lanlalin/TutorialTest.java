/*
 * Tests the six tutorial pages by building TutorialActivity directly with the mainActivity extra.
 * page() joins the title, page number, progress and both button labels into one string. On the
 * first page the previous button reads Skip and on the last the next button reads Finish; both
 * leave the tutorial, and next() reads the class of the activity that is started.
 */
package com.lanlalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlalin.activity.LoadConfigurationActivity;
import com.lanlalin.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private Activity open(boolean fromMain) {
        // The mainActivity extra tells the tutorial whether it was opened from the main screen.
        return Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("mainActivity", fromMain)).setup().get();
    }

    /**
     * Joins five values with spaces, for example Welcome 1 / 6 0 Skip Next on the first page.
     */
    private String page(Activity a) {
        return ((TextView) a.findViewById(R.id.tutorial_title_tv)).getText() + " " + ((TextView) a.findViewById(R.id.page_number_tv)).getText()
                + " " + ((ProgressBar) a.findViewById(R.id.tutorial_pb)).getProgress() + " "
                + ((TextView) a.findViewById(R.id.tutorial_btn_previous)).getText() + " " + ((TextView) a.findViewById(R.id.tutorial_btn_next)).getText();
    }

    private String next(Activity a) {
        // Reads the started intent from this activity's shadow, not from the application's.
        return ((Intent) shadowOf(a).getNextStartedActivity()).getComponent().getClassName();
    }

    // six pages follow next and previous; finish on the last page continues to loading.
    @Test
    public void pagesFollowButtonsAndFinishContinues() {
        Activity a = open(false);
        assertEquals("Welcome 1 / 6 0 Skip Next", page(a));
        String[] titles = {"Categories", "Favourites", "Preview", "Save and share"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.tutorial_btn_next).performClick();
            // Progress is 20 per page past the first: loop step i = 1 shows page 3 with 40, and
            // page 6 reaches 100.
            assertEquals(titles[i] + " " + (i + 2) + " / 6 " + (i + 1) * 20 + " Previous Next", page(a));
        }
        a.findViewById(R.id.tutorial_btn_next).performClick();
        assertEquals("Auto update 6 / 6 100 Previous Finish", page(a));
        a.findViewById(R.id.tutorial_btn_previous).performClick();
        assertEquals("Save and share 5 / 6 80 Previous Next", page(a));
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.tutorial_btn_previous).performClick();
        }
        // Four previous clicks from page 6 land on page 2.
        assertEquals("Categories 2 / 6 20 Previous Next", page(a));
        a.findViewById(R.id.tutorial_btn_previous).performClick();
        assertEquals("Welcome 1 / 6 0 Skip Next", page(a));
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.tutorial_btn_next).performClick();
        }
        // Five next clicks from page 1 reach page 6 without starting anything yet.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.tutorial_btn_next).performClick();
        assertEquals(LoadConfigurationActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    // skip on the first page continues to loading, or only closes when opened from the main screen.
    @Test
    public void skipContinuesOrCloses() {
        Activity a = open(false);
        // On the first page the previous button acts as Skip.
        a.findViewById(R.id.tutorial_btn_previous).performClick();
        assertEquals(LoadConfigurationActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        Activity b = open(true);
        b.findViewById(R.id.tutorial_btn_previous).performClick();
        assertTrue(b.isFinishing());
        // When opened from the main screen, Skip only finishes the tutorial and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
