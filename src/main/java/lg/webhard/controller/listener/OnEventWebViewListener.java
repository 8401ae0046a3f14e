/*
 * Single callback that hands over one WHEventListDataSet.Data entry for a web view.
 */
package lg.webhard.controller.listener;

import lg.webhard.model.dataset.WHEventListDataSet;

public interface OnEventWebViewListener {
	void onEventWebView(WHEventListDataSet.Data webviewEvent);
}
