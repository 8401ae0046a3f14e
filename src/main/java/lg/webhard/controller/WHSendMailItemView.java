/*
 * Renders one attached file in a mail attachment list: its icon, its extension on a type-coloured
 * background, its name and a KB or MB size. Its cancel area swaps to a pressed image on touch-down
 * and back again on release or cancel. On release it passes the bound FileItem to the
 * OnCancelClickListener.
 */
package lg.webhard.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import lg.webhard.R;
import lg.webhard.controller.listener.OnCancelClickListener;

public class WHSendMailItemView extends RelativeLayout{

	private ImageView fileIcon;
	private TextView fileTypeText;
	private TextView fileNameText;
	private TextView sizeText;
	private LinearLayout cancelButton;
	private ImageView cancelImage;
	private OnCancelClickListener listener;
	/**
	 * The item last bound by setItemLayout; null if cancel is released before any binding.
	 */
	private FileItem item;
	
	public WHSendMailItemView(Context context) {
		super(context);
		
		inflate(context, R.layout.webhard_mail_fileappend_list, this);
		
		// findViews must run after inflate, and setEvent must run after findViews, because
		// setEvent uses cancelButton.
		findViews();
		setEvent();
		
	}
	
	public void setListener(OnCancelClickListener listener){
		this.listener = listener;
	}
	
	private void findViews(){
		  fileIcon = (ImageView) findViewById(R.id.fileicon);
		  fileTypeText = (TextView)  findViewById(R.id.filetype);
		  fileNameText = (TextView)  findViewById(R.id.filename);
		  sizeText = (TextView)  findViewById(R.id.filesize);
		  cancelButton = (LinearLayout)  findViewById(R.id.cancelbtn);
		  cancelImage = (ImageView) findViewById(R.id.send_mail_cancel_img);
	}
	
	 public void setEvent(){
		 cancelButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// The action is compared unmasked, so multi-pointer actions match none of these
				// branches.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					cancelImage.setBackgroundResource(R.drawable.ic_file_delete_pressed);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					cancelImage.setBackgroundResource(R.drawable.ic_file_delete_default);
					
					if(listener !=null){
						listener.cancelClickEvent(item);
					}
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					cancelImage.setBackgroundResource(R.drawable.ic_file_delete_default);
				}
				
				// Consuming every event keeps the UP or CANCEL of a gesture coming to this button
				// after its DOWN.
				return true;
			}
		});
	}
	
	public void setItemLayout(FileItem itemData){
		item = itemData;
		fileIcon.setBackgroundResource(itemData.getIcon());
		fileNameText.setText(itemData.getFileName());
		fileTypeText.setText(itemData.getFileExtension());
		fileTypeText.setBackgroundResource(itemData.getFileTypeBackground());
		
		// The size string is read as bytes; parseFloat throws on null or non-numeric text.
		Float fileKb = Float.parseFloat(itemData.getFileSize()) / 1024;
		// One decimal, with no forced leading zero: 512 bytes gives 0.5 KB, shown as ".5KB".
		DecimalFormat df = new DecimalFormat(".0");
		
		// Example: 3145728 bytes is 3072 KB, so 3.0 MB, shown as "3.0MB".
		if(fileKb >= 1024){
			float fileMb = fileKb / 1024;
			sizeText.setText(df.format(fileMb)+ "MB");
			
		}else{
			sizeText.setText(df.format(fileKb)+ "KB");
		}
	}
}
