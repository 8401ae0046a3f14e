/*
 * Service variant whose newBinder override returns a WebhardDownloadService built around this
 * service instance.
 */
package lg.webhard.model.downloadUploadManager.service;

public class DownloadService extends BinderService {

	@Override
	protected AbstractFileManagerService newBinder() {
		return new WebhardDownloadService(this);
	}

}
