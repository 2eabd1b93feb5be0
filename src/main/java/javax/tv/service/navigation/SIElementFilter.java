/*
 * Decides whether a title-backed service contains a given play list or play item. The constructor
 * accepts the element only if its locator's external form parses as a BDLocator, then stores it.
 * accept later compares play list ids taken from that element against the ids returned by the
 * title's getPlayLists. Services that are not TitleImp, and elements that are neither PlayList nor
 * PlayItem, are rejected.
 */
package javax.tv.service.navigation;

import com.cl.bdj.titleinfo.PlayItemImp;
import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.service.SIElement;
import javax.tv.service.Service;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.davic.net.InvalidLocatorException;

//주어진 SI element(PlayList 또는 PlayItem)를 포함하는 service 만 통과시키는 필터.
public final class SIElementFilter extends ServiceFilter {

    private SIElement m_oSIElement = null;

    public SIElementFilter(SIElement sie) throws FilterNotSupportedException {
        super();
    
        if (null == sie) {
            throw new NullPointerException();
        } else {
            try {
                // The parsed locator is discarded; building it only checks that the locator is a
                // valid BD locator, and a parse failure becomes FilterNotSupportedException.
                BDLocator bdLocatorObj = new BDLocator(sie.getLocator().toExternalForm());
            } catch (InvalidLocatorException ex) {
                throw new FilterNotSupportedException();
            } 
        }
        
        m_oSIElement = sie;
    }

    //SIElement instance of a SIElementFilter 를 반환한다.
    public SIElement getFilterValue() {
        return m_oSIElement;
    }
    
    //Service instance 가 필터와 match 하는지 체크한다.
    public boolean accept(Service service) {
        if ( service == null ) {
            throw new NullPointerException();
        } else if ( !(service instanceof TitleImp)) {
            return false;
        }
    
        TitleImp pTitleimp = (TitleImp) service;
        // A play list matches when any play list of the title has the same id; an empty array
        // yields false.
        if ( m_oSIElement instanceof PlayList ){
            PlayList pCurPlayListObj = (PlayList) m_oSIElement;
            int nCurPlayListId = pCurPlayListObj.getId();
            PlayList [] pPlayListArray = pTitleimp.getPlayLists();
            for (int i = 0; i<pPlayListArray.length; i++) {
                if ((pPlayListArray[i].getId()) == nCurPlayListId) {
                    return true;
                }
            }            
        } else if ( m_oSIElement instanceof PlayItem) {
            // PlayItem 이 속한 PlayList 의 이름은 숫자 id 이다.
            PlayItem pCurPlayItemObj = (PlayItem) m_oSIElement;
            PlayItemImp pPlayItemImp = (PlayItemImp) pCurPlayItemObj;
            String szPLName = pPlayItemImp.getPlayListName();
            // The name is parsed as a long and then narrowed to int, e.g. "00012" gives 12, which
            // matches a title play list whose getId is 12.
            int nCurPlayListId = (int) Long.parseLong(szPLName);
            PlayList [] pPlayListArray = pTitleimp.getPlayLists();
            for (int i = 0; i<pPlayListArray.length; i++) {
                if ((pPlayListArray[i].getId()) == nCurPlayListId) {
                    return true;
                }
            }            
        } else {
            return false;
        }
        return false;
    }  
}
