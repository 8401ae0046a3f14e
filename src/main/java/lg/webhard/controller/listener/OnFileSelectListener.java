package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentListItem;

/**
 * Interface members are implicitly abstract and public, so these modifiers change nothing.
 */
public abstract interface OnFileSelectListener
{ 
  public abstract void onFileSelected(ContentListItem console);
  
  public abstract void onFolderSelected(ContentListItem console);

  public abstract void onListChecked(boolean checked);
}
