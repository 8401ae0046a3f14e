/*
 * Tests file transfers as the user "tester", from the main list through the session, download and
 * upload services that logIn binds. Downloads land in the public folder named by WHContents and
 * are compared byte for byte with the files in the user's home on the stub server. Uploads come
 * from a media store filled through a test content provider, or from a registered documents
 * provider, and are checked by the files that appear in home. The stub server records each call by
 * script name and can hold, release or cut off downloads and set free space; the tests use this
 * for pause, cancel, resume, relay and refusal cases. The last tests end the app's process with a
 * queue still pending and check what continues on the next start.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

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
    /**
     * Shared helper for login, rows and dialogs; logIn sets its server and sets home to tester's
     * folder on the server.
     */
    final FileActionFragmentTest list = new FileActionFragmentTest();

    @Before
    public void logIn() throws Exception {
        // Starts from an emptied download folder, because the waits below check only file length.
        AppRun.emptyDownloadFolder();
        // Binds the services before login, so transfers started from the list have their services
        // ready.
        AppRun.bindServices(SessionManagerService2.class, DownloadService.class, UploadService.class);
        list.server = stub.server;
        list.home = stub.server.userFolder("tester");
        list.logInAs(AppRun.toLoginScreen(), "tester", "test1234", 4);
    }

    private static File downloaded(String name) {
        // Where a downloaded file of that name lands; downloaded("") gives the folder itself.
        return new File(WHContents.STORAGE_FOLDER_WEBHARD_PUBLIC, name);
    }

    private void assertDownloaded(String name) throws Exception {
        File file = downloaded(name);
        byte[] expected = Files.readAllBytes(list.home.resolve(name));
        try {
            // Waits on length only, then compares the bytes; on a timeout the message adds the
            // current length and the GetFile.php calls the server received.
            AppRun.waitUntil(() -> file.length() == expected.length, 20000);
        } catch (AssertionError e) {
            throw new AssertionError(name + " " + file.length() + " " + stub.sent("GetFile.php"), e);
        }
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }


    /** Checks two files, downloads them, and returns the transfer manager that opens. */
    private Activity downloadChecked() {
        // Touching each row's check area selects hello.txt and report.txt for the contextual
        // download.
        FileActionFragmentTest.touch(list.row("hello.txt").findViewById(R.id.filecheckarea));
        FileActionFragmentTest.touch(list.row("report.txt").findViewById(R.id.filecheckarea));
        list.root.findViewById(R.layout.contextualmenu_download_icon).performClick();
        FileActionFragmentTest.chooseItem("다운로드");
        // A download opens the transfer manager screen, which is checked to be a
        // FileManagerActivity.
        Activity manager = AppRun.nextScreen(list.main, 10000);
        assertEquals(FileManagerActivity.class, manager.getClass());
        return manager;
    }

    @Test
    public void downloadTwoFiles() throws Exception {
        downloadChecked();
        assertDownloaded("hello.txt");
        assertDownloaded("report.txt");
        // the transfer notification
        android.app.NotificationManager notifications = list.main.getSystemService(android.app.NotificationManager.class);
        // The NotificationManager shadow is polled because the notification may be posted after
        // both files are complete.
        AppRun.waitUntil(() -> shadowOf(notifications).getNotification(10001) != null, 5000);
    }

    @Test
    public void sameNameDownloadAsksFirst() throws Exception {
        // a file of a server folder, with a file of the same name already in Download/Webhard
        byte[] server = Files.readAllBytes(list.home.resolve("문서/agenda.txt"));
        // Creates the download folder so the local agenda.txt can be written into it before any
        // download runs.
        Files.createDirectories(downloaded("").toPath());
        Files.write(downloaded("agenda.txt").toPath(), "mine!\n".getBytes());
        // Opens the 문서 folder on the server, where agenda.txt lives.
        FileActionFragmentTest.touch(list.row("문서").findViewById(R.id.commonlist));
        // Each choice gets one round, in this order. The first sends nothing, the second downloads
        // a renamed copy, and the third overwrites, so the GetFile.php count is expected to be 1
        // and then 2.
        String[] choices = {"내리기 안 함", "이름 변경 후 내리기", "보관 파일로 덮어쓰기"};
        for (int i = 0; i < choices.length; i++) {
            list.rowMenu("agenda.txt", R.layout.content_menu_download_icon);
            FileActionFragmentTest.chooseItem("다운로드");
            FileActionFragmentTest.chooseItem(choices[i]);
            if (i > 0) {
                // Copies i into an effectively final local so the lambda can read it.
                int sent = i;
                // the client hands its queue to the service 500 ms of the looper's time after the last add, and the service's threads send it: longer in real time under load
                AppRun.waitUntil(() -> stub.sent("GetFile.php").size() == sent, 20000);
                // Leaves the transfer manager that the download opened, returning to the list for
                // the next round.
                AppRun.back(AppRun.nextScreen(list.main, 10000));
            }
            if (i == 1) {
                // the renamed copy lands beside the kept file
                File[] renamed = new File[1];
                // Waits for an agenda_ file as long as the server's copy, while the kept
                // agenda.txt must still hold its own bytes.
                AppRun.waitUntil(() -> (renamed[0] = renamedCopy()) != null && renamed[0].length() == server.length, 20000);
                assertArrayEquals(server, Files.readAllBytes(renamed[0].toPath()));
                assertEquals("mine!\n", read(downloaded("agenda.txt").toPath()));
            }
        }
        AppRun.waitUntil(() -> downloaded("agenda.txt").length() == server.length, 20000);
        assertArrayEquals(server, Files.readAllBytes(downloaded("agenda.txt").toPath()));
        // The first round sent no GetFile.php, so two calls cover the rename and the overwrite.
        assertEquals(2, stub.sent("GetFile.php").size()); // none for "내리기 안 함"
        // The overwrite starts at offset 0 rather than continuing after the local file's bytes.
        assertEquals("0", stub.sent("GetFile.php").get(1).get("offset").get(0));
    }

    private static File renamedCopy() {
        // listFiles gives null when the folder cannot be listed; both that and no match return
        // null, and if several files match, the first one listed is used.
        File[] files = downloaded("").listFiles((folder, name) -> name.startsWith("agenda_"));
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    public void previewHandsTheFileToAViewer() throws Exception {
        FileActionFragmentTest.touch(list.row("hello.txt").findViewById(R.id.commonlist));
        android.content.Intent[] view = new android.content.Intent[1];
        // The captured intent is kept in a one-element array so it can be read after the wait.
        AppRun.waitUntil(() -> (view[0] = shadowOf(list.main).getNextStartedActivity()) != null, 20000);
        assertEquals(android.content.Intent.ACTION_VIEW, view[0].getAction());
        // The viewer gets a content URI from the file provider, not a file path.
        assertEquals("content://lg.webhard.fileprovider/files/hello.txt", view[0].getData().toString());
        // the file the provider's files root serves under that name
        assertArrayEquals(Files.readAllBytes(list.home.resolve("hello.txt")),
                Files.readAllBytes(new File(list.main.getFilesDir(), "hello.txt").toPath()));
    }

    @Test
    public void previewOfAFileGoneFromTheServerCancelsTheFetch() throws Exception {
        // The file is deleted on the server after the list was loaded, so the row still shows it.
        Files.delete(list.home.resolve("hello.txt"));
        FileActionFragmentTest.touch(list.row("hello.txt").findViewById(R.id.commonlist));
        FileActionFragmentTest.waitForToast("존재하지 않는 파일입니다.");
        AppRun.waitUntil(() -> stub.sent("GetFileCancel.php").size() == 1, 10000);
        // The cancel call names the file by its server path, /hello.txt.
        assertEquals("/hello.txt", stub.sent("GetFileCancel.php").get(0).get("srcname").get(0));
    }

    /** Puts a file of the given bytes into the media store as an image or a video of one folder. */
    private static File mediaFile(String kind, String name, byte[] bytes) throws Exception {
        File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), bytes);
        android.content.ContentValues row = new android.content.ContentValues();
        // Both test files share bucket 7, Camera, so the album shows them as one folder.
        row.put("bucket_id", "7");
        row.put("bucket_display_name", "Camera");
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("_size", bytes.length);
        row.put("date_added", 1700000000L);
        row.put("date_modified", 1700000000L);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(android.net.Uri.parse("content://media/external/" + kind + "/media"), row);
        return file;
    }

    private static void press(View view) {
        // Sends a down and then an up 50 ms later directly to onTouchEvent, for album items that
        // act on touch rather than on click.
        long now = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opens the album's folder screen for the given choice. */
    private Activity albumFolders(String choice) {
        list.root.findViewById(R.id.expand_action_btn).performClick();
        // The upload item appears only after the action menu expands.
        AppRun.waitUntil(() -> list.root.findViewById(R.layout.webhard_action_menu_upload) != null, 5000);
        list.root.findViewById(R.layout.webhard_action_menu_upload).performClick();
        FileActionFragmentTest.chooseItem(choice);
        return AppRun.nextScreen(list.main, 10000);
    }

    /** Picks the album's first folder and its first item in the album screens, and confirms. */
    private Activity uploadFromAlbum(String choice, String... sameName) {
        Activity folders = albumFolders(choice);
        android.widget.ListView rows = folders.findViewById(R.id.listView);
        // Exactly one folder row is expected, since every file is put into bucket 7.
        AppRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000);
        press(rows.getAdapter().getView(0, null, rows));
        Activity files = AppRun.nextScreen(folders, 10000);
        android.widget.GridView grid = files.findViewById(R.id.mediaFileListActivity_gridView);
        // Two grid items are expected: the way back up and the one file of that kind.
        AppRun.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000);
        press(grid.getAdapter().getView(1, null, grid)); // position 0 is the way back up
        files.findViewById(R.id.title_send_mail_btn).performClick();
        // Confirms the upload dialog; each string in sameName then answers one same-name prompt,
        // in order.
        FileActionFragmentTest.answer(null);
        for (String answer : sameName) {
            FileActionFragmentTest.chooseItem(answer);
        }
        // Returns the screen the album opens after the upload, for the caller to leave or inspect.
        return AppRun.nextScreen(files, 10000);
    }

    @Test
    public void uploadAPhotoAndAVideoFromTheAlbum() throws Exception {
        // Serves the "media" authority from the test provider, so the album and mediaFile both use
        // it.
        org.robolectric.Robolectric.setupContentProvider(lg.webhard.album.MediaStoreProvider.class, "media");
        mediaFile("images", "photo.jpg", "jpeg bytes".getBytes());
        mediaFile("video", "clip.mp4", "mp4 bytes, a little longer".getBytes());
        // Leaves the screen after the first upload so the second can start from the main list.
        AppRun.back(uploadFromAlbum("사진 올리기"));
        AppRun.waitUntil(() -> Files.exists(list.home.resolve("photo.jpg")), 20000);
        assertEquals("jpeg bytes", new String(Files.readAllBytes(list.home.resolve("photo.jpg"))));
        uploadFromAlbum("동영상 올리기");
        AppRun.waitUntil(() -> Files.exists(list.home.resolve("clip.mp4")), 20000);
        assertEquals("mp4 bytes, a little longer", new String(Files.readAllBytes(list.home.resolve("clip.mp4"))));
    }

    private static void pressDown(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void pauseAndResumeInTheTransferManager() throws Exception {
        // Held downloads keep the first file in progress so the queue can be paused while it runs.
        stub.server.holdDownloads();
        Activity manager = downloadChecked();
        // Exactly one GetFile.php call means the first file has started and report.txt is still
        // waiting.
        AppRun.waitUntil(() -> stub.sent("GetFile.php").size() == 1, 20000);
        android.widget.ListView queue = manager.findViewById(R.id.download_listview);
        AppRun.waitUntil(() -> queue.getAdapter() != null && queue.getAdapter().getCount() == 2, 5000);
        // The pause control acts on a touch-down to its touch listener, and its label switches to
        // 다시받기.
        pressDown(manager.findViewById(R.id.filemanager_download_pause_bg));
        android.widget.TextView label = manager.findViewById(R.id.filemanager_download_pause_text);
        assertEquals("다시받기", label.getText().toString());
        stub.server.releaseDownloads();
        // The real-time sleep after the release gives the service threads time to ask for more if
        // they were going to; the count must stay at 1.
        Thread.sleep(1000);
        AppRun.waitUntil(() -> true, 1000);
        assertEquals(1, stub.sent("GetFile.php").size()); // nothing more while paused
        // A second touch-down resumes the queue, the label goes back to 일시중지, and both files then
        // finish.
        pressDown(manager.findViewById(R.id.filemanager_download_pause_bg));
        assertEquals("일시중지", label.getText().toString());
        assertDownloaded("hello.txt");
        assertDownloaded("report.txt");
    }

    @Test
    public void cancelAllInTheTransferManager() throws Exception {
        stub.server.holdDownloads();
        Activity manager = downloadChecked();
        AppRun.waitUntil(() -> stub.sent("GetFile.php").size() == 1, 20000);
        pressDown(manager.findViewById(R.id.filemanager_download_cancel_bg));
        // Passing null confirms the cancel-all dialog.
        FileActionFragmentTest.answer(null); // "예"
        FileActionFragmentTest.waitForToast("내리기가 취소되었습니다.");
        assertTrue(manager.isFinishing());
        stub.server.releaseDownloads();
        Thread.sleep(2000);
        AppRun.waitUntil(() -> true, 1000);
        // Still one call after the release and a 2 s wait, so the cancelled queue never asked for
        // report.txt.
        assertEquals(1, stub.sent("GetFile.php").size());
        assertFalse(downloaded("report.txt").exists());
    }

    @Test
    public void sameNameUploadOverwritesWhenChosen() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(lg.webhard.album.MediaStoreProvider.class, "media");
        // The photo takes the name of an existing server file, report.txt, so the upload triggers
        // the same-name prompt.
        mediaFile("images", "report.txt", "newer report".getBytes());
        uploadFromAlbum("사진 올리기", "올리는 파일로 덮어쓰기");
        AppRun.waitUntil(() -> stub.sent("PutFile.php").size() == 1, 20000);
        AppRun.waitUntil(() -> "newer report".equals(read(list.home.resolve("report.txt"))), 10000);
        // Overwriting shows up on the server as a DeleteFile.php call for /report.txt plus the
        // PutFile.php upload.
        assertEquals("/report.txt", stub.sent("DeleteFile.php").get(0).get("srcname").get(0));
    }

    /**
     * Returns null when the file cannot be read, so waits that compare with equals stay false
     * until the file exists.
     */
    private static String read(java.nio.file.Path file) {
        try {
            return new String(Files.readAllBytes(file));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Test
    public void videoFolderCountLeavesOutTheVideosTheAlbumSkips() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(lg.webhard.album.MediaStoreProvider.class, "media");
        mediaFile("video", "clip.mp4", "mp4 bytes".getBytes());
        mediaFile("video", "clip.webm", "webm bytes".getBytes()); // the album lists no .webm
        android.widget.ListView rows = albumFolders("동영상 올리기").findViewById(R.id.listView);
        AppRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000);
        // The adapter builds the row view directly, so its label can be read without the list
        // laying it out.
        android.widget.TextView label = rows.getAdapter().getView(0, null, rows).findViewById(R.id.selectUploadListItem_textView);
        // The label counts only the listed video, so the folder shows as Camera(1) although two
        // videos were added.
        assertEquals("Camera(1)", label.getText().toString());
    }

    @Test
    public void uploadPastTheFreeSpaceIsRefused() throws Exception {
        // With zero free KB, the client refuses before it sends any PutFile.php.
        stub.server.setFreeKB("tester", 0);
        org.robolectric.Robolectric.setupContentProvider(lg.webhard.album.MediaStoreProvider.class, "media");
        mediaFile("images", "photo.jpg", "jpeg bytes".getBytes());
        uploadFromAlbum("사진 올리기");
        FileActionFragmentTest.waitForToast("웹하드™ 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
        assertEquals(0, stub.sent("PutFile.php").size());
        assertFalse(Files.exists(list.home.resolve("photo.jpg")));
    }

    @Test
    public void uploadResumesFromTheServersPartialFile() throws Exception {
        // an earlier upload of photo.jpg stopped after 5 bytes
        java.nio.file.Path partial = list.home.getParent().getParent().resolve("partial/tester/photo.jpg");
        Files.createDirectories(partial.getParent());
        Files.write(partial, "jpeg ".getBytes());
        org.robolectric.Robolectric.setupContentProvider(lg.webhard.album.MediaStoreProvider.class, "media");
        mediaFile("images", "photo.jpg", "jpeg bytes".getBytes());
        uploadFromAlbum("사진 올리기");
        AppRun.waitUntil(() -> "jpeg bytes".equals(read(list.home.resolve("photo.jpg"))), 20000);
        // The upload continues at offset 5, the length of the partial "jpeg ", and the server's
        // file ends up as the full "jpeg bytes".
        assertEquals("5", stub.sent("PutFile.php").get(0).get("offset").get(0));
    }

    @Test
    public void uploadTwoFilesPickedInTheExplorer() throws Exception {
        // the device's documents provider, known to the system as one
        lg.webhard.ExternalStorageDocuments.register();
        android.content.ComponentName provider = new android.content.ComponentName(list.main.getPackageName(),
                lg.webhard.ExternalStorageDocuments.class.getName());
        // The package manager learns about the provider through a ProviderInfo with its authority
        // and class, plus an intent filter for the documents provider interface.
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = lg.webhard.ExternalStorageDocuments.AUTHORITY;
        info.name = provider.getClassName();
        info.packageName = provider.getPackageName();
        shadowOf(list.main.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(list.main.getPackageManager()).addIntentFilterForProvider(provider,
                new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
        android.content.ClipData picked = null;
        // The first URI creates the ClipData and the second is added as an extra item, so the pick
        // returns both files together.
        for (String name : new String[] {"a.txt", "b.txt"}) {
            File file = lg.webhard.ExternalStorageDocuments.file("Download/" + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), ("local " + name).getBytes());
            // The document id "primary:Download/" plus the name points at the same file that
            // ExternalStorageDocuments.file created.
            android.net.Uri uri = android.provider.DocumentsContract.buildDocumentUri(
                    lg.webhard.ExternalStorageDocuments.AUTHORITY, "primary:Download/" + name);
            if (picked == null) {
                picked = android.content.ClipData.newRawUri(name, uri);
            } else {
                picked.addItem(new android.content.ClipData.Item(uri));
            }
        }
        list.root.findViewById(R.id.expand_action_btn).performClick();
        AppRun.waitUntil(() -> list.root.findViewById(R.layout.webhard_action_menu_upload) != null, 5000);
        list.root.findViewById(R.layout.webhard_action_menu_upload).performClick();
        FileActionFragmentTest.chooseItem("기타 파일 올리기");
        Activity explorer = AppRun.nextScreen(list.main, 10000);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(explorer).getNextStartedActivityForResult();
        // The explorer asks the system picker with ACTION_OPEN_DOCUMENT; the test answers with
        // RESULT_OK and both URIs in the clip data.
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        android.content.Intent answer = new android.content.Intent();
        answer.setClipData(picked);
        shadowOf(explorer).receiveResult(picker.intent, Activity.RESULT_OK, answer);
        AppRun.waitUntil(() -> "local a.txt".equals(read(list.home.resolve("a.txt")))
                && "local b.txt".equals(read(list.home.resolve("b.txt"))), 20000);
    }

    /** Downloads the two checked files, the first cut off after 5 bytes and the rest held. */
    private Activity downloadCutOff() throws Exception {
        stub.server.holdDownloads();
        // Cuts the first download after 5 bytes while the rest stay held, so hello.txt is left
        // with 5 bytes on disk.
        stub.server.cutNextDownloadAfter(5);
        Activity manager = downloadChecked();
        AppRun.waitUntil(() -> downloaded("hello.txt").length() == 5, 20000);
        return manager;
    }

    /** Pauses the queue, ends the app's process, starts it again and confirms the relay. */
    private void restartAndContinue(Activity manager) {
        // The queue is paused before the process ends, so it is stored as unfinished.
        pressDown(manager.findViewById(R.id.filemanager_download_pause_bg));
        stub.server.releaseDownloads();
        // the app's process ends with the queue paused; the next start finds it in the database
        AppRun.freshProcess();
        AppRun.bindServices(SessionManagerService2.class, DownloadService.class, UploadService.class);
        // granted permissions and the auto-login stay: the splash goes on to the main screen
        Activity main = AppRun.nextScreen(AppRun.launch().get(), 15000);
        // On the new start, the main screen opens a ConfirmTransferActivity that asks whether to
        // continue the queue.
        assertEquals(ConfirmTransferActivity.class, AppRun.nextScreen(main, 15000).getClass());
        FileActionFragmentTest.answer(null); // "확인": continue
    }

    @Test
    public void unfinishedDownloadsContinueAfterARestartWhenConfirmed() throws Exception {
        restartAndContinue(downloadCutOff());
        assertDownloaded("hello.txt");
        assertDownloaded("report.txt");
        // The second GetFile.php call resumes hello.txt at offset 5, after the bytes already on
        // disk.
        assertEquals("5", stub.sent("GetFile.php").get(1).get("offset").get(0));
    }

    @Test
    public void aDownloadCancelledInTheQueueStaysCancelledAfterARestart() throws Exception {
        Activity manager = downloadCutOff();
        android.widget.ListView queue = manager.findViewById(R.id.download_listview);
        AppRun.waitUntil(() -> queue.getAdapter() != null && queue.getAdapter().getCount() == 2, 5000);
        // the waiting report.txt is taken off the queue with its row's cancel button
        View cancel = queue.getAdapter().getView(1, null, queue).findViewById(R.id.cancelbtn_layout_image);
        long now = android.os.SystemClock.uptimeMillis();
        shadowOf(cancel).getOnTouchListener().onTouch(cancel, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // One row is left, the running hello.txt.
        AppRun.waitUntil(() -> queue.getAdapter().getCount() == 1, 5000);
        restartAndContinue(manager);
        assertDownloaded("hello.txt");
        // This wait is expected to time out; its AssertionError is swallowed, and the assertFalse
        // after it makes the actual check.
        try {
            // the time the relay would take to go on to report.txt
            AppRun.waitUntil(() -> downloaded("report.txt").exists(), 5000);
        } catch (AssertionError stillGone) {
        }
        assertFalse(downloaded("report.txt").exists());
        // Every GetFile.php call, including those after the restart, must be for /hello.txt.
        for (java.util.Map<String, java.util.List<String>> call : stub.sent("GetFile.php")) {
            assertEquals("/hello.txt", call.get("srcname").get(0));
        }
    }
}
