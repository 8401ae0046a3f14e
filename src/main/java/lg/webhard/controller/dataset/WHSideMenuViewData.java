/*
 * Holds the display state of one side menu entry: its menu text, its sub-menu text, and new and
 * touched flags, all set and read through plain accessors.
 */
package lg.webhard.controller.dataset;

public class WHSideMenuViewData {
	private String mListMenu;
	private String mSubListMenu;
	/**
	 * Both flags start false.
	 */
	private boolean mNew = false;
	private boolean mListTouch = false;
	
	public void setListMenu(String menu)
	{
		mListMenu = menu;
	}
	public String getListMenu()
	{
		return mListMenu;
	}
	
	public void setSubListMenu(String menu)
	{
		mSubListMenu = menu;
	}
	public String getSubListMenu()
	{
		return mSubListMenu;
	}

	public void setNew(boolean isNew)
	{
		mNew = isNew;
	}
	
	public boolean getNew()
	{
		return mNew;
	}
	
	public void setListTouch(boolean touch)
	{
		mListTouch = touch;
	}
	
	public boolean getListTouch()
	{
		return mListTouch;
	}
}
