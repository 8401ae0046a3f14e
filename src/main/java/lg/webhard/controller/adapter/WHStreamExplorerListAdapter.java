package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.listener.OnItemListener;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet.StreamFolder;
import lg.webhard.controller.BaseActivity;

/**
 * 폴더 명을 리스트 형태의 리스트뷰로 표시하는 어댑터
 */
public class WHStreamExplorerListAdapter extends BaseAdapter {
	
	/**
	 * Class내부적으로 사용하는 ViewHolder 패턴을 위한 클래스
	 *
	 */
	public class StreamExploerVIewHolder {
		/**
		 * 검색 결과 없음 영역
		 */
		LinearLayout searchResultArea; 
		/**
		 * 검색 결과 없음 메시지 출력
		 */
		TextView searchResultText; 
		/**
		 * 버튼 영역
		 */
		LinearLayout buttonArea;
		/**
		 * 버튼 이미지
		 */
		ImageView buttonImage; 
		/**
		 * 체크 모양 이미지
		 */
		ImageView fileCheck; 
		/**
		 * 체크 영역
		 */
		RelativeLayout checkArea; 
		/**
		 * 폴더 항목 영역 (클릭 대상)
		 */
		RelativeLayout explorerList; 
		/**
		 * 파일 종류별 아이콘
		 */
		ImageView fileIcon; 
		/**
		 * 파일 명
		 */
		TextView fileName; 
		/**
		 * 파일 날짜
		 */
		TextView fileDate; 
		/**
		 * 파일 타입 정보
		 */
		TextView fileType; 
		/**
		 * 파일 용량 정보
		 */
		TextView fileSize; 
		
		/**
		 * 폴더 정보
		 */
		public StreamFolder folder;
	}
	/**
	 * 아이템 클릭시 전송할 listener
	 */
	private OnItemListener listener = null;
	/**
	 * 클릭리스너
	 */
	private OnClickListener clickListener = null;
	/**
	 * 리스트 모드가 일반 모드인지 편집모드인지 결정
	 */
	private int listMode = 0;
	/**
	 * 해제할 뷰들을 모아 두었다가 한꺼번에 해제하기 위한 목록
	 */
	private List<WeakReference<View>> recycleList = new ArrayList<WeakReference<View>>();
	/**
	 * recycleList 전체를 한꺼번에 해제
	 */
	public void recycle() {
		/* STEP 1. 재활용 대상 전체 REcycle */
		BaseActivity.unbindView(recycleList);
	}
	/**
	 * recycleList중 절반만 recycle 수행
	 */
	public void recycleHalf() {
		// Only the older half is released, starting at the front. For example, with 5 entries, 5/2
		// = 2 views are recycled and the newest 3 are kept.
		int half = recycleList.size()/2;
		/* STEP 1. 전체의 절반만 recycle */
		BaseActivity.unbindView(recycleList.subList(0, half));
		/* STEP 2. 해제된 리스트 제거 */
		for(int i=0; i<half; i++) {
			recycleList.remove(0);
		}
	}
	/**
	 * 아이템 클릭시 전송할 listener를 등록한다.
	 */
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}
	/**
	 * 아이템 클릭시 전송할 listener를 등록한다.
	 */
	public void setListener(OnClickListener listener) {
		this.clickListener = listener;
	}
	/**
	 * 아이템 리스트 모드를 결정한다.
	 */
	public void setListmode(int listMode) {
		this.listMode = listMode;
	}
	
	/**
	 * The list is kept by reference, not copied, so the caller's changes show up in the adapter.
	 */
	public WHStreamExplorerListAdapter(Context context, ArrayList<StreamFolder> alFolder) {
		this.context = context;
		this.folders = alFolder;
	}
	
	/**
	 * 파일 모델
	 */
	private ArrayList<StreamFolder> folders = new ArrayList<StreamFolder>();
	/**
	 * 어댑터가 속한 컨텍스트
	 */
	private Context context;
	
	/**
	 * After this call the adapter shows 0 items. recycle() must run before recycleList is nulled,
	 * because it reads that list.
	 */
	public void destroy() {
		if (folders != null) {
			folders.clear();
			folders = null;
		}
		recycle();
		listener = null;
		clickListener = null;
		context = null;
		recycleList = null;
		System.gc();
	}
	
	/**
	 * 어댑터에 보여줄 데이터를 설정한다.
	 */
	public void setData(ArrayList<StreamFolder> alFolder) {
		this.folders = alFolder;
	}
	/**
	 * 어댑터에 보여줄 데이터의 개수를 반환한다.
	 */
	@Override
	public int getCount() {
		if(folders != null) {
			return folders.size();
		} else {
			return 0;
		}
	}
	/**
	 * 어댑터에 인덱스에 해당하는 데이터를 반환한다.
	 */
	@Override
	public Object getItem(int position) {
		// An index past the end returns null instead of throwing.
		if (folders != null && folders.size() > position) {
			return folders.get(position);
		} else {
			return null;
		}
	}
	/**
	 * 리스트뷰에 출력할 뷰를 반환
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StreamExploerVIewHolder holder = null;
		Log.d("getView postion = " + position);
		// The holder is built only for a newly inflated row. Reused rows carry it in their tag.
		if (convertView == null) {
			try {
				convertView = View.inflate(context, R.layout.webhard_explorer_list, null);
				holder = new StreamExploerVIewHolder();
				holder.searchResultArea = (LinearLayout) convertView.findViewById(R.id.search_result_area);
				holder.searchResultText = (TextView) convertView.findViewById(R.id.search_result_text);

				holder.buttonArea = (LinearLayout) convertView.findViewById(R.id.listbtnarea);
				holder.buttonImage = (ImageView) convertView.findViewById(R.id.btnimg);
				holder.fileCheck = (ImageView) convertView.findViewById(R.id.filecheck);
				holder.checkArea = (RelativeLayout) convertView.findViewById(R.id.filecheckarea);
				holder.explorerList = (RelativeLayout) convertView.findViewById(R.id.explorerlist);
				holder.fileIcon = (ImageView) convertView.findViewById(R.id.fileicon);
				holder.fileName = (TextView) convertView.findViewById(R.id.filename);
				holder.fileDate = (TextView) convertView.findViewById(R.id.filedate);
				holder.fileType = (TextView) convertView.findViewById(R.id.filetype);
				holder.fileSize = (TextView) convertView.findViewById(R.id.filesize);
				convertView.setTag(holder);
				holder.explorerList.setTag(holder);
				recycleList.add(new WeakReference<View>(convertView));
			} catch (OutOfMemoryError e) {
				// 메모리 부족 시 재활용 목록의 절반을 해제하고 다시 시도
				Log.e("WHExplorerListAdapter mRecycleList size:"+recycleList.size());

				// If the list holds fewer than two entries, or no more than the rows on screen,
				// halving it would free nothing useful, so the error is rethrown.
				if( recycleList.size() < 2 || recycleList.size() <= parent.getChildCount()) {
					Log.e("WHExplorerListAdapter mRecycleList size:"+recycleList.size());
					throw e;
				}
				e.printStackTrace();
				recycleHalf();
				System.gc();
				// The retry runs with convertView still null, so inflation is attempted again.
				// Each retry halves recycleList until the check above rethrows.
				return this.getView(position, convertView, parent);
			}
		} else {
			holder = (StreamExploerVIewHolder) convertView.getTag();
		}
		holder.folder = folders.get(position);
		bindClickListener(holder);
		bindFileType(holder);
		
		if(folders!= null && folders.size() > position) {
			bindFolderName(holder, folders.get(position));
		}

		return convertView;
	}

	/**
	 * 폴더 클릭 리스너 등록
	 * @param holder
	 */
	private void bindClickListener(final StreamExploerVIewHolder holder) {
		// A new listener is attached on every bind. It forwards to the OnClickListener given to
		// setListener, not to the OnItemListener.
		holder.explorerList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}
	

	/**
	 * 폴더 파일 타입 설정
	 * @param holder
	 */
	private void bindFileType(final StreamExploerVIewHolder holder) {
		// Every row here is a folder, so the type, date and size fields are hidden and a fixed
		// icon is shown.
		holder.fileType.setVisibility(View.GONE);
		holder.fileIcon.setBackgroundResource(R.drawable.ic_video_stream);
	}
	/**
	 * 폴더 명 바인딩
	 * @param holder
	 * @param folder
	 */
	private void bindFolderName(final StreamExploerVIewHolder holder, final StreamFolder folder) {
		holder.fileName.setText(folder.getName());
		holder.fileDate.setVisibility(View.GONE);
		holder.fileSize.setVisibility(View.GONE);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
