/*
 * Specializes the file manager service for uploads; its one change is that the binder it creates
 * is the upload binder, built around this same service instance.
 */
package lg.webhard.model.downloadUploadManager.service;

public class WHFileManagerServiceOfUpload extends WHFileManagerService {

	//~ Methods ------------------------------------------------------------------------- //////////////////////////////////////////////////////

	// Override --------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected IWHFileManagerServiceBinder newBinder() {
		return new IWHFileManagerServiceBinderOfUpload(this);
	}
}
