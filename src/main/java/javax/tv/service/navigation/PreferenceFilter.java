package javax.tv.service.navigation;

import javax.tv.service.Service;

//ServiceList 객체를 얻기 위해 필요한 객체를 의미한다.
//filterService(javax.tv.service.navigation.ServiceFilter) 구현을 위한 PreferenceFilter 객체를 얻기위해 SIManager 의 메소드 사용
public final class PreferenceFilter extends ServiceFilter{

    /**
     * No name is accepted: null gives NullPointerException and anything else
     * IllegalArgumentException.
     */
    public PreferenceFilter (FavoriteServicesName oPferenceFilterName) {
        super();
        if (null == oPferenceFilterName) {
            throw new NullPointerException();
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    //Service 가 필터를 통과하는지 체크한다.
    public boolean accept(Service service) {
        // Every service is rejected.
        return false;
    }

    //시스템에 있는 모든 preference filter name 이나 filter expression 들을 얻는다.
    public static FavoriteServicesName[] listPreferences() {
        // An empty array, never null.
        return new FavoriteServicesName[0];
    }

    //적용되는 filter expression preference 를 돌려준다.
    public FavoriteServicesName getFilterValue() {
        return null;
    }
}
