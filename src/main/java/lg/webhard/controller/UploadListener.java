/*
 * Callback interface with one method, onUpLoad, that takes no arguments.
 */
package lg.webhard.controller;

public interface UploadListener {
    void onUpLoad();
}
