/*
 * Builds WHNotiPopupDataSet from a "|"-separated reply and checks the content type, text or image,
 * and the link, whose kind letter decides how it is built.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice popup reply (app_notice_pop.php). */
@RunWith(RobolectricTestRunner.class)
public class WHNotiPopupDataSetTest {
    private static final String HOST = "http://app.storage-service.example";

    @Test
    public void replyGivesTypeContentAndLink() {
        // After the status come type "T", the text, link kind "C" and a notice number, which
        // becomes the seq query on HOST's notice list page.
        WHNotiPopupDataSet text = new WHNotiPopupDataSet("+OK+200|T|점검 안내|C|7");
        assertTrue(text.isSuccess());
        assertEquals(WHNotiPopupDataSet.Type.Text, text.getContentType());
        assertEquals("점검 안내", text.getNotificationText());
        assertEquals(HOST + "/webII/page/main/app_notice_list.php?seq=7", text.getLinkUrl());

        // An image path is prefixed with HOST, while link kind "L" keeps the address exactly as
        // given.
        WHNotiPopupDataSet image = new WHNotiPopupDataSet("+OK+200|I|/notice/a.png|L|http://event.example/a");
        assertEquals(WHNotiPopupDataSet.Type.Image, image.getContentType());
        assertEquals(HOST + "/notice/a.png", image.getImageUrl());
        assertEquals("http://event.example/a", image.getLinkUrl());

        // another link kind: no link
        assertNull(new WHNotiPopupDataSet("+OK+200|T|점검 안내|N|x").getLinkUrl());
        // A reply with another status, here "XXX", fails, and its message is still given as the
        // notification text.
        WHNotiPopupDataSet none = new WHNotiPopupDataSet("XXX|공지사항이 없습니다.");
        assertFalse(none.isSuccess());
        assertEquals("공지사항이 없습니다.", none.getNotificationText());
    }
}
