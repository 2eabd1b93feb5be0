package javax.tv.service.navigation;

import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

import org.bluray.net.BDLocator;

/** 
 * ServiceList 객체를 반환할 때 사용하기 위해 생성됨
 * filterServices(javax.tv.service.navigation.ServiceFilter) 불려졌을 때(때때로는 SIManager method 가 불려졌을 때), 
 * 파라미터로 넘어가기 위해 LocatorFilter 객체를 얻어야 한다.
 * 필터 조건을 충족하는 Service 정보를 가져오는 것이다. ex; filterServices(LocatorFilter)
 */
public final class LocatorFilter extends ServiceFilter{
    
   //필터 조건이 되는 Locator 배열
    private Locator[] m_oLocator = null;
    
    //LocatorFilter 의 생성자
    public LocatorFilter (Locator[] oLocatorArray) throws InvalidLocatorException {
        super();
        
        if (null == oLocatorArray) {
            throw new NullPointerException();
        }        
        
        // Each locator must parse as a BDLocator. The first that fails aborts construction with an
        // InvalidLocatorException naming it, and a null element throws NullPointerException. An
        // empty array is accepted, and the filter then accepts nothing.
        for (int i=0;  i < oLocatorArray.length; i++) {                
            try {
                // The parsed object is discarded; this only validates.
                BDLocator bdLocatorObj = new BDLocator(oLocatorArray[i].toExternalForm());
            } catch (org.davic.net.InvalidLocatorException ex) {
                throw new InvalidLocatorException(oLocatorArray[i]);
            } 
        }
        
        // The array is stored uncopied, and getFilterValue returns the same array.
        m_oLocator = oLocatorArray;
        
    }
    
    //Locators 를 가져와 반환한다.
    public Locator[] getFilterValue() {
        return m_oLocator;
    }
    
    public boolean accept(Service service) {
        if (null == service) {
            throw new NullPointerException();
        } else if ( !(service instanceof TitleImp)) {
            return false;
        }
        
        TitleImp pTitleImp = (TitleImp) service;
        int titlenumber = pTitleImp.getServiceNumber();

        for (int i=0; i < m_oLocator.length; i++)
        {
            if (m_oLocator[i].toExternalForm().startsWith("bd://")) {
                // A locator that fails to parse is skipped.
                try {
                    BDLocator bdLocatorObj = new BDLocator(m_oLocator[i].toExternalForm());
                    int nLocatornumber = bdLocatorObj.getTitleNumber();
                    if (nLocatornumber == titlenumber) {
                        return true;
                    }
                } catch (org.davic.net.InvalidLocatorException ex) {
                } 
            }
        }
        return false;
    }
}
