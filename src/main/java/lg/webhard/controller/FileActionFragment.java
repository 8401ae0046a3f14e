package lg.webhard.controller;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.dataset.SelectedItemData;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.ContentActionListener;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHTitleCategoryListener;

public class FileActionFragment extends BaseFragment implements View.OnClickListener {
	private String listPath;
	private String fileSize;
	/**
	 * These four holders are created with the fragment, so they exist even before any of the null
	 * fields below are set.
	 */
	private FileListData contentList = new FileListData();
	private SelectedItemData selectedItem = new SelectedItemData();
	private BackupHardView backupHardView = new BackupHardView();
	private MainPathViewEvent mainPathEvent = new MainPathViewEvent();
	private WHMakeProgress progress = null;
	/**
	 * Public and null until assigned, so code outside this class that reads the current folder
	 * must handle null before the first folder is set.
	 */
	public  WebhardPathData currentFolder = null;
	private AuthorityMenuSet authority = null;
	private ContentsManager contentsManager = null;
	private WHTitleCategoryListener titleListener = null;
	private WHNetwork network = null;
	private WHNetwork secondaryNetwork = null;
	private WHContents localContents = null, backupContents = null, contents2 = null, contents = null;
	private SameNameResolver downloadManager = null;
	private UploadReadyManager uploadManager = null;
	private Toast toast = null;
	private ContentsTask contentsTask = null;
	private android.view.View.OnClickListener clickListener = null;
	private ListParsingTask listParsingTask = null;
	private Handler handler2 = null;
	private WHContentListAdapter listAdapter = null;
	private GridView gridView = null;
	private LinearLayout emptyLayout = null;
	private TextView countText = null;
	private ViewGroup contentLayout = null;
	private LinearLayout contextualLayout = null, menuLayout = null;
	private LinearLayout backupHardLayout = null;
	private String searchKeyword = null, searchFileName = null, searchFilePath = null;
	private String lastSearchPath = null;
	private String lastKeyword = null;
	/**
	 * Starts true on each new fragment instance.
	 */
	private boolean firstLoad = true;
	private boolean overlapVisible = true;
	private String loginTabInfo = "Webhard";
	/**
	 * These labels and loading texts are final with no initializer, so every constructor must
	 * assign each one exactly once, or the class will not compile.
	 */
	private final String backupLabel;
	private final String restoreLabel;
	private final String backupHardLoadingText;
	private final String backupHardUploadingText;
	private final String backupHardDownloadingText;
	/**
	 * Public and null by default, so it has no effect until something outside assigns it.
	 */
	public DialogInterface.OnCancelListener progressCancelListener;
	private TimeoutTimer idleTimer;
	private String backupHardCurrentPath;
	private WHOnContentsListener contentsListener;
	private ContentActionListener contentActionListener;
	private ContentActionListener backupHardActionListener;
	private Handler backupHardHandler;
	private Handler timerHandler;
	private EventNotifier.Listener eventListener;
}
