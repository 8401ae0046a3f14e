package lg.webhard.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads, uploads and previews through the transfer services, as the user "tester". */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @Rule
    public final StubServer stub = new StubServer();
    final FileActionFragmentTest list = new FileActionFragmentTest();

    @Before
    public void logIn() throws Exception {
        AppRun.bindServices(SessionManagerService2.class, DownloadService.class, UploadService.class);
        list.server = stub.server;
        list.home = stub.server.userFolder("tester");
        list.logInAs(AppRun.toLoginScreen(), "tester", "test1234", 4);
    }

    private static File downloaded(String name) {
        return new File(WHContents.STORAGE_FOLDER_WEBHARD_PUBLIC, name);
    }

    private void assertDownloaded(String name) throws Exception {
        File file = downloaded(name);
        byte[] expected = Files.readAllBytes(list.home.resolve(name));
        AppRun.waitUntil(() -> file.length() == expected.length, 20000);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    private void chooseItem(String label) {
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().getListView() != null, 10000);
        android.widget.ListView items = AppRun.latestDialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i))) {
                shadowOf(AppRun.latestDialog()).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void downloadTwoFiles() throws Exception {
        FileActionFragmentTest.touch(list.row("hello.txt").findViewById(R.id.filecheckarea));
        FileActionFragmentTest.touch(list.row("report.txt").findViewById(R.id.filecheckarea));
        list.root.findViewById(R.layout.contextualmenu_download_icon).performClick();
        chooseItem("다운로드");
        Activity manager = AppRun.nextScreen(list.main, 10000);
        assertEquals(FileManagerActivity.class, manager.getClass());
        assertDownloaded("hello.txt");
        assertDownloaded("report.txt");
    }
}
