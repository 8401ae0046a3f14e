/*
 * Logs in as viewer, who receives tester's shared /문서 folder, and checks two things: the shared
 * row refuses renaming, and a file inside it downloads with the same bytes as in tester's storage.
 * It reuses FileActionFragmentTest's helpers by creating an instance by hand and setting its
 * server before logInAs. It then finds rows through list.main and list.row. The session, download
 * and upload services are bound before login, and the download runs through DownloadService.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.downloadUploadManager.service.DownloadService;
import lg.webhard.model.downloadUploadManager.service.UploadService;
import lg.webhard.model.sessionManager.SessionManagerService2;
import lg.webhard.view.WHContentListItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder shared to "viewer" by "tester" (stubs/data/shares.txt: /문서, RW), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SharedFolderTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Test
    public void sharedFolderListsAndDownloadsTheOwnersFiles() throws Exception {
        AppRun.emptyDownloadFolder();
        AppRun.bindServices(SessionManagerService2.class, DownloadService.class, UploadService.class);
        FileActionFragmentTest list = new FileActionFragmentTest();
        // JUnit does not create this helper instance, so its server is taken from this test's
        // rule.
        list.server = stub.server;
        list.logInAs(AppRun.toLoginScreen(), "viewer", "view1234", 3);
        AppRun.waitUntil(() -> AppRun.shows(list.main, "tester의 문서"), 10000);
        WHContentListItemView shared = sharedRow(list);

        // the shared folder itself keeps its name
        FileActionFragmentTest.touch(shared.findViewById(R.id.commonlistbtn));
        // The row menu is built only after the button is touched, so its rename entry is waited
        // for. The menu entries use layout resource IDs as view IDs.
        AppRun.waitUntil(() -> shared.findViewById(R.layout.content_menu_foldername_icon) != null, 5000);
        FileActionFragmentTest.touch(shared.findViewById(R.layout.content_menu_foldername_icon));
        FileActionFragmentTest.waitForToast("공유받은 폴더는 이름을 바꿀 수 없습니다.");

        // Touching the row body rather than its button opens the folder.
        FileActionFragmentTest.touch(sharedRow(list).findViewById(R.id.commonlist));
        // The shared folder lists only agenda.txt, and the wait repeats until the list shows
        // exactly that.
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 1).equals(List.of("agenda.txt")), 10000);
        list.rowMenu("agenda.txt", R.layout.content_menu_download_icon);
        FileActionFragmentTest.chooseItem("다운로드");
        // The expected bytes are read from tester's own folder, which ties the download to the
        // owner's copy.
        byte[] owners = Files.readAllBytes(stub.server.userFolder("tester").resolve("문서/agenda.txt"));
        File landed = new File(WHContents.STORAGE_FOLDER_WEBHARD_PUBLIC, "agenda.txt");
        // The download ends in the background, so the test waits for the owner's length first and
        // then compares the content.
        AppRun.waitUntil(() -> landed.length() == owners.length, 20000);
        assertArrayEquals(owners, Files.readAllBytes(landed.toPath()));
    }

    /** The row of the incoming shared folder, titled by its owner. */
    private static WHContentListItemView sharedRow(FileActionFragmentTest list) {
        // Matches on the shared title that the row shows, not on the file name.
        return list.row(item -> "tester의 문서".equals(item.getItem().getSharedTitle()));
    }
}
