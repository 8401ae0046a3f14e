/*
 * Contract for items that a key-indexed ESMappingVector stores and merges.
 */
package lg.webhard.model.downloadUploadManager.service;

public interface ESMappingVectorData {
	public void update(ESMappingVectorData data);
	public String getKey();
	public String log();
}
