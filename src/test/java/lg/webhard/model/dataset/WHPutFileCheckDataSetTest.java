/*
 * Builds WHPutFileCheckDataSet from a reply of "\r\n"-separated lines (status, stored size,
 * partial size, owner) and checks the sizes, which are -1 where the reply gives none.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PutFileCheck reply that decides whether an upload starts, resumes or is already done. */
@RunWith(RobolectricTestRunner.class)
public class WHPutFileCheckDataSetTest {
    @Test
    public void sizesOfTheStoredAndThePartialFile() {
        WHPutFileCheckDataSet resumed = new WHPutFileCheckDataSet("Success\r\n-1\r\n5\r\ntester");
        assertEquals(-1, resumed.getExistFileSize());
        assertEquals(5, resumed.getNotCompleteFileSize());
        assertEquals("tester", resumed.getOwner());
        assertEquals(14, new WHPutFileCheckDataSet("Success\r\n14\r\n-1\r\ntester").getExistFileSize());
        // 3221225472 is 3 × 1073741824, beyond Integer.MAX_VALUE, so the partial size has to be
        // read as a long.
        assertEquals(3221225472L, new WHPutFileCheckDataSet("Success\r\n-1\r\n3221225472\r\ntester").getNotCompleteFileSize());
    }

    @Test
    public void refusalHasNoSizes() {
        // A refusal carries no size lines, and both sizes come back as -1.
        WHPutFileCheckDataSet refused = new WHPutFileCheckDataSet("Access Denied");
        assertFalse(refused.isSuccess());
        assertEquals(-1, refused.getExistFileSize());
        assertEquals(-1, refused.getNotCompleteFileSize());
    }
}
