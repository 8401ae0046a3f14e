/*
 * Progress dialog with a circular progress layout that outside taps cannot dismiss; it keeps the
 * WHNetwork objects registered with it and forgets them when dismissed.
 */
package lg.webhard.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.model.protocols.WHNetwork;

public class WHMakeProgress extends ProgressDialog {
	private ArrayList<WHNetwork> networks = new ArrayList<WHNetwork>();

	public WHMakeProgress(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setCanceledOnTouchOutside(false);
		super.setContentView(R.layout.webhard_dialog_progress_circle);
	}

	/**
	 * Null networks are ignored, so the list holds only real entries.
	 */
	public void addNetwork(WHNetwork network) {
		if (null != network) {
			this.networks.add(network);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		if (null != this.networks) {
			this.networks.clear();
		}
	}
}
