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

    @Test
    public void resumeFromThePartialLength() throws Exception {
        stub.server.cutNextDownloadAfter(5);
        list.rowMenu("hello.txt", R.layout.content_menu_download_icon);
        chooseItem("다운로드");
        AppRun.waitUntil(() -> downloaded("hello.txt").length() == 5 && sent("GetFile.php").size() == 1, 20000);
        // the cut-off download failed; asked again, it continues where the local file ends
        AppRun.nextScreen(list.main, 10000).finish();
        list.rowMenu("hello.txt", R.layout.content_menu_download_icon);
        chooseItem("다운로드");
        assertDownloaded("hello.txt");
        assertEquals("5", sent("GetFile.php").get(1).get("offset").get(0));
    }

    private List<java.util.Map<String, List<String>>> sent(String call) {
        return stub.server.calls.stream().filter(c -> call.equals(c.get("@call").get(0)))
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void previewHandsTheFileToAViewer() throws Exception {
        FileActionFragmentTest.touch(list.row("hello.txt").findViewById(R.id.commonlist));
        android.content.Intent[] view = new android.content.Intent[1];
        AppRun.waitUntil(() -> (view[0] = shadowOf(list.main).getNextStartedActivity()) != null, 20000);
        assertEquals(android.content.Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("content://lg.webhard.fileprovider/files/hello.txt", view[0].getData().toString());
        // the file the provider's files root serves under that name
        assertArrayEquals(Files.readAllBytes(list.home.resolve("hello.txt")),
                Files.readAllBytes(new File(list.main.getFilesDir(), "hello.txt").toPath()));
    }

    @Test
    public void previewOfAFileGoneFromTheServerCancelsTheFetch() throws Exception {
        Files.delete(list.home.resolve("hello.txt"));
        FileActionFragmentTest.touch(list.row("hello.txt").findViewById(R.id.commonlist));
        FileActionFragmentTest.waitForToast("존재하지 않는 파일입니다.");
        AppRun.waitUntil(() -> sent("GetFileCancel.php").size() == 1, 10000);
        assertEquals("/hello.txt", sent("GetFileCancel.php").get(0).get("srcname").get(0));
    }
}
