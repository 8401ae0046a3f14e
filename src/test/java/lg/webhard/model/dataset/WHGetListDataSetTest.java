/*
 * Builds WHGetListDataSet from the list reply already split into lines, with an optional second
 * list from the shares reply, and checks the sections, the shared folders and the failure message.
 * The last test sorts ContentListItem objects with the byDate comparator.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.utils.FileSortComparators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list reply the content list rests on, and the order it is sorted in. */
@RunWith(RobolectricTestRunner.class)
public class WHGetListDataSetTest {
    @Test
    public void dirsAndFilesSectionsWithFolderTypes() {
        // Under "[dirs]" each line is kind, name and date split by tabs, and under "[files]" it is
        // name, size and date; with null as the second argument no shares reply is given.
        WHGetListDataSet list = new WHGetListDataSet(new ArrayList<>(Arrays.asList(
                "Success", "[dirs]", "2\t잠금\t2026-01-02 10:00", "0\t문서\t2026-01-01 09:00",
                "[files]", "a.txt\t12\t2026-01-03 11:00")), null);
        assertTrue(list.isSuccess());
        assertEquals(2, list.getDirs().size());
        assertEquals("잠금", list.getDirs().get(0).getTitle());
        assertEquals(2, list.getDirs().get(0).getCompareType());
        assertEquals(0, list.getDirs().get(1).getCompareType());
        assertEquals(1, list.getFiles().size());
        assertEquals("a.txt", list.getFiles().get(0).getTitle());
        assertEquals("12", list.getFiles().get(0).getCompareSize());
    }

    @Test
    public void sharedFoldersComeFromTheSharesReplyTitledByOwnerAndLastFolder() {
        WHGetListDataSet list = new WHGetListDataSet(new ArrayList<>(List.of("Success", "[dirs]", "[files]")),
                new ArrayList<>(List.of("Success", "tester\t/문서/회의\tR")));
        assertEquals(1, list.getSharedDirs().size());
        WHGetListDataSet.SharedDir shared = list.getSharedDirs().get(0);
        // The title joins the owner "tester", "의 " and "회의", the last part of "/문서/회의", while the
        // compare name keeps the whole path.
        assertEquals("tester의 회의", shared.getTitle());
        assertEquals("/문서/회의", shared.getCompareName());
        assertEquals("tester", shared.getSharedId());
        assertEquals("R", shared.getMode());
    }

    @Test
    public void replyWithoutSuccessIsAFailureWithItsMessage() {
        // A first line other than "Success" fails the reply, and "Not Exists" is expected to yield
        // the fixed Korean message below rather than the raw reply text.
        WHGetListDataSet list = new WHGetListDataSet(new ArrayList<>(List.of("Not Exists")), null);
        assertFalse(list.isSuccess());
        assertEquals("경로에 파일 혹은 폴더가 없습니다.", list.getErrorMessage());
    }

    @Test
    public void dateOrderIsNewestFirstWithNameBreakingTies() {
        ContentListItem older = new ContentListItem(false, "b", "2026-01-01 09:00", false);
        ContentListItem newer = new ContentListItem(false, "c", "2026-02-01 09:00", false);
        ContentListItem sameDay = new ContentListItem(false, "a", "2026-01-01 09:00", false);
        List<ContentListItem> items = new ArrayList<>(List.of(older, newer, sameDay));
        items.sort(new FileSortComparators().byDate);
        // byDate puts the February item first; the two January items tie on date, so name order
        // puts "a" before "b".
        assertEquals(List.of(newer, sameDay, older), items);
    }
}
