/*
 * Runs the app without login over a document tree that ExternalStorageDocuments backs with real
 * folders, and checks the local file rules underneath it. Tests that go through the screens reuse
 * a FileActionFragmentTest instance only for its helpers: openDownloadBox fills its main and root
 * fields, so it must run before list.row or list.rowMenu. The later tests call WHLocalContents,
 * SafFileUtils, WebhardUtils and WHLocalFileControl directly. They use tree URIs with child paths
 * appended as %2F-encoded segments, and wait on listeners with -1 as the not-yet-answered value.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import lg.webhard.AppRun;
import lg.webhard.ExternalStorageDocuments;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHLocalContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCopyFileListDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.model.protocols.WHLocalFileControl;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.SafFileUtils;
import lg.webhard.utils.WebhardUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The logged-out download box over the device's Download/Webhard folder, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LocalModeTest {
    /**
     * Starts the stub server, which the login in logInFromLocalModesLoginPrompt needs.
     */
    @Rule
    public final StubServer stub = new StubServer();
    /** The content list's row helpers, on the download box's list. */
    final FileActionFragmentTest list = new FileActionFragmentTest();
    /**
     * The Download/Webhard folder on disk, as the tree grant exposes it.
     */
    File box;

    @Before
    public void makeFiles() throws Exception {
        // Registers the document provider before files are looked up through it.
        ExternalStorageDocuments.register();
        box = ExternalStorageDocuments.file("Download/Webhard");
        // Layout: 문서 with the empty folder 회의 and agenda.txt (6 bytes), then memo.txt (4 bytes)
        // and report.txt (11 bytes) at the top.
        Files.createDirectories(box.toPath().resolve("문서/회의"));
        Files.write(box.toPath().resolve("문서/agenda.txt"), "agenda".getBytes(StandardCharsets.UTF_8));
        Files.write(box.toPath().resolve("memo.txt"), "memo".getBytes(StandardCharsets.UTF_8));
        Files.write(box.toPath().resolve("report.txt"), "report 2024".getBytes(StandardCharsets.UTF_8));
    }

    /** From the app's start: the login screen's download box, then the folder grant it asks for. */
    void openDownloadBox() {
        // The three top entries, folder first.
        openDownloadBox("Download/Webhard", List.of("문서", "memo.txt", "report.txt"));
    }

    /** The same, granting the given folder, whose list shows the given names. */
    void openDownloadBox(String folder, List<String> listed) {
        Activity login = AppRun.toLoginScreen();
        AppRun.tap(login, "다운로드 파일함");
        // Fills the borrowed helper's fields so its row helpers work on this list.
        list.main = (FragmentActivity) AppRun.nextScreen(login, 20000);
        // The one-element array lets the lambda below reach the fragment.
        FileActionFragment[] fragments = new FileActionFragment[1];
        for (Fragment fragment : list.main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileActionFragment) {
                list.root = fragment.getView();
                fragments[0] = (FileActionFragment) fragment;
            }
        }
        // the side menu's download box asks for the folder: the user picks Download/Webhard
        list.main.findViewById(R.id.sidemenu_webhard_download_box).performClick();
        // The folder request is recorded twice, once for results and once as a plain start; both
        // are taken so later getNextStartedActivity calls see only newer starts.
        ShadowActivity.IntentForResult picker = shadowOf(list.main).getNextStartedActivityForResult();
        shadowOf(list.main).getNextStartedActivity(); // the same start, also listed among plain starts
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // Answers the picker with the tree URI of the chosen folder.
        shadowOf(list.main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ExternalStorageDocuments.tree(folder)));
        // Waits until the list shows exactly the given names.
        AppRun.waitUntil(() -> names(listed.size()).equals(listed), 10000);
        // the same names may come from the default folder's listing, which the grant overtook
        AppRun.waitUntil(() -> fragments[0].currentFolder.getAddFile("").startsWith("content:"), 10000);
    }

    List<String> names(int min) {
        return LoginActivityTest.listedNames(list.main, min);
    }

    @Test
    public void listsFolderOpensFolderAndGoesBackUp() {
        openDownloadBox();
        // 문서 holds 회의, then agenda.txt.
        FileActionFragmentTest.touch(list.row("문서").findViewById(R.id.commonlist));
        AppRun.waitUntil(() -> names(1).equals(List.of("회의", "agenda.txt")), 10000);
        AppRun.waitUntil(() -> "문서".equals(((TextView) list.root.findViewById(R.id.titlename)).getText().toString()), 5000);
        list.main.onBackPressed();
        // Back shows the three top entries again.
        AppRun.waitUntil(() -> names(3).size() == 3, 10000);
    }

    @Test
    public void grantedFolderWithParenthesesInItsNameOpensItsFolders() throws Exception {
        // A second granted folder whose name has parentheses, with 문서/회의 inside.
        Files.createDirectories(ExternalStorageDocuments.file("Download/Webhard (1)").toPath().resolve("문서/회의"));
        openDownloadBox("Download/Webhard (1)", List.of("문서"));
        FileActionFragmentTest.touch(list.row("문서").findViewById(R.id.commonlist));
        AppRun.waitUntil(() -> names(1).equals(List.of("회의")), 10000);
        AppRun.waitUntil(() -> "문서".equals(((TextView) list.root.findViewById(R.id.titlename)).getText().toString()), 5000);
    }

    @Test
    public void createFolderRenameFileDeleteFileAndFolder() {
        openDownloadBox();
        list.root.findViewById(R.id.expand_action_btn).performClick();
        list.root.findViewById(R.layout.webhard_action_menu_mkdir).performClick();
        FileActionFragmentTest.answer("새폴더");
        FileActionFragmentTest.waitForToast("폴더를 만들었습니다.");
        // Local results are checked directly on disk under box.
        assertTrue(new File(box, "새폴더").isDirectory());
        AppRun.waitUntil(() -> names(4).contains("새폴더"), 10000);

        list.rowMenu("memo.txt", R.layout.content_menu_filerename_icon);
        FileActionFragmentTest.answer("note");
        FileActionFragmentTest.waitForToast("파일 이름을 바꿨습니다.");
        // The extension is kept, as on the server.
        assertTrue(new File(box, "note.txt").isFile() && !new File(box, "memo.txt").exists());
        // a name already there is refused
        list.rowMenu("note.txt", R.layout.content_menu_filerename_icon);
        // Renaming note.txt to report would give report.txt, which exists, so the rename is
        // refused.
        FileActionFragmentTest.answer("report");
        FileActionFragmentTest.waitForToast("이미 존재하는 파일 혹은 폴더 입니다.");
        assertTrue(new File(box, "note.txt").isFile());

        list.rowMenu("report.txt", R.layout.content_menu_delete_icon);
        FileActionFragmentTest.answer(null);
        FileActionFragmentTest.waitForToast("파일을 삭제했습니다.");
        assertFalse(new File(box, "report.txt").exists());
        list.rowMenu("문서", R.layout.content_menu_delete_icon);
        FileActionFragmentTest.answer(null);
        FileActionFragmentTest.waitForToast("폴더를 삭제했습니다.");
        assertFalse(new File(box, "문서").exists());
        // The remaining list, folder first.
        AppRun.waitUntil(() -> names(2).equals(List.of("새폴더", "note.txt")), 10000);
    }

    /** Opens the row's copy or move icon, grants the explorer the same tree and enters the folder. */
    private Activity explorerInto(String name, int icon, String folder) {
        // Copy and move here come from the row menu, not the contextual bar.
        list.rowMenu(name, icon);
        Activity explorer = Robolectric.buildActivity(FileExplorerActivity.class,
                shadowOf(list.main).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(explorer).getNextStartedActivityForResult();
        // The explorer asks for a tree with request code 401 and is given the same tree.
        assertEquals(401, picker.requestCode);
        shadowOf(explorer).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ExternalStorageDocuments.tree("Download/Webhard")));
        View[] row = new View[1];
        AppRun.waitUntil(() -> (row[0] = FileActionFragmentTest.rowOf(explorer.getWindow().getDecorView(), folder)) != null, 10000);
        FileActionFragmentTest.touch(row[0]);
        // Waits until 회의 shows, which lives inside 문서, so this helper only works for the folder
        // 문서.
        AppRun.waitUntil(() -> FileActionFragmentTest.rowOf(explorer.getWindow().getDecorView(), "회의") != null, 10000);
        return explorer;
    }

    /**
     * Asserts the list dialog's title, then clicks the item at index choice.
     */
    static void choose(String title, int choice) {
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().getListView() != null, 10000);
        assertEquals(title, shadowOf(AppRun.latestDialog()).getTitle().toString());
        shadowOf(AppRun.latestDialog()).clickOnItem(choice);
    }

    @Test
    public void copyWithNewNameAndMoveOverwritingIntoFolder() throws Exception {
        openDownloadBox();
        // Same-named files are put in 문서 so both actions ask what to do.
        Files.write(box.toPath().resolve("문서/memo.txt"), "old".getBytes(StandardCharsets.UTF_8));
        Files.write(box.toPath().resolve("문서/report.txt"), "old".getBytes(StandardCharsets.UTF_8));

        explorerInto("memo.txt", R.layout.content_menu_copy_icon, "문서").findViewById(R.id.title_send_explorer_btn).performClick();
        choose("동일 이름 복사", 1); // 이름 변경 후 복사
        FileActionFragmentTest.waitForToast("복사했습니다.");
        // The old target and the source both stay.
        assertEquals("old", read("문서/memo.txt"));
        assertEquals("memo", read("memo.txt"));
        // One copy exists under the unique name, with the source's content.
        String[] copies = new File(box, "문서").list((dir, n) -> n.matches("memo_\\d{8}\\(1\\)\\.txt"));
        assertEquals(1, copies.length);
        assertEquals("memo", read("문서/" + copies[0]));

        explorerInto("report.txt", R.layout.content_menu_move_icon, "문서").findViewById(R.id.title_send_explorer_btn).performClick();
        choose("동일 이름 이동", 0); // 덮어쓰기
        FileActionFragmentTest.waitForToast("이동했습니다.");
        // Overwrite: the target has report.txt's content and the source is gone.
        assertEquals("report 2024", read("문서/report.txt"));
        assertFalse(new File(box, "report.txt").exists());
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(box, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void detailsOfLocalFile() throws Exception {
        openDownloadBox();
        File report = new File(box, "report.txt");
        // 3000 bytes / 1024 is about 2.9, and 2 KB is expected, so the size is not rounded up.
        Files.write(report.toPath(), new byte[3000]);
        report.setLastModified(1700000000000L);
        list.rowMenu("report.txt", R.layout.content_menu_info_icon);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null
                && AppRun.latestDialog().findViewById(R.id.dialog_filename) != null, 10000);
        AlertDialog info = AppRun.latestDialog();
        assertEquals("report.txt", ((TextView) info.findViewById(R.id.dialog_filename)).getText().toString());
        assertEquals("2 KB", ((TextView) info.findViewById(R.id.dialog_filesize)).getText().toString());
        // Compared with a yyyy-MM-dd HH:mm format in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                ((TextView) info.findViewById(R.id.dialog_latest_date)).getText().toString());
    }

    @Test
    public void detailsOfLocalFolderGiveTheSizeOfEverythingInIt() throws Exception {
        openDownloadBox();
        Files.write(box.toPath().resolve("문서/회의/minutes.bin"), new byte[3000]);
        // The folder's size counts its subfolders: 3006 bytes / 1024 is about 2.9, giving 2 KB.
        list.rowMenu("문서", R.layout.content_menu_info_icon);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null
                && AppRun.latestDialog().findViewById(R.id.dialog_filename) != null, 10000);
        // 3000 bytes in 회의 and the 6 of agenda.txt
        assertEquals("2 KB", ((TextView) AppRun.latestDialog().findViewById(R.id.dialog_filesize)).getText().toString());
    }

    @Test
    public void logInFromLocalModesLoginPrompt() {
        openDownloadBox();
        // Without a login, the webhard entry asks to log in first.
        list.main.findViewById(R.id.sidemenu_webhard).performClick();
        AlertDialog prompt = AppRun.latestDialog();
        assertEquals("로그인이 필요한 서비스입니다. 로그인 하시겠습니까?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "확인"
        Activity login = AppRun.nextScreen(list.main, 10000);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText("tester");
        ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText("test1234");
        AppRun.tap(login, "로그인");
        Activity main = AppRun.nextScreen(login, 20000);
        // After logging in, tester's server list shows.
        assertEquals(List.of("문서", "사진", "hello.txt", "report.txt"), LoginActivityTest.listedNames(main, 4));
    }

    // the rules these rest on

    private static final String TREE = ExternalStorageDocuments.tree("Download/Webhard").toString();

    /**
     * Lists one folder through WHLocalContents with the tree preference set to TREE, waits up to 5
     * s for the callback and returns its dataset, which may be null.
     */
    private static WHGetListDataSet listLocal(String path) {
        Context context = RuntimeEnvironment.getApplication();
        new AppPreferences(context).setTreeUri(TREE);
        WHGetListDataSet[] reply = new WHGetListDataSet[1];
        // Stays -1 until the callback runs.
        int[] result = {-1};
        new WHLocalContents(context).getList(new WHOnContentsListener() {
            @Override
            public void onGetList(int what, WHGetListDataSet dataset, String folder) {
                result[0] = what;
                reply[0] = dataset;
            }
        }, path, null, false, false);
        AppRun.waitUntil(() -> result[0] != -1, 5000);
        return reply[0];
    }

    @Test
    public void localListHasFolderTypeSizeAndMinuteDatesLeavesOutHiddenAndFailsOnMissingFolder() throws Exception {
        // Fixed modification times to check the minute-precision dates.
        new File(box, "문서").setLastModified(1700000000000L);
        new File(box, "memo.txt").setLastModified(1710000000000L);
        // A hidden file, its name starting with a dot.
        Files.write(box.toPath().resolve(".nomedia"), new byte[0]);
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        WHGetListDataSet list = listLocal(TREE);
        assertEquals(1, list.getDirs().size());
        assertEquals("문서", list.getDirs().get(0).getTitle());
        // Folders have compare type 0.
        assertEquals(0, list.getDirs().get(0).getCompareType());
        assertEquals(minutes.format(new Date(1700000000000L)), list.getDirs().get(0).getDate());
        assertEquals(2, list.getFiles().size()); // .nomedia left out
        WHGetListDataSet.File memo = list.getFiles().stream().filter(f -> f.getTitle().equals("memo.txt")).findFirst().get();
        // The size is a string of bytes: memo.txt has 4.
        assertEquals("4", memo.getCompareSize());
        assertEquals(minutes.format(new Date(1710000000000L)), memo.getDate());

        // Appending %2F and a name lists the child folder.
        assertEquals(List.of("회의"), List.of(listLocal(TREE + "%2F문서").getDirs().get(0).getTitle()));
        assertNull(listLocal(TREE + "%2F없는폴더")); // not the parent's list
    }

    @Test
    public void copyAndMoveOfSeveralItemsFailWhenAnEarlierItemFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppPreferences(context).setTreeUri(TREE);
        new AppPreferences(context).setTargetTreeUri(TREE);
        // gone.txt does not exist and comes first.
        ArrayList<String> items = new ArrayList<>(List.of("gone.txt", "memo.txt"));
        int[] copied = {-1};
        new WHLocalContents(context).copyFileList(new WHOnContentsListener() {
            @Override
            public void onCopyList(int what, WHCopyFileListDataSet dataset) {
                copied[0] = what;
            }
        }, TREE, TREE + "%2F문서", items, null, null, false);
        AppRun.waitUntil(() -> copied[0] != -1, 5000);
        // One failed item fails the whole call.
        assertEquals(WHNetworkListener.EVENT_TYPE_FAIL, copied[0]);
        assertEquals("memo", read("문서/memo.txt")); // the item that was there is copied all the same

        // The same with move, report.txt second.
        items.set(1, "report.txt");
        int[] moved = {-1};
        new WHLocalContents(context).moveFileList(new WHOnContentsListener() {
            @Override
            public void onMoveFileList(int what, WHMoveFileListDataSet dataset) {
                moved[0] = what;
            }
        }, TREE, TREE + "%2F문서", items, null, null, false);
        AppRun.waitUntil(() -> moved[0] != -1, 5000);
        assertEquals(WHNetworkListener.EVENT_TYPE_FAIL, moved[0]);
        // report.txt still reaches 문서.
        assertEquals("report 2024", read("문서/report.txt"));

        // over plain paths (Android 10 and older) a folder's copy counts what its subfolders copy
        Files.createDirectories(box.toPath().resolve("묶음/안"));
        Files.write(box.toPath().resolve("묶음/안/a.txt"), "a".getBytes(StandardCharsets.UTF_8));
        WHLocalFileControl files = new WHLocalFileControl();
        // copyDirectory returns the text SUCCESS and copies subfolders too.
        assertEquals("SUCCESS", files.copyDirectory(box + "/묶음", box + "/사본"));
        assertEquals("a", read("사본/안/a.txt"));
        Files.write(box.toPath().resolve("묶음/b.txt"), "b".getBytes(StandardCharsets.UTF_8));
        // A folder at 사본2/안/a.txt blocks the file's copy, so copying 묶음 fails with MSG|복사 실패
        // though b.txt sits at the top level.
        Files.createDirectories(box.toPath().resolve("사본2/안/a.txt")); // a folder where the file goes
        assertEquals("MSG|복사 실패", files.copyDirectory(box + "/묶음", box + "/사본2"));
    }

    @Test
    public void uniqueNameCountsUpPastTakenNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No name of this form is taken yet, so the number is (1).
        String name = SafFileUtils.makeUniqueName(context, TREE, "memo.txt");
        assertTrue(name, name.matches("memo_\\d{8}\\(1\\)\\.txt"));
        Files.write(box.toPath().resolve(name), new byte[0]);
        // With that name taken, the next is (2), the rest unchanged.
        assertEquals(name.replace("(1)", "(2)"), SafFileUtils.makeUniqueName(context, TREE, "memo.txt"));
        // memo.txt is at the top of the tree, not in 문서.
        assertTrue(SafFileUtils.existsInDir(context, TREE, "memo.txt"));
        assertFalse(SafFileUtils.existsInDir(context, TREE + "%2F문서", "memo.txt"));
        // a folder's name has no dot: the date and number go at its end
        String folder = WebhardUtils.makeIndexedName(TREE + "%2F문서", 1);
        assertTrue(folder, folder.matches(Pattern.quote(TREE + "%2F문서_") + "\\d{8}\\(1\\)"));
    }

    @Test
    public void childFolderCheck() {
        Context context = RuntimeEnvironment.getApplication();
        Uri tree = Uri.parse(TREE);
        // A tree counts as its own child, and so does any deeper folder.
        assertTrue(SafFileUtils.isChildUri(tree, tree));
        assertTrue(SafFileUtils.isChildUri(tree, Uri.parse(TREE + "%2F문서%2F회의")));
        // Webhard2 shares the name's start but is not inside, and Download is the parent.
        assertFalse(SafFileUtils.isChildUri(tree, ExternalStorageDocuments.tree("Download/Webhard2")));
        assertFalse(SafFileUtils.isChildUri(tree, ExternalStorageDocuments.tree("Download")));
        // a folder copied or moved into itself or its child folder
        ArrayList<String> folder = new ArrayList<>(List.of("문서"));
        // Target 문서 or 문서/회의 for the folder 문서 counts as a collision; 문서2 does not.
        assertTrue(SafFileUtils.hasNameCollision(context, TREE, TREE + "%2F문서", folder));
        assertTrue(SafFileUtils.hasNameCollision(context, TREE, TREE + "%2F문서%2F회의", folder));
        assertFalse(SafFileUtils.hasNameCollision(context, TREE, TREE + "%2F문서2", folder));
        // the same check over plain paths (Android 10 and older) looks at every level and leaves the folders be
        File deep = new File(box, "문서/회의/2024");
        // Makes a third level, 문서/회의/2024.
        assertTrue(deep.mkdir());
        WHLocalFileControl files = new WHLocalFileControl();
        assertTrue(files.checkNameCollision(box.getAbsolutePath(), deep.getAbsolutePath(), folder));
        assertFalse(files.checkNameCollision(box.getAbsolutePath(), new File(box, "문서2").getAbsolutePath(), folder));
        // The check does not remove or change folders.
        assertTrue(deep.isDirectory());
    }
}
