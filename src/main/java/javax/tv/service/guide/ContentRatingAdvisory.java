package javax.tv.service.guide;

import javax.tv.service.SIException;

//content rated 정보와 rating이 어떤 dimensions의 조합에 의존하는 지에 대한 정보를 다루는 메소드 정의

public interface ContentRatingAdvisory {
    //Rating 값에 매핑되는 display 텍스트를 반환
    String getDisplayText();
    //주어진 dimension에서 나온 Rating 값에 해당하는 display text를 반환
    String getRatingLevelText(String name) throws SIException;
    //Rating dimension 이름을 배열 형태로 반환
    String[] getDimensionNames();
    //content 의 등급이 부모가 설정한 rating value 보다 높은 지 확인
    boolean exceeds();
    //주어진 dimension 에 대한 rating level 반환
    short getRatingLevel(String name) throws SIException;
}
