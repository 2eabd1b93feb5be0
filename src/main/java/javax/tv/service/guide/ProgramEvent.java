package javax.tv.service.guide;

import java.util.Date;

import javax.tv.service.SIElement;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.Service;

//인터렉티브 디지털 TV 프로그램, 콘텐츠 안내에 사용되는 정적 정보 전달 메소드
//ProgramEvent 객체는 각 Service 객체에 대한 주어진 시간 간격 동안의 활성된 content 에 대한 정보를 캡슐화한다. 
public interface ProgramEvent extends SIElement {
    //프로그램의 이름을 텍스트 포맷으로 반환
    String getName();

    //인스턴스에 의해 표현되어지는 프로그램의 종료 시간을 나타낸다.
    java.util.Date getEndTime();

    //인스턴스에 의해 표현되어지는 프로그램의 최초 시작 시간을 돌려준다.
    java.util.Date getStartTime();

    //프로그램에 포함된 오디오, 비디오, 데이터 또는 다른 component 에 대한 더 자세한 정보를 알아야 하는 경우 사용한다.
    SIRequest retrieveComponents(SIRequestor requestor);

    //이 프로그램의 설명 정보를 얻어온다. 
    SIRequest retrieveDescription(SIRequestor requestor);

    //이 program 과 관련된 Service instance 를 반환한다.
    Service getService();

    //현재 프로그램의 등급 조건과 그것을 적용할 시청자, 컨텐츠 등을 반환한다.
    ContentRatingAdvisory getRating();

    //이 프로그램의 재생 시간을 반환함
    long getDuration();
}
