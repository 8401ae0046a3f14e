/*
 * Collects each Data.id that WHSubIdCheckDataSet parses from a raw reply, and checks that blank
 * lines and CRLF line ends add no IDs.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SubIdCheck reply rule the ID list rests on. */
@RunWith(RobolectricTestRunner.class)
public class WHSubIdCheckDataSetTest {
    private static List<String> ids(String reply) {
        List<String> ids = new ArrayList<>();
        for (WHSubIdCheckDataSet.Data data : new WHSubIdCheckDataSet(reply).getSubIdList()) {
            ids.add(data.id);
        }
        return ids;
    }

    @Test
    public void everyNonEmptyLineIsOneSubId() {
        // The empty middle line and the trailing break are both dropped, leaving the two IDs in
        // reply order.
        assertEquals(List.of("sub01", "sub02"), ids("sub01\r\n\r\nsub02\r\n"));
        assertTrue(ids("").isEmpty());
    }
}
