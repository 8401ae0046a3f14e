/*
 * Builds WHGetStreamFileListDataSet from reply lines, some still ending in "\r" as received, and
 * checks the folder and video items, their size labels and the failure path.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stream list reply the stream list rests on. */
@RunWith(RobolectricTestRunner.class)
public class WHGetStreamFileListDataSetTest {
    /**
     * Passes the lines in the given order, so the status line must come first.
     */
    private static WHGetStreamFileListDataSet parse(String... lines) {
        return new WHGetStreamFileListDataSet(new ArrayList<>(List.of(lines)));
    }

    @Test
    public void linesAfterListMarkerGiveFoldersAndVideos() {
        // "Success" and "[list]" yield no items; each later line is tab-separated, the folder and
        // b.mp4 lines with 16 fields and a.mp4 with a 17th, the stream URL.
        WHGetStreamFileListDataSet list = parse("Success\r", "[list]\r",
                "N\t/%BF%B5%C8%AD\t영화\t0\t\t영화\t\t2024-03-02 10:15:00\t\tfolder\t0\t0\t\t0\t/\t2024-03-02 10:15:00\r",
                "Y\t/a.mp4\ta.mp4\t1\tmp4\ta.mp4\t00분 05초\t2024-03-03 09:00:00\tkey1\tvideo\t7\t8\thttp://t/8.png\t52428800\t/\t2024-03-03 09:00:00\thttp://s/7",
                "Y\t/b.mp4\tb.mp4\t0\tmp4\tb.mp4\t00분 05초\t2024-03-03 09:00:00\tkey2\tvideo\t9\t9\thttp://t/9.png\t99\t/\t2024-03-03 09:00:00",
                "Y\t/c.mp4\tc.mp4\t0\tmp4\tc.mp4\t00분 05초\t2024-03-03 09:00:00\tkey3\tvideo\t5\t5\thttp://t/5.png\t5368709120\t/\t2024-03-03 09:00:00",
                "Y\ttoo\tfew\tfields");
        assertTrue(list.isSuccess());
        List<StreamFile> files = list.getFiles();
        // Five items: the folder, three videos and the short last line, which is still kept as an
        // item.
        assertEquals(5, files.size());
        assertEquals("/영화", files.get(0).getLoc()); // loc is %-encoded EUC-KR
        assertEquals("N", files.get(0).getIsFile());
        assertEquals("2024-03-02 10:15:00", files.get(0).getTime()); // "\r" dropped
        StreamFile video = files.get(1);
        assertEquals("key1", video.getStreamUrlKey());
        assertEquals("8", video.getThumbnailSeq());
        assertEquals("http://t/8.png", video.getThumbnailUrl());
        // Sizes are bytes shown in the largest fitting unit: 52428800 is 50 × 1048576, giving
        // "50MB"; 5368709120 is 5 × 1073741824, shown as "5.0GB"; 99 stays "99Byte".
        assertEquals("50MB", video.getFileSize());
        assertEquals("http://s/7", video.getStreamUrl()); // the optional 17th field
        assertNull(files.get(2).getStreamUrl());
        assertEquals("99Byte", files.get(2).getFileSize());
        assertEquals("5.0GB", files.get(3).getFileSize());
        assertNull(files.get(4).getName()); // under 16 fields: an empty item
    }

    @Test
    public void replyWithoutSuccessIsAFailureWithItsMessage() {
        // A reply with no "Success" line fails, the text after "-ERR|" becomes the error message,
        // and no file list is built.
        WHGetStreamFileListDataSet list = parse("-ERR|폴더가 없습니다.");
        assertFalse(list.isSuccess());
        assertEquals("폴더가 없습니다.", list.getErrorMessage());
        assertNull(list.getFiles());
    }
}
