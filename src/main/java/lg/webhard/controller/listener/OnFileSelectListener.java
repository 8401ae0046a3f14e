/*
 * Splits selection of a ContentListItem into file and folder callbacks, plus a boolean callback
 * for the list's checked state.
 */
package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentListItem;

public abstract interface OnFileSelectListener
{ 
  public abstract void onFileSelected(ContentListItem item);
  
  public abstract void onFolderSelected(ContentListItem item);

  public abstract void onListChecked(boolean checked);
}
