package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentItem;

/**
 * Interface members are implicitly abstract and public, so these modifiers change nothing.
 */
public abstract interface OnFileSelectListener
{ 
  public abstract void onFileSelected(ContentItem console);
  
  public abstract void onFolderSelected(ContentItem console);

  public abstract void onListChecked(boolean checked);
}
