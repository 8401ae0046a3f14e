package lg.webhard.model.contents;

import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.authority.MenuAuthority;
import lg.webhard.model.dataset.WHLoginResultDataSet;

/**
 * A listener that throws from onLoginSuccess is removed by the factory, while an exception from
 * onLoginFail is ignored and the listener stays registered.
 */
public interface WHContentFactoryListener {
	
    /**
     * 로그인이 성공했을 때 발생한다.
     * 
     * @param contentFactory  컨텐츠 팩토리 객체
     * @param webhardAuthorityMenuSet 웹하드 권한 데이터
     * @param downloadFileboxAuthorityMenuSet 다운로드폴더 권한 데이터
     * @param backuphardAuthorityMenuSet 백업하드 권한 데이터
     * @param sideMenuSet 사이드메뉴 데이터
     * @param resultDataSet 로그인 결과 데이터
     * @param loginContentType 서비스 형태
     */
    public abstract void onLoginSuccess(WHContentFactory contentFactory, AuthorityMenuSet webhardAuthorityMenuSet, AuthorityMenuSet downloadFileboxAuthorityMenuSet, AuthorityMenuSet backuphardAuthorityMenuSet, MenuAuthority sideMenuSet, WHLoginResultDataSet resultDataSet, WHContentFactory.LOGIN_CONTENT_TYPE loginContentType);
    
    /**
     * 로그인이 실패 했을때 발생한다.
     * 
     * @param contentFactory 컨텐츠 팩토리 객체
     * @param resultDataSet 로그인 결과 데이터
     */
    public abstract void onLoginFail(WHContentFactory contentFactory, WHLoginResultDataSet resultDataSet);
    
}
