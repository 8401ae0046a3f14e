package lg.webhard.model.downloadUploadManager.service;

/**
 * Items are matched by getKey(); an item with an equal key is merged via update().
 */
public interface MappingItem {

	/**
	 * 항목 Key 접근
	 * 
	 * @return Key(String)
	 */
	public abstract String getKey();

	/**
	 * 인자로 넘어온 항목 정보로 갱신한다.
	 * 
	 * @param item
	 *            정보객체
	 */
	public abstract void update(MappingItem item);

	/**
	 * 디버깅 로그 출력
	 * 
	 * @return 디버깅 로그(String)
	 */
	public abstract String log();

}
