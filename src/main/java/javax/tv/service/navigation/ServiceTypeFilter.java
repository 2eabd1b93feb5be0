package javax.tv.service.navigation;

import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.service.Service;
import javax.tv.service.ServiceType;

import org.bluray.ti.TitleType;

// ServiceList 객체를 반환하기 위한 service filter  필터된 list 에서 반환되는 서비스는 <code>type</code> 와 매칭될 것이다.
public final class ServiceTypeFilter extends ServiceFilter {   
                                        
    private ServiceType m_oServiceType = null;

    //주어진 service 형에 일치하는 필터 초기화
    public ServiceTypeFilter(ServiceType type) {
        super();
        if (null == type) {
            // A null type is rejected, so accept always has a type to compare.
            throw new NullPointerException();
        }
        m_oServiceType = type;
    }
    
    // 필터에서 사용하는 service type 을 반환함.
    public ServiceType getFilterValue() {
        return m_oServiceType;
    }

    // 서비스가 필터 조건과 일치하는지 체크함.
    public boolean accept(Service service) {    
        if (service == null) {
            throw new NullPointerException();
        } else if ( !(service instanceof TitleImp)  ) {
            return false;
        }
    
        TitleImp pTitleInfoImp = (TitleImp) service;
        // This cast assumes a TitleImp reports a TitleType. Any other kind throws
        // ClassCastException.
        TitleType eTitleType = (TitleType) pTitleInfoImp.getServiceType();
        
        // The comparison is by reference, so only the very same constant matches. A filter type
        // that is not a TitleType never matches.
        if (eTitleType == m_oServiceType) {
            return true;
        } else {
            return false;
        }
    }
}
