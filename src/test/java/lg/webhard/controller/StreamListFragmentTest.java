/*
 * Exercises the stream video list as the user "viewer": listing, sorting, paging, folder creation,
 * rename, delete, move, play and share. Before each test, openStreams logs in through a
 * FileActionFragmentTest helper, enters the stream folders and switches the list to list mode. It
 * leaves root pointing at the stream fragment's view. The stub server keeps the viewer's stream
 * data as tab-separated text files, videos.txt and folders.txt, under streams. Tests seed those
 * files by appending lines and check server-side effects by reading them back. Helpers poll the
 * list's adapter or its laid-out rows until an expected state appears or a timeout passes.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The stream-folder jobs, from the app's start, as the user "viewer" (stream folders /영화, /여행). */
@RunWith(RobolectricTestRunner.class)
public class StreamListFragmentTest {
    @Rule
    public final StubServer stub = new StubServer();
    /**
     * This helper is reused for login, row lookup, touches and dialog answers. openStreams gives
     * it this test's server, and after login its main field holds the main activity.
     */
    final FileActionFragmentTest list = new FileActionFragmentTest();
    /**
     * Holds the stream fragment's view, set by openStreams once that fragment has a view.
     */
    View root;
    /**
     * Folder on the stub server that holds the viewer's stream data files.
     */
    Path streams;

    /** Logs in, taps the "동영상 스트리밍" row of the content list and turns the stream list to list mode. */
    @Before
    public void openStreams() {
        list.server = stub.server;
        // Goes from the viewer's user folder up two levels into streams/viewer; normalize removes
        // the ".." parts before later resolve calls.
        streams = stub.server.userFolder("viewer").resolve("../../streams/viewer").normalize();
        list.logInAs(AppRun.toLoginScreen(), "viewer", "view1234", 2);
        // the stream folder row has no file name
        FileActionFragmentTest.touch(list.row(item -> "동영상 스트리밍".equals(item.getName())).findViewById(R.id.commonlist));
        // The condition assigns root as it checks, so when the wait ends root already holds the
        // fragment's view.
        AppRun.waitUntil(() -> (root = streamView()) != null, 10000);
        AppRun.waitUntil(() -> AppRun.shows(list.main, "폴더 2개 / 파일 0개"), 10000); // the grid first
        // Switches from grid to list mode, which the names and row helpers depend on.
        root.findViewById(R.id.id_stram_list_btn).performClick();
        shows("여행", "영화");
    }

    /**
     * Returns the view of the first StreamListFragment in the main activity's fragment manager
     * that has a view, or null while none has one.
     */
    private View streamView() {
        for (Fragment fragment : list.main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StreamListFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private ListView listView() {
        return root.findViewById(R.id.common_listview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The names the list holds now (list mode: one item a row). */
    List<String> names() {
        List<String> names = new ArrayList<>();
        // The list carries header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter yields only the items, with header rows left out.
        Adapter items = ((HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            StreamFile item = (StreamFile) items.getItem(i);
            // A file (getIsFile is "Y") is named by its stream file name, and a folder by its
            // name; for example, 바다.mp4 comes from getStreamFileName.
            names.add("Y".equals(item.getIsFile()) ? item.getStreamFileName() : item.getName());
        }
        return names;
    }

    /** Waits until the list shows these names, in this order. */
    void shows(String... names) {
        try {
            // List.of keeps the order of the arguments, so the shown names must match in order,
            // not just as a set.
            AppRun.waitUntil(() -> names().equals(List.of(names)), 10000);
        } catch (AssertionError e) {
            // The rethrown error shows the names last seen, so a failed wait reports what the list
            // actually held.
            throw new AssertionError("shown: " + names(), e);
        }
    }

    View row(String name) {
        // A one-element array lets the lambda pass the found row back out.
        View[] found = new View[1];
        AppRun.waitUntil(() -> {
            // Only rows the ListView has laid out as children are searched, so a row scrolled out
            // of the window is not found; if several rows match, the last one is kept.
            for (int i = 0; i < listView().getChildCount(); i++) { // the rows as the window lays them out
                TextView shown = listView().getChildAt(i).findViewById(R.id.file_name);
                if (shown != null && name.contentEquals(shown.getText())) {
                    found[0] = listView().getChildAt(i);
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** Taps a row: opens a folder or plays a video. */
    void open(String name) {
        // The streaming_list area inside the row takes the click that opens a folder or plays a
        // video.
        row(name).findViewById(R.id.streaming_list).performClick();
    }

    void openMovies() {
        open("영화");
        shows("노을.mp4", "바다.mp4"); // newest first
    }

    /** Opens the row's menu and taps one of its icons. */
    void rowMenu(String name, int icon) {
        // The menu icons exist only after the row's menu button is tapped, so the icon is waited
        // for and then looked up again through row.
        row(name).findViewById(R.id.streaming_list_btn).performClick();
        AppRun.waitUntil(() -> row(name).findViewById(icon) != null, 5000);
        row(name).findViewById(icon).performClick();
    }

    String videos() throws Exception {
        // Decoded as UTF-8 so that Korean folder and file names compare correctly in contains
        // checks.
        return new String(Files.readAllBytes(streams.resolve("videos.txt")), StandardCharsets.UTF_8);
    }

    void sortBy(int dropRow) {
        root.findViewById(R.id.title_drop_down_btn).performClick();
        View row = root.findViewById(dropRow);
        // The drop-down rows react to a touch listener, not to clicks, so an ACTION_UP at (1,1) is
        // passed straight to that listener.
        shadowOf(row).getOnTouchListener().onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void listShowsVideosSortedAndPaged() throws Exception {
        openMovies();
        View sunset = row("노을.mp4");
        assertEquals("30MB", text(sunset, R.id.file_size));
        assertEquals("2024.03.04 21:30", text(sunset, R.id.file_date_time));
        // Pattern matching binds d only when the drawable is a BitmapDrawable, so the width check
        // runs only once the thumbnail has loaded.
        AppRun.waitUntil(() -> ((ImageView) row("노을.mp4").findViewById(R.id.file_thumb)).getDrawable()
                instanceof BitmapDrawable d && d.getBitmap().getWidth() == 32, 10000); // the server's 32x18 thumbnail

        sortBy(R.id.drop_list_02); // size
        shows("바다.mp4", "노을.mp4");
        sortBy(R.id.drop_list_01); // date
        shows("노을.mp4", "바다.mp4");

        // 22 more videos in /여행: the list asks page 2 after a full page of 20
        StringBuilder more = new StringBuilder();
        // i runs from 10 to 31, which gives 22 lines. For example, i = 10 writes "30", "/여행",
        // "clip10.mp4", "1024", "60", "2024-04-01 10:10:00" and "0", separated by tabs in the same
        // layout as the file's other lines.
        for (int i = 10; i < 32; i++) {
            more.append(20 + i).append("\t/여행\tclip").append(i).append(".mp4\t1024\t60\t2024-04-01 10:").append(i).append(":00\t0\n");
        }
        // APPEND keeps the seeded lines, so /여행 keeps its earlier video next to the new clips.
        Files.write(streams.resolve("videos.txt"), more.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // Touching the header goes up one level to the stream root, so opening 여행 again reloads it
        // from the server.
        FileActionFragmentTest.touch(root.findViewById(R.id.list_hearder_bg));
        shows("여행", "영화");
        open("여행");
        // 23 items are the 22 clips plus 제주도.mp4; with 20 on a page, the last 3 arrive on page 2.
        AppRun.waitUntil(() -> names().size() == 23, 10000);
        // clip31.mp4 has the latest time, 10:31, so it heads the list, and the older 제주도.mp4 comes
        // last.
        assertEquals("clip31.mp4", names().get(0));
        assertEquals("제주도.mp4", names().get(22));
        // Each recorded call maps parameter names to value lists, with the script name under
        // "@call".
        assertTrue(stub.server.calls.stream().anyMatch(c -> c.get("@call").get(0).equals("GetStreamFileList.php")
                && c.get("page").get(0).equals("2") && c.get("perPage").get(0).equals("20")));

        // up to the stream root, and up again: back to the content list
        FileActionFragmentTest.touch(root.findViewById(R.id.list_hearder_bg));
        shows("여행", "영화");
        FileActionFragmentTest.touch(root.findViewById(R.id.list_hearder_bg));
        // A third touch on the header leaves the stream list, and the content list shows notes.txt
        // again.
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 1).contains("notes.txt"), 10000);
    }

    @Test
    public void createStreamFolder() throws Exception {
        root.findViewById(R.id.expand_action_btn).performClick();
        // The mkdir item is found by the layout resource id it carries as its view id.
        root.findViewById(R.layout.webhard_action_menu_mkdir).performClick();
        FileActionFragmentTest.answer("드라마");
        FileActionFragmentTest.waitForToast("폴더를 만들었습니다.");
        // The server records the new folder in folders.txt as a line containing "/드라마" followed by
        // a tab.
        assertTrue(new String(Files.readAllBytes(streams.resolve("folders.txt")), StandardCharsets.UTF_8).contains("/드라마\t"));
        // The new folder appears first, ahead of the two existing ones.
        shows("드라마", "여행", "영화");
    }

    @Test
    public void renameVideoKeepsExtension() throws Exception {
        openMovies();
        rowMenu("바다.mp4", R.layout.content_menu_filerename_icon);
        FileActionFragmentTest.answer("푸른바다");
        FileActionFragmentTest.waitForToast("파일 이름을 바꿨습니다.");
        // The line keeps id 1001 and folder /영화, and .mp4 is added back to the typed name 푸른바다.
        assertTrue(videos().contains("1001\t/영화\t푸른바다.mp4\t"));
        shows("노을.mp4", "푸른바다.mp4");
    }

    @Test
    public void renameKeepingThePrefilledNameOfATwoDotVideoKeepsItsName() throws Exception {
        // Adds a video whose name has two dots before the folder is opened, so the list loads it
        // from the server.
        Files.write(streams.resolve("videos.txt"), "1004\t/영화\t여름.휴가.mp4\t1048576\t60\t2024-03-01 10:00:00\t0\n"
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        open("영화");
        shows("노을.mp4", "바다.mp4", "여름.휴가.mp4");
        rowMenu("여름.휴가.mp4", R.layout.content_menu_filerename_icon);
        // Confirming the prefilled name must store 여름.휴가.mp4 unchanged, so only the part after the
        // last dot is treated as the extension.
        FileActionFragmentTest.answer(null); // the prefilled "여름.휴가"
        FileActionFragmentTest.waitForToast("파일 이름을 바꿨습니다.");
        assertTrue(videos().contains("1004\t/영화\t여름.휴가.mp4\t"));
    }

    @Test
    public void deleteVideoAfterConfirm() throws Exception {
        openMovies();
        rowMenu("바다.mp4", R.layout.content_menu_delete_icon);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null, 5000);
        assertEquals("'바다.mp4'이(가)  삭제 됩니다. 삭제하시겠습니까?", shadowOf(AppRun.latestDialog()).getMessage().toString());
        // Passing null confirms the dialog without typing anything.
        FileActionFragmentTest.answer(null);
        FileActionFragmentTest.waitForToast("파일을 삭제했습니다.");
        // Both the videos.txt line and the thumbnail file thumbs/1001.png must be gone.
        assertFalse(videos().contains("바다.mp4") || Files.exists(streams.resolve("thumbs/1001.png")));
        shows("노을.mp4");
    }

    @Test
    public void moveVideoIntoOtherFolder() throws Exception {
        openMovies();
        rowMenu("바다.mp4", R.layout.content_menu_move_icon);
        // The move screen is started for a result. The test builds it from the recorded intent and
        // later feeds its result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(list.main).getNextStartedActivityForResult();
        assertEquals(StreamListFragment.MOVE_STREAM_RESULT, started.requestCode);
        Activity move = Robolectric.buildActivity(MoveStreamFileActivity.class, started.intent).setup().get();
        View[] folder = new View[1];
        AppRun.waitUntil(() -> (folder[0] = FileActionFragmentTest.rowOf(move.getWindow().getDecorView(), "여행")) != null, 10000);
        folder[0].performClick();
        // Waits until the move screen has asked for the folder list of /여행, so that folder is the
        // current one before the confirm button is pressed.
        AppRun.waitUntil(() -> stub.server.calls.stream().anyMatch(c -> c.get("@call").get(0).equals("GetStreamFolderList.php")
                && c.get("loc").get(0).equals("/여행")), 10000);
        move.findViewById(R.id.title_send_mail_btn).performClick();
        AppRun.waitUntil(move::isFinishing, 10000);
        // Passes the move screen's result code and intent to the main activity, as the system
        // would when that screen returns.
        shadowOf(list.main).receiveResult(started.intent, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
        FileActionFragmentTest.waitForToast("이동했습니다.");
        assertTrue(videos().contains("1001\t/여행\t바다.mp4\t"));
        // The moved video leaves /영화, so only 노을.mp4 remains there.
        shows("노을.mp4");
    }

    @Test
    public void moveVideoToTheTopFolderTappedOnThePathBar() throws Exception {
        openMovies();
        rowMenu("바다.mp4", R.layout.content_menu_move_icon);
        ShadowActivity.IntentForResult started = shadowOf(list.main).getNextStartedActivityForResult();
        Activity move = Robolectric.buildActivity(MoveStreamFileActivity.class, started.intent).setup().get();
        View[] folder = new View[1];
        AppRun.waitUntil(() -> (folder[0] = FileActionFragmentTest.rowOf(move.getWindow().getDecorView(), "여행")) != null, 10000);
        folder[0].performClick();
        // The 여행 row disappears once the move screen is inside that folder.
        AppRun.waitUntil(() -> FileActionFragmentTest.rowOf(move.getWindow().getDecorView(), "여행") == null, 10000);
        move.findViewById(R.id.webhard_main_path_layout_01).performClick(); // the path bar's top level
        AppRun.waitUntil(() -> FileActionFragmentTest.rowOf(move.getWindow().getDecorView(), "여행") != null, 10000);
        move.findViewById(R.id.title_send_mail_btn).performClick();
        AppRun.waitUntil(move::isFinishing, 10000);
        // After the path bar's top level is tapped, the chosen folder is "/", so the line has "/"
        // between the id and the name.
        assertTrue(videos(), videos().contains("1001\t/\t바다.mp4\t"));
    }

    @Test
    public void playOpensPlayerOnStreamUrl() {
        openMovies();
        open("바다.mp4");
        Intent play = shadowOf(list.main).getNextStartedActivity();
        assertEquals(WebhardNavigator.class.getName(), play.getComponent().getClassName());
        assertEquals(112, play.getIntExtra("MODE", 0));
        assertEquals("http://localhost/streamplay/viewer/1001", play.getStringExtra("DIRECT_LINK_URL"));
        // A player built from that intent loads the same stream URL into its web view.
        Activity player = Robolectric.buildActivity(WebhardNavigator.class, play).setup().get();
        assertEquals("http://localhost/streamplay/viewer/1001",
                shadowOf((WebView) player.findViewById(R.id.register_webview)).getLastLoadedUrl());
    }

    @Test
    public void shareCopiesLinkToClipboard() {
        openMovies();
        rowMenu("바다.mp4", R.layout.content_menu_share_icon);
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bodytype_grid_list);
        // The link-copy choice is the last item of the share dialog's grid.
        int last = targets.getAdapter().getCount() - 1;
        assertEquals("링크 복사", targets.getAdapter().getItem(last));
        targets.performItemClick(null, last, 0);
        ClipboardManager clipboard = (ClipboardManager) list.main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text has a heading line, the name without its extension, and the stream link.
        assertEquals("[웹하드] 동영상을 공유합니다.\n바다\nhttp://localhost/streamplay/viewer/1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
