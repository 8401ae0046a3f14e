package lg.webhard.model.contents;

/**
 * WHContents 의 결과값을 나타낸다.
 * 커맨드 아이디와 실행결과값을 가진다.
 */
public final class WHContentsResult {

    /**
     * Both start at -1, meaning not set; getters return -1 until the matching setter is called.
     */
    private int mCmdId = -1;
    private int result = -1;
    
    /**
     * 설정된 커맨드 아이디를 리턴한다.
     * 
     * @return int 커맨드 아이디
     */
    public int getCmdId() {
        return mCmdId;
    }
    
    /**
     * 커맨드 아이디를 설정한다.
     * 
     * @param cmdid 커맨드 아이디
     */
    public void setCmdId(int cmdid) {
        mCmdId = cmdid;
    }
    
    /**
     * 실행결과값을 리턴한다.
     * 
     * @return 실행결과값, 설정되지 않았으면 -1
     */
    public int getResult() {
        return result;
    }
    
    /**
     * 커맨드결과값을 설정한다.
     * 
     * @param result 실행결과값
     */
    public void setResult(int result) {
        this.result = result;
    }
}
