/*
 * Plain holder for one list item's id, name, and selected and visible flags; toString gives, for
 * example, "id:3, name:a.txt".
 */
package lg.webhard.controller.test.adapter;

public class FileInfo {

	public int itemId;
	public String itemName;
	public boolean selected;
	public boolean visible;
	
	public FileInfo (int itemId, String itemName, boolean selected, boolean visible) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.selected = selected;
		this.visible = visible;
	}
	
	@Override
	public String toString() {
		return "id:" + itemId + ", name:" + itemName;
	}
}
