/*
 * Feeds WHGetSearchListDataSet the raw search reply as one string, with lines split by newline and
 * fields by tab, and checks which replies count as results.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search reply rules the search screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class WHGetSearchListDataSetTest {
    @Test
    public void linesGiveNameFolderSizeDateAndKind() {
        // Each line is name, folder path, size, date and a kind flag, 2 for a file and 1 for a
        // folder here; the trailing newline adds no third item.
        WHGetSearchListDataSet result = new WHGetSearchListDataSet(
                "a.txt\t/문서\t1,024\t2026-01-01 10:00\t2\n문서\t/\t0\t2026-01-01 09:00\t1\n", "webhard");
        assertTrue(result.isSuccess());
        assertEquals(2, result.getSearchList().size());
        WHGetSearchListDataSet.SearchedFile file = result.getSearchList().get(0);
        assertEquals("a.txt", file.getFileName());
        assertEquals("/문서", file.getFilePath());
        // The thousands comma is stripped, so "1,024" comes back as "1024".
        assertEquals("1024", file.getFileSize());
        assertEquals("2", file.getIsFolder());
        assertEquals("1", result.getSearchList().get(1).getIsFolder());
    }

    @Test
    public void failReplyIsNoResultButAFileNamedFailIsFound() {
        assertFalse(new WHGetSearchListDataSet("Fail\nsearch error", "webhard").isSuccess());
        // A reply whose first line is "Fail" fails, but a result line that merely starts with
        // "Fail" is still a found file.
        WHGetSearchListDataSet named = new WHGetSearchListDataSet("Fail.log\t/\t10\t2026-01-01 10:00\t2\n", "webhard");
        assertTrue(named.isSuccess());
        assertEquals("Fail.log", named.getSearchList().get(0).getFileName());
    }

    @Test
    public void emptyReplyIsNoResult() {
        assertFalse(new WHGetSearchListDataSet("", "webhard").isSuccess());
    }
}
