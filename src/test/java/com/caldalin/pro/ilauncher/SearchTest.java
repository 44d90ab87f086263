/*
 * Tests the search page, which is child 0 of the workspace. Setup scrolls there and draws frames
 * so the scroll completes, then keeps the page and its suggestion list. type() sets the query text
 * and waits for the answer. Tests then read the list, click a row, or pass Enter key events to
 * QueryTextViewKeyListener, and check which package was started.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Launcher launcher;
    private SearchLayout search;
    private ListView list;

    @Before
    public void start() {
        Start.installSampleApps();
        launcher = Start.launch(Launcher.class).get();
        launcher.getWorkspace().scrollToScreen(0);
        // Without drawn frames the scroll to screen 0 would not advance, and the first assertion
        // in each test depends on that scroll.
        Ui.frames(launcher.getWorkspace(), 600);
        search = (SearchLayout) launcher.getWorkspace().getChildAt(0);
        list = search.findViewById(R.id.search_suggestions);
    }

    /**
     * Types the query and waits for the query pool's answer.
     */
    private void type(String query) throws InterruptedException {
        search.queryTextView.setText(query);
        // A hundred rounds of a real 5 ms sleep plus 16 ms of main-looper time, about 2.1 s in
        // total, give the query pool real time to answer and the looper the chance to deliver the
        // result.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(5);
            Ui.idle(16);
        }
    }

    @Test
    public void typingListsMatchingAppsAndTappingOneStartsIt() throws Exception {
        assertEquals(0, launcher.getWorkspace().getCurrentScreen());
        type("ote");
        assertEquals(1, list.getCount());
        assertEquals("Notes", list.getItemAtPosition(0).toString());
        shadowOf(list).performItemClick(0);
        assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        search.findViewById(R.id.search_clear).performClick();
        // Typing the current (cleared) query again waits out any answer still in flight, so the
        // list is checked only after it has settled empty.
        type(search.getQuery());
        assertEquals("", search.getQuery());
        assertEquals(0, list.getCount());
    }

    @Test
    public void noMatchAndAnEmptyQueryListNothing() throws Exception {
        type("zzz");
        assertEquals(0, list.getCount());
        // A query made only of spaces lists nothing, the same as an empty one.
        type("   ");
        assertEquals(0, list.getCount());
    }

    @Test
    public void enterSubmitsOnlyOnKeyUp() throws Exception {
        type("brow");
        QueryTextViewKeyListener keys = new QueryTextViewKeyListener(search);
        // Key down returns false and starts nothing. Only key up submits, which launches the
        // browser match.
        assertFalse(keys.onKey(search.queryTextView, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        keys.onKey(search.queryTextView, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("com.android.browser", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        type("zzz");
        // With no match, key up still returns true, so the key is consumed.
        assertTrue(keys.onKey(search.queryTextView, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
    }
}
