/*
 * These tests check CorLib's four search histories. A saved entry is trimmed, an empty one is
 * dropped, a repeat is not added again, and each history can be cleared.
 */
package com.example.corlibmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import parents.tkb.oldhome.net.AppTestRunner;

/** C6: the four search histories keep an entry once, in order, whole and without spaces, and clear. */
@RunWith(AppTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void aSearchIsKeptOnceAndTheHistoryClears() {
        CorLib.saveSearch("英语");
        CorLib.saveSearch("钢琴");
        // After trimming this matches the first entry, so it adds nothing and does not move that
        // entry.
        CorLib.saveSearch(" 英语 ");
        // An empty entry is not stored.
        CorLib.saveSearch("");
        CorLib.saveSearch("书法,国画");
        // The comma stays inside one entry rather than splitting it.
        assertEquals(List.of("英语", "钢琴", "书法,国画"), CorLib.getSearch());
        CorLib.cleanSearch();
        assertTrue(CorLib.getSearch().isEmpty());
    }

    @Test
    public void eachHistoryIsKeptApart() {
        CorLib.saveFindSearch("自行车, [童车]");
        CorLib.saveSchoolSearch("实验小学");
        CorLib.saveFriendsSearch("王");
        // Commas, spaces and brackets survive as one entry, and the other histories stay out of
        // this list.
        assertEquals(List.of("自行车, [童车]"), CorLib.getFindBabySearch());
        assertEquals(List.of("实验小学"), CorLib.getSchoolSearch());
        assertEquals(List.of("王"), CorLib.getFriendSearch());
        CorLib.cleanFindSearch();
        CorLib.cleanSchoolSearch();
        CorLib.cleanFriendSearch();
        assertTrue(CorLib.getFindBabySearch().isEmpty());
        assertTrue(CorLib.getSchoolSearch().isEmpty());
        assertTrue(CorLib.getFriendSearch().isEmpty());
    }
}
