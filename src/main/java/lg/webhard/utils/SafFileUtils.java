package lg.webhard.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.AppPreferences;

/**
 * Android 11(API 30) 이상에서 SAF(Storage Access Framework)로 로컬 파일을 다루는 도구 모음.
 *
 * 로컬 경로는 사용자가 허용한 트리 URI 에 인코딩된 구분자("%2F")와 이름을 덧붙인 문자열이다
 * (WebhardUtils.combinePath). 예:
 * content://com.android.externalstorage.documents/tree/primary%3ADownload%2FWebhard%2Fsub%2Fa.txt
 * 의 문서 ID 는 "primary:Download/Webhard/sub/a.txt" 이다.
 * 복사 결과는 WHLocalFileControl 처럼 "SUCCESS" 또는 "MSG|메시지" 형식이다.
 */
public class SafFileUtils {

	private static final String COPY_FAIL = "MSG|\ubcf5\uc0ac \uc2e4\ud328";
	private static final String NOT_EXISTS = "MSG|\ud30c\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";

	/**
	 * 문서 URI 문자열 안에서 쓰는 구분자. "/" 는 인코딩된 "%2F" 가 된다.
	 */
	public static String separator(String separator) {
		return Uri.encode(separator);
	}

	/**
	 * separator 와 같다. 이어 붙인 경로를 Uri 로 다시 읽을 수 있도록 구분자를 인코딩한다.
	 */
	public static String normalizeSeparator(String separator) {
		return separator(separator);
	}

	/**
	 * 원본 쪽 트리 URI (AppPreferences 에 저장된 값). 없으면 null.
	 */
	public static Uri getTreeUri(Context context) {
		if (context == null) return null;
		String uri = new AppPreferences(context).getTreeUri();
		return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
	}

	/**
	 * 이동/복사 대상 쪽 트리 URI (AppPreferences 에 저장된 값). 없으면 null.
	 */
	public static Uri getTargetTreeUri(Context context) {
		if (context == null) return null;
		String uri = new AppPreferences(context).getTargetTreeUri();
		return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
	}

	/**
	 * tree/ 또는 document/ 형식 URI 의 문서 ID. 그 밖의 URI 는 null.
	 */
	private static String getDocumentId(Uri uri) {
		if (uri == null) return null;
		List<String> segments = uri.getPathSegments();
		if (segments.size() >= 4 && "tree".equals(segments.get(0)) && "document".equals(segments.get(2))) {
			return segments.get(3);
		}
		if (segments.size() >= 2 && ("tree".equals(segments.get(0)) || "document".equals(segments.get(0)))) {
			return segments.get(1);
		}
		return null;
	}

	/**
	 * childUri 가 treeUri 와 같은 문서이거나 그 아래 문서이면 true.
	 */
	public static boolean isChildUri(Uri treeUri, Uri childUri) {
		return getRelativeNames(treeUri, childUri) != null;
	}

	/**
	 * treeUri 에서 uri 까지 내려가는 이름 목록. uri 가 트리 밖이면 null, 트리 자체이면 빈 목록.
	 */
	private static List<String> getRelativeNames(Uri treeUri, Uri uri) {
		if (treeUri == null || uri == null) return null;
		if (!TextUtils.equals(treeUri.getAuthority(), uri.getAuthority())) return null;

		String treeId = getDocumentId(treeUri);
		String docId = getDocumentId(uri);
		if (treeId == null || docId == null) return null;

		String rest;
		if (docId.equals(treeId)) {
			rest = "";
		} else if ((treeId.endsWith("/") || treeId.endsWith(":")) && docId.startsWith(treeId)) {
			rest = docId.substring(treeId.length());
		} else if (docId.startsWith(treeId + "/")) {
			rest = docId.substring(treeId.length() + 1);
		} else {
			return null;
		}

		List<String> names = new ArrayList<String>();
		for (String name : rest.split("/")) {
			if (!TextUtils.isEmpty(name)) names.add(name);
		}
		return names;
	}

	/**
	 * 트리의 루트부터 이름을 하나씩 찾아 내려간다. 없는 이름을 만나면 exact 일 때는 null,
	 * 아닐 때는 그때까지 찾은 (가장 깊은) 폴더를 돌려준다.
	 */
	private static DocumentFile descend(Context context, Uri treeUri, List<String> names, boolean exact) {
		DocumentFile current = DocumentFile.fromTreeUri(context, treeUri);
		for (String name : names) {
			if (current == null) break;
			DocumentFile child = current.findFile(name);
			if (child == null) {
				return exact ? null : current;
			}
			current = child;
		}
		return current;
	}

	/**
	 * 트리 밖의 URI 를 그 자체로 연다 (트리 URI, 단일 문서 URI, 파일 경로).
	 */
	private static DocumentFile openDocument(Context context, Uri uri) {
		if (DocumentsContract.isTreeUri(uri)) {
			return DocumentFile.fromTreeUri(context, uri);
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return DocumentFile.fromSingleUri(context, uri);
		}
		String path = uri.getPath();
		return TextUtils.isEmpty(path) ? null : DocumentFile.fromFile(new File(path));
	}

	/**
	 * uri 가 가리키는 문서를 treeUri 아래에서 이름으로 찾아 돌려준다.
	 * 경로 중간부터 문서가 없으면 그때까지 찾은 가장 깊은 폴더를 돌려주므로, 호출하는 쪽은
	 * 아직 없는 마지막 이름을 그 폴더 아래에 만들거나 (findFile 로) 확인할 수 있다.
	 * treeUri 밖의 uri 는 그 자체로 연다.
	 */
	public static DocumentFile findDocumentFile(Context context, Uri treeUri, Uri uri) {
		if (context == null || uri == null) return null;

		List<String> names = getRelativeNames(treeUri, uri);
		if (names == null) {
			return openDocument(context, uri);
		}
		return descend(context, treeUri, names, false);
	}

	/**
	 * uri 가 원본 트리와 대상 트리 중 어느 쪽 아래에 있는지 보고 그 트리를 돌려준다.
	 */
	private static Uri getTreeUriFor(Context context, Uri uri) {
		Uri treeUri = getTreeUri(context);
		if (isChildUri(treeUri, uri)) return treeUri;
		Uri targetTreeUri = getTargetTreeUri(context);
		if (isChildUri(targetTreeUri, uri)) return targetTreeUri;
		return treeUri;
	}

	/**
	 * path 가 가리키는 문서를 정확히 찾는다. 없으면 null.
	 */
	public static DocumentFile findExactDocumentFile(Context context, String path) {
		Uri uri = Uri.parse(path);
		Uri treeUri = getTreeUriFor(context, uri);
		List<String> names = getRelativeNames(treeUri, uri);
		if (names == null) {
			DocumentFile file = openDocument(context, uri);
			return (file != null && file.exists()) ? file : null;
		}
		return descend(context, treeUri, names, true);
	}

	/**
	 * path 의 부모 폴더를 정확히 찾는다. 없으면 null.
	 */
	private static DocumentFile findParentDocumentFile(Context context, String path) {
		Uri uri = Uri.parse(path);
		Uri treeUri = getTreeUriFor(context, uri);
		List<String> names = getRelativeNames(treeUri, uri);
		if (names == null || names.isEmpty()) return null;
		names.remove(names.size() - 1);
		return descend(context, treeUri, names, true);
	}

	/**
	 * 문서 URI 문자열의 마지막 이름. "…%2Fsub%2Fa.txt" 는 "a.txt", 볼륨 바로 아래의
	 * "primary:Download" 는 "Download". content URI 가 아니면 마지막 "/" 뒤를 돌려준다.
	 */
	public static String getLastDocFileName2(String path) {
		if (TextUtils.isEmpty(path)) return path;

		String docId = getDocumentId(Uri.parse(path));
		String name = (docId != null) ? docId : path;
		int slash = name.lastIndexOf('/');
		if (slash >= 0) {
			return name.substring(slash + 1);
		}
		if (docId != null) {
			int colon = docId.indexOf(':');
			if (colon >= 0) return docId.substring(colon + 1);
		}
		return name;
	}

	/**
	 * 문서 URI 문자열의 파일 이름 (getLastDocFileName2 와 같다).
	 */
	public static String getFileNameFromUri(String path) {
		return getLastDocFileName2(path);
	}

	/**
	 * 문서 제공자가 알려주는 표시 이름. 알 수 없으면 URI 의 마지막 이름.
	 */
	public static String getDisplayName(Context context, Uri uri) {
		String name = null;
		DocumentFile file = openDocument(context, uri);
		if (file != null) {
			name = file.getName();
		}
		return TextUtils.isEmpty(name) ? getLastDocFileName2(uri.toString()) : name;
	}

	/**
	 * 문서 ID "볼륨:경로" 를 파일 시스템 경로로 바꾼다. "primary" 는 외부 저장소 루트,
	 * 그 밖의 볼륨은 /storage/볼륨, "raw:" 는 뒤의 경로 그대로.
	 */
	public static String getAbsolutePathFromUri(Context context, Uri uri) {
		String docId = getDocumentId(uri);
		if (docId == null) {
			return uri.getPath();
		}

		int colon = docId.indexOf(':');
		String volume = (colon >= 0) ? docId.substring(0, colon) : docId;
		String relative = (colon >= 0) ? docId.substring(colon + 1) : "";

		if ("raw".equalsIgnoreCase(volume)) {
			return relative;
		}

		String root;
		if ("primary".equalsIgnoreCase(volume)) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			root = "/storage/" + volume;
		}
		return TextUtils.isEmpty(relative) ? root : root + "/" + relative;
	}

	/**
	 * getAbsolutePathFromUri 와 같다.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		return getAbsolutePathFromUri(context, uri);
	}

	/**
	 * 경로 표시용 문자열. 문서 ID 의 볼륨 안 경로를 "/" 로 시작해 돌려준다
	 * ("primary:Download/Webhard" 는 "/Download/Webhard").
	 */
	public static String toDisplayPath(Context context, Uri uri) {
		String docId = getDocumentId(uri);
		if (docId == null) {
			return uri.toString();
		}
		int colon = docId.indexOf(':');
		String relative = (colon >= 0) ? docId.substring(colon + 1) : docId;
		return "/" + relative;
	}

	/**
	 * dirPath 폴더에 name 이라는 항목이 있으면 true.
	 */
	public static boolean existsInDir(Context context, String dirPath, String name) {
		DocumentFile dir = findExactDocumentFile(context, dirPath);
		return dir != null && dir.isDirectory() && dir.findFile(name) != null;
	}

	/**
	 * dirPath 폴더에 없는 이름을 WebhardUtils.makeIndexedName 형식(이름_날짜(번호).확장자)으로 만든다.
	 */
	public static String makeUniqueName(Context context, String dirPath, String name) {
		DocumentFile dir = findExactDocumentFile(context, dirPath);
		int index = 1;
		String newName = WebhardUtils.makeIndexedName(name, index);
		while (dir != null && dir.findFile(newName) != null) {
			newName = WebhardUtils.makeIndexedName(name, ++index);
		}
		return newName;
	}

	/**
	 * 선택한 항목(srcPath 아래 fileList) 중 하나가 대상 폴더 dstPath 이거나 그 상위 폴더이면 true
	 * (폴더를 자기 자신 안으로 복사/이동하는 경우).
	 */
	public static boolean hasNameCollision(Context context, String srcPath, String dstPath, ArrayList<String> fileList) {
		String dstId = getDocumentId(Uri.parse(dstPath));
		for (int i = 0; i < fileList.size(); i++) {
			String item = srcPath + separator("/") + fileList.get(i);
			String itemId = getDocumentId(Uri.parse(item));
			if (dstId == null || itemId == null) {
				if (dstPath.equals(item) || dstPath.startsWith(item + separator("/"))) {
					return true;
				}
			} else if (dstId.equals(itemId) || dstId.startsWith(itemId + "/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * src 파일을 dst 로 복사한다. dst 의 부모 폴더는 있어야 하며, 같은 이름의 파일은 덮어쓴다.
	 * @return 성공 : SUCCESS, 실패 : MSG|복사 실패, 원본 없음 : MSG|파일이 존재하지 않습니다.
	 */
	public static String copyFile(Context context, String src, String dst) {
		Log.d("src:" + src);
		Log.d("dst:" + dst);

		DocumentFile srcFile = findExactDocumentFile(context, src);
		if (srcFile == null || !srcFile.isFile()) {
			return NOT_EXISTS;
		}
		DocumentFile dstParent = findParentDocumentFile(context, dst);
		if (dstParent == null) {
			return COPY_FAIL;
		}
		return copyDocument(context, srcFile, dstParent, getLastDocFileName2(dst));
	}

	/**
	 * src 폴더를 dst 로 하위 항목까지 복사한다. dst 폴더가 없으면 만든다.
	 * @return 성공 : SUCCESS, 실패 : MSG|복사 실패 (하위 항목 중 하나라도 실패하면 그 결과)
	 */
	public static String copyDirectory(Context context, String src, String dst) {
		Log.d("src:" + src);
		Log.d("dst:" + dst);

		DocumentFile srcDir = findExactDocumentFile(context, src);
		if (srcDir == null || !srcDir.isDirectory()) {
			return NOT_EXISTS;
		}
		DocumentFile dstParent = findParentDocumentFile(context, dst);
		if (dstParent == null) {
			return COPY_FAIL;
		}
		return copyDocumentDirectory(context, srcDir, dstParent, getLastDocFileName2(dst));
	}

	private static String copyDocumentDirectory(Context context, DocumentFile srcDir, DocumentFile dstParent, String name) {
		DocumentFile dstDir = dstParent.findFile(name);
		if (dstDir == null) {
			dstDir = dstParent.createDirectory(name);
		}
		if (dstDir == null || !dstDir.isDirectory()) {
			return COPY_FAIL;
		}

		String copyResult = "SUCCESS";
		for (DocumentFile child : srcDir.listFiles()) {
			String result;
			if (child.isDirectory()) {
				result = copyDocumentDirectory(context, child, dstDir, child.getName());
			} else {
				result = copyDocument(context, child, dstDir, child.getName());
			}
			if (!"SUCCESS".equals(result)) {
				copyResult = result;
			}
		}
		return copyResult;
	}

	private static String copyDocument(Context context, DocumentFile srcFile, DocumentFile dstParent, String name) {
		if (TextUtils.isEmpty(name)) {
			return COPY_FAIL;
		}
		DocumentFile dstFile = dstParent.findFile(name);
		if (dstFile != null && !dstFile.isFile()) {
			return COPY_FAIL;
		}
		if (dstFile == null) {
			// octet-stream 이면 제공자가 이름에 확장자를 덧붙이지 않는다.
			dstFile = dstParent.createFile("application/octet-stream", name);
		}
		if (dstFile == null) {
			return COPY_FAIL;
		}

		ContentResolver resolver = context.getContentResolver();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = resolver.openInputStream(srcFile.getUri());
			out = resolver.openOutputStream(dstFile.getUri(), "wt");
			byte[] buffer = new byte[1024];
			int byteRead;
			while ((byteRead = in.read(buffer, 0, 1024)) != -1) {
				out.write(buffer, 0, byteRead);
			}
			out.flush();
			return "SUCCESS";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(e);
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return COPY_FAIL;
	}
}
