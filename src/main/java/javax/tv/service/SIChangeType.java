package javax.tv.service;

/*
  SIChangeEvent 에서 event 내용을 나타낼 때 사용된다.
*/

public class SIChangeType {
    //service 위치가 생겼을 때
    public static final SIChangeType ADD = new SIChangeType("ADD");

    //service 가 사라졌을 때
    public static final SIChangeType REMOVE = new SIChangeType("REMOVE");

    //이미 생성된 service 의 정보가 변경되었을 때
    public static final SIChangeType MODIFY = new SIChangeType("MODIFY");

    private String m_szTypeName = null;

    /**
     * Protected, so subclasses can add types. Without an equals override, types compare by
     * reference to these constants.
     */
    protected SIChangeType(String typeName) {
        if ( typeName == null ) {
            throw new NullPointerException();
        }
        //service change 를 구분하기 위한 string
        m_szTypeName = typeName;
    }

    /**
     * Never null, because the constructor rejects null.
     */
    public String toString() {
        return m_szTypeName;
    }
}
