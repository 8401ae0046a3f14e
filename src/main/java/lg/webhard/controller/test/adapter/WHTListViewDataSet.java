/*
 * Holds one list row's id, name and two flags. The constructor resets them and then sets all four
 * from its arguments, and toString prints only the id and name.
 */
package lg.webhard.controller.test.adapter;

public class WHTListViewDataSet {
	public int mId;
	public String mName;
	public boolean mIsItemVisible = false;
	public boolean mIsBtnEnable = false;

	public WHTListViewDataSet(int id, String name, boolean isItemVisible, boolean isBtnEnable) {
		mId = -1;
		mIsItemVisible = false;
		mIsBtnEnable = false;

		mId = id;
		mName = name;
		mIsItemVisible = isItemVisible;
		mIsBtnEnable = isBtnEnable;
	}

	@Override
	public String toString() {
		return new StringBuffer("id:").append(mId)
									  .append(", name:")
									  .append(mName).toString();
	}
}
