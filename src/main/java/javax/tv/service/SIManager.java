package javax.tv.service;

import com.cl.bdj.titleinfo.SIManagerImp;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.transport.Transport;

// 실제 구현은 com.cl.bdj.titleinfo.SIManagerImp 클래스에서 한다.
public abstract class SIManager {
    /**
     * Subclasses only. Applications get a manager through createInstance, which returns a new
     * SIManagerImp on every call, so two calls never yield the same object. Locator-based lookups
     * and retrievals below report unusable locators with InvalidLocatorException.
     * retrieveServiceDetails may also throw SecurityException.
     */
    protected SIManager() {
    }

    // static method which returns a SIManager object
    // Service Information system의 중심, 호출할 때마다 새 SIManager 를 만든다. 
    public static SIManager createInstance() {
        //titleinfo/SIManagerImp.class 와 연결
        return new com.cl.bdj.titleinfo.SIManagerImp();
    }

    // 주어진 Locator 에 해당하는 service 가 있는 지 확인하고 반환한다.
    public abstract Service getService(Locator locator) throws InvalidLocatorException;

    // ServiceFilter에서 정의된 조건에 따라 service 들을 필터링한다. 
    public abstract ServiceList filterServices(ServiceFilter serviceFilter);

    // 특정 service 정보에 대해 change event 를 받기 위해 관심을 등록한다.
    public abstract void registerInterest(Locator locator, boolean interest) throws InvalidLocatorException;

    // "오디오/비디오/데이터"를 나타내는 transport 객체 배열에 접근하는 메소드
    public abstract Transport[] getTransports();

    // supported dimensions 를 반환한다.
    public abstract String[] getSupportedDimensions();

    // 이름에 해당하는 rating dimension 에 접근한다.
    public abstract RatingDimension getRatingDimension(String name) throws SIException;

    // 선호 language 를 반환한다.
    public abstract String getPreferredLanguage();

    // SI element를 얻는 메소드 (ServiceDetails or ProgramEvent)
    public abstract SIRequest retrieveSIElement(Locator locator, SIRequestor requestor) throws InvalidLocatorException;

    // service details 를 얻는 메소드 
    public abstract SIRequest retrieveServiceDetails(Locator locator, SIRequestor requestor) throws InvalidLocatorException, SecurityException;

    //preferred language 설정
    public abstract void setPreferredLanguage(String language);

    // program event 정보를 얻는 메소드
    public abstract SIRequest retrieveProgramEvent(Locator locator, SIRequestor requestor) throws InvalidLocatorException;
}
