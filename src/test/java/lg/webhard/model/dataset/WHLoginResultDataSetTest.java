/*
 * Feeds "|"-separated chkLogin replies to the shared WHLoginResultDataSet instance and checks the
 * fields read by position, the mode flags, the login permission chosen from quotas and backup
 * state, and the error message. Every test uses the same instance, so each one starts by clearing
 * it.
 */
package lg.webhard.model.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chkLogin reply rules the login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WHLoginResultDataSetTest {
    private final WHLoginResultDataSet result = WHLoginResultDataSet.getInstance();

    /**
     * Builds a 23-field success reply where only field 9 (webhard quota), 18 (mode), 19 (backup
     * state) and 21 (backup status) vary; field 20, the backup quota, is "0".
     */
    private static String reply(String quota, String mode, String backupState, String bkStatus) {
        return String.join("|", "+OK+200", "files.example:8080", "ACME", "TOKEN1", "", "3", "홍길동",
                "hong@mail.example", "MASTER", quota, "2097152", "100", "0", "0", "0", "", "",
                "IDCHECK_OK=Y;User=TOKEN1;", mode, backupState, "0", bkStatus, "0");
    }

    @Before
    public void clear() {
        result.clear();
    }

    @Test
    public void fieldsAreReadByPosition() {
        result.setData(reply("10240", "PLUS", "NN", ""));
        assertTrue(result.isSuccess());
        // Field 1 is the server address, 2 the COID, 3 the auth token, 6 the user name, 9 the
        // total storage and 17 the cookie.
        assertEquals("files.example:8080", result.getServerAddress());
        assertEquals("ACME", result.getCOID());
        assertEquals("TOKEN1", result.getAuthInfo());
        assertEquals("홍길동", result.getUserName());
        assertEquals("10240", result.getTotalStorage());
        assertEquals("IDCHECK_OK=Y;User=TOKEN1;", result.getCookie());
    }

    @Test
    public void modeFieldPicksGuestBeforeCowork() {
        result.setData(reply("10240", "PLUS_GUEST", "NN", ""));
        assertEquals("PLUS_GUEST", result.getMode());
        result.setData(reply("10240", "COWORK_GUEST", "NN", ""));
        // "COWORK_GUEST" also contains "COWORK", yet the test expects the guest mode; an empty
        // mode field falls back to plus mode.
        assertTrue(result.isCoworkGuestMode());
        result.setData(reply("10240", "COWORK", "NN", ""));
        assertTrue(result.isCoworkMode());
        result.setData(reply("10240", "", "NN", ""));
        assertTrue(result.isPlusMode());
    }

    @Test
    public void webhardQuotaDecidesWhichStorageTheIdMayUse() {
        result.setData(reply("10240", "PLUS", "NN", ""));
        assertEquals(WHLoginResultDataSet.LOGINTYPE_WEBHARD_ONLY, result.getLoginPermission());
        // no webhard quota: a backup-hard-only ID, which the webhard login refuses
        result.setData(reply("0", "PLUS", "YY", "PAID"));
        // With quota "0", backup state "YY" and status "PAID" the ID counts as backup-hard only,
        // even though its backup quota is "0".
        assertEquals(WHLoginResultDataSet.LOGINTYPE_BACKUPHARD_ONLY, result.getLoginPermission());
    }

    @Test
    public void backupFieldsOpenTheBackupHard() {
        // field 19 backup state, 20 backup quota, 21 backup status
        result.setData(reply("10240", "PLUS", "YY", "PAID").replace("|YY|0|", "|YY|5242880|"));
        assertTrue(result.isPossibleBackupHard());
        assertEquals("5242880", result.getBkQuota());
        // Quota 10240 together with a backup quota of 5242880 opens both stores, while state "NN"
        // closes the backup hard.
        assertEquals(WHLoginResultDataSet.LOGINTYPE_WEBHARD_BACKUPHARD, result.getLoginPermission());
        result.setData(reply("10240", "PLUS", "NN", ""));
        assertFalse(result.isPossibleBackupHard());
        result.setData(reply("0", "PLUS", "YE", "COUPON"));
        // With no webhard quota and state "YE", the status picks the expiry kind: "COUPON" gives
        // the free expiry, "STOP" the subscribed one.
        assertEquals(WHLoginResultDataSet.LOGINTYPE_FREE_EXPIRE, result.getLoginPermission());
        result.setData(reply("0", "PLUS", "YE", "STOP"));
        assertEquals(WHLoginResultDataSet.LOGINTYPE_SUBSCRIBED_EXPIRE, result.getLoginPermission());
    }

    @Test
    public void failureCarriesTheServerMessage() {
        result.setData("-ERR|비밀번호가 일치하지 않습니다.");
        assertFalse(result.isSuccess());
        assertEquals("비밀번호가 일치하지 않습니다.", result.getErrorMessage());
    }
}
