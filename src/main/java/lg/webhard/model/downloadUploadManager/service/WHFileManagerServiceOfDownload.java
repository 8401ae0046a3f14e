/*
 * Specializes the file manager service for downloads; its one change is that the binder it creates
 * is the download binder, built around this same service instance.
 */
package lg.webhard.model.downloadUploadManager.service;

public class WHFileManagerServiceOfDownload extends WHFileManagerService {

	//~ Methods ------------------------------------------------------------------------- //////////////////////////////////////////////////////

	// Override --------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected IWHFileManagerServiceBinder newBinder() {
		return new IWHFileManagerServiceBinderOfDownload(this);
	}

}
