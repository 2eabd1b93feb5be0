package javax.tv.service.navigation;

import javax.tv.service.SIElement;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;

//Perceivable information 의 기본 unit을 나타낸다(video, audio, data)
public interface ServiceComponent extends SIElement, SIRetrievable {
  
    //컴퓨넌트의 이름을 리턴한다.
    String getName();
  
    //컴퓨넌트의 부가정보가 되는 텍스트 정보가 있는 경우, 가져올 수 있다.
    String getAssociatedLanguage();

    //컴퓨넌트가 주어진 연결에 디코딩을 직접적으로 도움이 되는 stream type 을 가져올 수 있다.
    StreamType getStreamType();

    //이 컴퓨넌트가 속한 service 를 리턴한다.
    Service getService();
}
