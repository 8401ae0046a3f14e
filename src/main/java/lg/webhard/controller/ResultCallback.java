package lg.webhard.controller;

/**
 * A result callback : 결과를 받기위한 callback
 */
public abstract class ResultCallback {

	/**
	 * @param errorCode - 결과 코드
	 * @param extras - callback에서 전달하고자 하는 결과 데이터.
	 */
	public abstract void onReturn(int errorCode, Object extras);
}
