/*
 * Declares callbacks, each taking an item index, for a checkbox check and a contextual menu
 * choice.
 */
package lg.webhard.controller;

public interface ItemActionListener {
    void onCheckboxChecked(int index);
    void onContextualMenuSelected(int index);
}
