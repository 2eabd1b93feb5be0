package javax.tv.service;

//Type 의 enumeration 을 나타내는 클래스. 
//SIManager 에서 어떤 standard system가 SI 에 사용되어 있는 지 알수 있다.
public class ServiceInformationType {
  
    //DVB SI 형식을 나타낸다.
    public static final ServiceInformationType DVB_SI = new ServiceInformationType("DVB_SI");
    //알 수 없는 SI 형식을 나타낸다.
    public static final ServiceInformationType UNKNOWN = new ServiceInformationType("UNKNOWN");
    //SCTE SI 형식을 나타낸다.
    public static final ServiceInformationType SCTE_SI = new ServiceInformationType("SCTE_SI");
    //ATSC PSIP 형식을 나타낸다.
    public static final ServiceInformationType ATSC_PSIP = new ServiceInformationType("ATSC_PSIP");
  
    //service information 타입 명을 string 으로 나타내기 위해 정의한 변수
    String m_szTypeName = null;

  
    // Creates a ServiceInformationType object
    protected ServiceInformationType ( String typeName ) {
        // Rejecting null keeps toString from returning null.
        if ( typeName == null ) {
            throw new NullPointerException();
        }
        // Without an equals override, types compare by reference to the public constants. The
        // field is package-visible.
        m_szTypeName = typeName;
    }
  
    // typeName 반환
    public String toString() {
        return m_szTypeName;
    }
}
