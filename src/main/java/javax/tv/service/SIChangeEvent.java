package javax.tv.service;

import java.util.EventObject;

//SI 에 변화가 생겼음을 알리는 이벤트의 기본 클래스.

public abstract class SIChangeEvent extends java.util.EventObject {

    //이 이벤트의 직렬화를 위한 유일 고유 id
    private static final long serialVersionUID = -6850804085970737057L;
  
    // change type
    private SIChangeType m_oSIChangeType = null;
      
    // service 정보 element
    private SIElement    m_oSIElement = null;

    // event 와 관련된 object (실제 source)
    private Object       m_oSource = null;

    /**
     * The super constructor rejects a null source with IllegalArgumentException. A null change
     * type or element is accepted and returned as is.
     */
    public SIChangeEvent(Object  source,
                   SIChangeType  changeType,
                      SIElement  element) {
        super(source);
        m_oSource = source;
        m_oSIChangeType = changeType;
        m_oSIElement = element;
    }

    // 변화된 SI element 를 반환한다.
    public SIElement getSIElement() {
        return m_oSIElement;
    }


    // 발생한 SI change 의 타입을 반환한다.
    public SIChangeType getChangeType() {
        return m_oSIChangeType;
    }

    // 이 이벤트가 발생한 곳을 반환한다. (실제 source)
    public Object getSource() {
        // Returns the field set at construction.
        return m_oSource;
    }
}
