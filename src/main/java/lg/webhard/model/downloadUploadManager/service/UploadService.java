/*
 * Service variant whose newBinder override returns a WebhardUploadService built around this
 * service instance.
 */
package lg.webhard.model.downloadUploadManager.service;

public class UploadService extends BinderService {

	@Override
	protected AbstractFileManagerService newBinder() {
		return new WebhardUploadService(this);
	}

}
