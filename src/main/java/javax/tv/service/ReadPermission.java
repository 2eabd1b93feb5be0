package javax.tv.service;

import java.io.Serializable;
import java.security.Permission;

import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

//TV 기능 내개발자가 프로그래밍 할 수 있는 클래스
//locator 에 대한 SI read permission 을 나타낸다.

public final class ReadPermission extends java.security.Permission implements
    java.io.Serializable {

    private static final long serialVersionUID = -7772348759811786076L;

    // ReadPermission 클래스의 locator 필드
    private String           m_szLocator = null;

    // Creates an ReadPermission object
    public ReadPermission (Locator locator) {
        super("ReadPermission");
        if (locator == null) {
            // A null locator becomes the wildcard "*", which implies every other ReadPermission.
            m_szLocator = "*"; 
            return;
        }
        
        m_szLocator = locator.toExternalForm();
    }

    // Creates an ReadPermission string
    public ReadPermission (String locator, String actions) {
        super("ReadPermission"); //TV 기능 permission 임을 나타내기 위해 "ReadPermission" 스트링을 permission 이름 인자값으로 넣어 상위 생성자를 호출한다.
        // A null locator string throws NullPointerException here, unlike the Locator constructor.
        if (locator.equals("*")) {
            m_szLocator = "*"; 
            return;
        }

        // BDLocator 로 변환 가능하면 그 외부 형식으로 정규화한다.
        try {
            // Two spellings of one BD locator end up with the same stored string, so equals and
            // implies treat them alike. Strings that are not BD locators are kept as given.
            m_szLocator = new BDLocator(locator).toExternalForm();
        } catch ( InvalidLocatorException e ) {
            m_szLocator = locator;
        }
    }

    // 주어진 객체가 이 ReadPermission 클래스의 인스턴스인지 검사한다.
    // ReadPermission 클래스는 Permission 클래스의 equals 를 오버라이딩 하여 ReadPermission 클래스의 모든 인스턴스들이 name 값이 같기 때문에 생기는 오류를 막기 위해 locator 필드와 함께 비교한다.
    public boolean equals(Object obj) {
        if ( obj instanceof ReadPermission ) {
            ReadPermission perm = (ReadPermission) obj;
            // The wildcard equals only another "*". Only implies gives it match-everything
            // meaning.
            if ( m_szLocator.equals(perm.m_szLocator) ) {
                return true;
            }
        }
        return false;
    }
    
    // Read permission 는 action 을 가지지 않으므로(즉, read only), 빈 스트링("")을 반환한다.
    public String getActions() {
        return ""; 
    }

    //Permission 클래스의 implies(Permission perm) abstract 메소드가 구현된 것이다.
    // Checks permission
    public boolean implies(Permission perm) {
        if (null == perm) {
            // A null argument throws rather than returning false.
            throw new NullPointerException();
        }

        if (perm instanceof ReadPermission) {
            String f = ((ReadPermission) perm).m_szLocator;
            // Matching is by exact string only, with no prefix or partial matching.
            if (m_szLocator.equals("*")) {
                return true;
            } else if (m_szLocator.equals(f)) {
                return true;
            }
        }
        return false;
    }

    // 이 Permission 클래스의 해쉬코드값을 반환 
    // Permission 클래스의 equals 를 오버라이딩 하였으므로 hashCode 메소드도 equals 에 따라 오버라이딩 해준다.
    public int hashCode() {
        // All instances share the name, so they all hash alike. This stays consistent with equals.
        return this.getName().hashCode();
    }
}
