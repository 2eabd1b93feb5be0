/*
 * Keeps one process-wide registry that maps path strings to remote objects exported by xlets, and
 * hands other xlets cross-xlet references to them. Binding keys are "/org/app/name" built from the
 * binding xlet's properties, and each entry records the object with the context and thread group
 * of the thread that bound it. On lookup, wrapOrCopy returns the raw object to its owner and a
 * dynamic proxy to anyone else. Calls on a proxy run on a new thread in the owner's thread group,
 * and arguments, results and exceptions pass through the same wrapOrCopy rules: remote objects are
 * proxied and serializable values are deep-copied through the receiver's class loader. All map
 * access is synchronized on the map itself.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import javax.tv.xlet.XletContext;

public final class IxcRegistryImpl{
    private static IxcRegistryImpl m_Instance = null;
    private static final Object m_InstanceLock = new Object();

    /**
     * Creates the single instance lazily under m_InstanceLock, so concurrent first calls all get
     * the same registry.
     */
    public static final IxcRegistryImpl getInstance(){
        synchronized(m_InstanceLock){
            if (null == m_Instance)
                m_Instance = new IxcRegistryImpl();
        }
        return m_Instance;
    }
    /**
     * Maps a full binding path (xlet prefix plus name) to a WrappedRemoteObj; every method that
     * reads or changes it synchronizes on the map.
     */
    private final HashMap m_RemoteObjectMap = new HashMap();


    /**
     * Binds from a disposed xlet are ignored without error. The key is the xlet prefix plus name:
     * with dvb.org.id "1", dvb.app.id "2" and name "svc" the key is "/1/2/svc". A duplicate key
     * raises AlreadyBoundException and leaves the existing entry in place.
     */
    public void bind(XletContext xletContext,String name,Remote stub)throws AlreadyBoundException{
        MainXletContext xcontext = (MainXletContext)xletContext;
        //if the xlet is destroyed
        if (xcontext.isDisposed())
            return;

        if (xletContext == null || name == null || stub == null)
            throw new NullPointerException();

        String xletPath = xletPath(xletContext);
        String path = new StringBuffer().append(xletPath).append(name).toString();	        
        // The check and the insert happen under one lock, so two binds of the same path cannot
        // both succeed.
        synchronized(m_RemoteObjectMap){
        if (m_RemoteObjectMap.containsKey(path)){
                throw new AlreadyBoundException();
            }
        // The wrapper takes its owner from the calling thread's current context, not from the
        // xletContext argument.
        WrappedRemoteObj remoteObj = new WrappedRemoteObj(stub);
        m_RemoteObjectMap.put(path,remoteObj);
        }
    }

    /**
     * Returns the paths bound by all xlets; the array is sized and filled under the same lock, so
     * its length matches the map.
     */
    public String[] list(XletContext xletContext){
        synchronized(m_RemoteObjectMap){
        String keys[] = new String[m_RemoteObjectMap.size()];
        int i=0;
        // The loop body is empty; each iteration stores the next key in the update clause.
        for(Iterator it = m_RemoteObjectMap.keySet().iterator();it.hasNext();keys[i++]=(String)it.next());
        return keys;
        }
    }
/*
Returns a reference, a stub, for the remote object associated with the specified name.
*/
    public Remote lookup(XletContext xletContext,String name)throws NotBoundException,RemoteException{
        // name must be a full path whose first part is empty and whose second and third parts
        // parse as hex ids, as in "/1a/2b/svc". Fewer than three parts or a non-hex id gives
        // IllegalArgumentException.
        try{
            String parts[] = StringUtil.split(name,'/');
            if (parts.length < 3 || !parts[0].equals(""))
                throw new IllegalArgumentException();

            long orgId = Long.parseLong(parts[1],16);
            long appId = Long.parseLong(parts[2],16);
        }catch(NumberFormatException e){
            throw new IllegalArgumentException();
        }
        WrappedRemoteObj bound;
        // Unlike bind, the name is used as the whole key with no prefix added, so a lookup can
        // reach any xlet's bindings.
        synchronized(m_RemoteObjectMap){
            if (!m_RemoteObjectMap.containsKey(name)){
                throw new NotBoundException();
            }
            bound = (WrappedRemoteObj)m_RemoteObjectMap.get(name);
        }
        // The stored wrapper is converted for the caller: the owner gets the raw object, and any
        // other xlet gets a proxy.
        return (Remote)wrapOrCopy(bound,xletContext);
    }

/*
Rebinds the specified name to a new remote object.
*/
    public void rebind(XletContext xletContext,String name,Remote stub){
        // Runs unbind and then bind, swallowing NotBoundException (nothing bound yet) and
        // AlreadyBoundException, so rebind never throws either checked exception.
        if (xletContext == null || name == null || stub == null)
            throw new NullPointerException();
        try{
            unbind(xletContext,name);
        }catch(NotBoundException ne){}
        try{
            bind(xletContext,name,stub);
        }catch(AlreadyBoundException ae){}
    }

    /**
     * Drops every binding whose key starts with this xlet's "/org/app/" prefix, removing through
     * the iterator so the map is not changed behind it.
     */
    public void removeBinding(MainXletContext xcontext){
        String xletPath = xletPath(xcontext);
        synchronized(m_RemoteObjectMap){
        for(Iterator it = m_RemoteObjectMap.keySet().iterator();it.hasNext();) {
            if (((String)it.next()).startsWith(xletPath)){
                it.remove();
            }
        }
        }
    }

    /**
     * Builds the key the same way bind does, so a caller can only remove names under its own
     * prefix.
     */
    public void unbind(XletContext xletContext,String name)throws NotBoundException{
        if (xletContext == null || name == null)
            throw new NullPointerException();

        String xletPath = xletPath(xletContext);
        String path = new StringBuffer().append(xletPath).append(name).toString();	        
        synchronized(m_RemoteObjectMap){
        if (!m_RemoteObjectMap.containsKey(path))
            throw new NotBoundException();
        
        m_RemoteObjectMap.remove(path);
        }
    }

    /**
     * Pairs the exported object with its owner's context, which decides on lookup whether to hand
     * back the raw object, and the owner's thread group, which hosts the threads that run proxied
     * calls.
     */
    private class WrappedRemoteObj{
        final Remote m_obj;
        final MainXletContext m_context;
        final ThreadGroup m_group;
        public WrappedRemoteObj(Remote obj){
            m_obj = obj;
            m_context = MainXletContext.getCurrentContext();
            m_group = MainXletContext.getCurrentContext().getThreadGroup();			
        }
    }
    
    /**
     * Resolves classes through a given loader first, so a deep copy comes out as the receiving
     * xlet's classes; names that loader cannot find fall back to default resolution.
     */
    private static class ReloadingObjectInputStream extends ObjectInputStream
    {
        private final IxcRegistryImpl registry;
        private ClassLoader m_ClassLoader = null;
          
        public ReloadingObjectInputStream(IxcRegistryImpl registry,ClassLoader cl, InputStream in)
            throws IOException
        {
          super(in);
          this.registry = registry;
          m_ClassLoader = cl;
        }
      
        protected Class resolveClass(ObjectStreamClass objectStreamClass)
            throws IOException, ClassNotFoundException
        {
            try
            {
                // Passing false means the class is loaded without running its static initializers.
                return Class.forName(objectStreamClass.getName(), false, m_ClassLoader);
            }
            catch (ClassNotFoundException e)
            {
                Class clazz = super.resolveClass(objectStreamClass);
                if (clazz != null)
                    return clazz;
                throw e;
            }
        }
      
    }


    /**
     * Serializes obj to a byte buffer and reads it back through ReloadingObjectInputStream with
     * cl, giving an independent copy whose classes come from cl. The stream is closed in finally
     * so all bytes are flushed before toByteArray.
     */
    private Serializable deepCopy(ClassLoader cl,
                                  Serializable obj)throws IOException,ClassNotFoundException{
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bout);

        try
          {
            out.writeObject(obj);
          }
        finally
          {
            out.close();
          }

        ObjectInputStream in =
          new ReloadingObjectInputStream(this,cl, new ByteArrayInputStream(bout.toByteArray()));
        return (Serializable)in.readObject();
    }

    /**
     * Class objects cached on first use in validRemote.
     */
    static Class remoteExceptionClass = null;
    static Class remoteClass = null;

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
     * exception.
     */
    static Class classForName(String name){
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Accepts a class only if every public method of each interface it directly implements
     * declares RemoteException or a subclass, takes only primitive, Serializable or
     * Remote-interface parameters, and returns void, a primitive, a Serializable or a Remote
     * interface. For example, "int add(int a) throws RemoteException" passes, while the same
     * method without the throws clause fails. A class with no interfaces passes.
     */
    private boolean validRemote(Class objectClass){
        Class[] ifs = objectClass.getInterfaces();
        for(int i=0;i<ifs.length;i++){
            Method[] declaredMethods = ifs[i].getMethods();
            for(int j=0;j<declaredMethods.length;j++){
                Method declaredMethod = declaredMethods[j];
                
                Class[] exceptionTypes = declaredMethod.getExceptionTypes();
                boolean ok = false;
                for(int k=0;k<exceptionTypes.length;k++)					
                    if ((remoteExceptionClass!=null?remoteExceptionClass:(remoteExceptionClass=classForName("java.rmi.RemoteException"))).isAssignableFrom(exceptionTypes[k]))
                        ok = true;
                if (!ok)
                    return false;

                Class[] paragmTypes = declaredMethod.getParameterTypes();
                for(int k=0;k<paragmTypes.length;k++){
                    // A Remote-typed parameter must be declared as an interface, since
                    // java.lang.reflect.Proxy can only implement interfaces.
                    if ((remoteClass!=null?remoteClass:(remoteClass=classForName("java.rmi.Remote"))).isAssignableFrom(paragmTypes[k])){
                        if (!paragmTypes[k].isInterface())
                            return false;
                    }
                    else {
                        if (!(paragmTypes[k].isPrimitive() || java.io.Serializable.class.isAssignableFrom(paragmTypes[k])))
                            return false;
                    }						
                }

                Class returnType = declaredMethod.getReturnType();
                if ((remoteClass!=null?remoteClass:(remoteClass=classForName("java.rmi.Remote"))).isAssignableFrom(returnType)){
                    if (!returnType.isInterface())
                        return false;
                }
                else if (!(returnType.isPrimitive()|| returnType.equals(void.class) || java.io.Serializable.class.isAssignableFrom(returnType)))
                    return false;
            }
        }
        return true;
    }

    /**
     * Avoids double wrapping. A proxy made by this registry is unwrapped to the original object
     * when it goes back to its owner and passed along unchanged otherwise; any other Remote is
     * wrapped with the current context as owner and then converted.
     */
    private Object wrapIfNotProxied(Remote obj,XletContext toCtx)throws RemoteException{
        if (Proxy.isProxyClass(obj.getClass()) && 
            Proxy.getInvocationHandler(obj) instanceof RemoteObjectInvocationHandler){
            RemoteObjectInvocationHandler handler = (RemoteObjectInvocationHandler)Proxy.getInvocationHandler(obj);
            if (handler.m_remoteObj.m_context == toCtx) //destination xlet
                return handler.m_remoteObj.m_obj;
            else
                return obj;
        }
        else
            return wrapOrCopy(new WrappedRemoteObj(obj),toCtx);
    }

    /**
     * The owner gets the raw object back. Another xlet gets a Proxy over the object's direct
     * interfaces, created in the receiver's loader after validRemote approves the class; otherwise
     * a RemoteException is thrown.
     */
    private Object wrapImportedObject(WrappedRemoteObj obj,XletContext toCtx)throws RemoteException{
        if (toCtx == obj.m_context)
            return obj.m_obj;
        else if(validRemote(obj.m_obj.getClass())){
            RemoteObjectInvocationHandler handler = new RemoteObjectInvocationHandler(obj);
            ClassLoader cl = ((MainXletContext)toCtx).getClassLoader();
            Class[] ifs = obj.m_obj.getClass().getInterfaces();
            for(int i=0;i<ifs.length;i++)
                try {
                    // Each interface is reloaded by name in the receiving xlet's loader, so the
                    // proxy implements types that xlet can cast to; if a name cannot be found, the
                    // original interface is kept.
                    ifs[i] = cl.loadClass(ifs[i].getName());
                }
                catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
            return (Remote)Proxy.newProxyInstance(cl, ifs, handler);
        }
        else
            throw new java.rmi.RemoteException("invalid Remote, can't generate stub class");
    }

    /**
     * Holds the conversion rule used for lookups, arguments, results and exceptions. null stays
     * null, Remote objects and wrappers become proxies or raw objects, Serializable values are
     * deep-copied into toCtx's loader, and anything else trips an assertion and yields null.
     * Remote is tested first, so an object that is both Remote and Serializable is proxied, not
     * copied.
     */
    private Object wrapOrCopy(Object obj,XletContext toCtx)throws RemoteException{
        if (null == obj)
            return null;
        else if (obj instanceof Remote)
            return wrapIfNotProxied((Remote)obj,toCtx);
        else if (obj instanceof WrappedRemoteObj)
            return wrapImportedObject((WrappedRemoteObj)obj,toCtx);
        else if (obj.getClass().isPrimitive() || 
                  obj.getClass().equals(Void.TYPE))
            return obj;
        else if (obj instanceof java.io.Serializable){ //common case, non-remote serializable object
            //deep copy the object
            try{
                ClassLoader cl = ((MainXletContext)toCtx).getClassLoader();
                return deepCopy(cl,(Serializable)obj);
            }catch(Exception ex){
                ex.printStackTrace();
                // Any copy failure reaches the caller as a RemoteException carrying the original
                // cause.
                throw new RemoteException("exception when serialization/deserialization",ex);
            }
        }
        else{
            BDJAssert.doAssert(false);
            return null;
        }
    }

    /**
     * Builds "/" + org id + "/" + app id + "/" from the xlet's dvb.org.id and dvb.app.id
     * properties; bind, unbind and removeBinding all share this prefix.
     */
    private String xletPath(XletContext xletContext){
        StringBuffer sb = new StringBuffer();
        return  sb.append("/").
            append((String)xletContext.getXletProperty("dvb.org.id")).
            append("/").
            append((String)xletContext.getXletProperty("dvb.app.id")).
            append("/").toString();
    }

    /**
     * Handles calls on each cross-xlet proxy; every call is packed into a RemoteMethod and run on
     * a separate thread in the owner's thread group.
     */
    private class RemoteObjectInvocationHandler implements InvocationHandler{
        public WrappedRemoteObj m_remoteObj = null;

        public RemoteObjectInvocationHandler(WrappedRemoteObj remoteObj){
            m_remoteObj = remoteObj;
        }

        /**
         * Holds one call's state: it is built on the caller's thread, which converts the arguments
         * into the callee's context, run on a thread in the callee's group, then read by invoke
         * after join.
         */
        public class RemoteMethod implements Runnable{
            final Method m_methodInCallee;
            /**
             * Initialized when the RemoteMethod is constructed, which happens on the calling
             * thread, so this is the caller's context.
             */
            final MainXletContext m_callerContext = MainXletContext.getCurrentContext();
            final MainXletContext m_calleeContext;
            Object m_argsInCallee[] = new Object[0];
            Object m_retInCaller;
            Exception m_exception;
            boolean m_finished;

            /**
             * Both loaders load the declaring class by name, and the callee method at the same
             * index in getDeclaredMethods is taken, which depends on both arrays listing methods
             * in the same order. The lookup runs between enterMiddleWare and a matching
             * leaveMiddleWare in finally.
             */
            private Method findMethodInCallee(Method methodInCaller){
                BDJSecurityManager.getInstance().enterMiddleWare();
                try{
                    String className = methodInCaller.getDeclaringClass().getName();
                    ClassLoader callerClassLoader = m_callerContext.getClassLoader();
                    ClassLoader calleeClassLoader = m_calleeContext.getClassLoader();
                    java.lang.reflect.Method[] methodInCaller_s = callerClassLoader.loadClass(className).getDeclaredMethods();
                    java.lang.reflect.Method[] methodInCallee_s = calleeClassLoader.loadClass(className).getDeclaredMethods();

                    for(int i=0;i<methodInCaller_s.length;i++ )
                        if (methodInCaller_s[i].equals(methodInCaller))
                            return methodInCallee_s[i];
                }catch(SecurityException ex){
                    ex.printStackTrace();
                }catch(ClassNotFoundException ex1){
                    ex1.printStackTrace();
                }
                finally{
                    BDJSecurityManager.getInstance().leaveMiddleWare();
                }

                BDJAssert.doAssert(false,"can't find coresponding method in callee");
                return null;
            }

            /**
             * Arguments are converted to the callee's side before the thread starts; a null argu
             * leaves the empty array, which Method.invoke accepts for a no-argument method.
             */
            public RemoteMethod(Method methodInCaller,MainXletContext callee,Object argu[])throws RemoteException{
                m_calleeContext = callee;
                m_methodInCallee = findMethodInCallee(methodInCaller);

                if (null != argu){
                    m_argsInCallee = new Object[argu.length];
                    for(int i=0;i<argu.length;i++){
                        //convert
                        m_argsInCallee[i] = wrapOrCopy(argu[i],m_calleeContext);
                    }
                }
                m_retInCaller = null;
                m_exception = null;
                m_finished = false;
            }


            /**
             * run asserts that the current context is the callee's. The result is converted back
             * for the caller, and exceptions are stored rather than thrown. m_finished is set in
             * finally, and invoke treats a false value as the callee having gone away.
             */
            public void run(){
                Object retUnwrapped = null;
                BDJAssert.doAssert(MainXletContext.getCurrentContext()==m_calleeContext);
                try{
                    retUnwrapped = m_methodInCallee.invoke(m_remoteObj.m_obj,
                                                           m_argsInCallee);
                    //convert
                    m_retInCaller = wrapOrCopy(retUnwrapped,m_callerContext);
                }
                catch(IllegalArgumentException ex){
                    // On an argument mismatch, logs the target class, method name, parameter types
                    // and argument classes before storing the exception.
                    BDJTrace.info("RemoteObj="+
                        m_remoteObj.m_obj.getClass().getName());
                    BDJTrace.info("MethodName="+m_methodInCallee.getName());
                    for(int i=0;i<m_methodInCallee.getParameterTypes().length;i++)
                        BDJTrace.info("ParameterType["+i+"]="+m_methodInCallee.getParameterTypes()[i]);
                    for(int i=0;i<m_argsInCallee.length;i++)
                        BDJTrace.info("Argu["+i+"]="+m_argsInCallee[i].getClass().getName());

                    m_exception = ex;
                }
                catch(IllegalAccessException ex){
                    m_exception = ex;
                }
                catch(InvocationTargetException ex){
                    try{
                        // The InvocationTargetException itself is copied into the caller's loader,
                        // so its cause arrives as a caller-side object; invoke unwraps it later.
                        m_exception =(java.lang.Exception)wrapOrCopy( ex,m_callerContext);
                    }
                    catch(java.rmi.RemoteException ie){
                        m_exception = ie;
                    }
                }
                catch(java.rmi.RemoteException ex){
                    m_exception = ex;
                }
                catch(RuntimeException ex){
                    m_exception = ex;
                }                
                finally{
                    m_finished = true;
                }
            }
        }
        /**
         * Refuses the call once the owning xlet is disposed, otherwise runs it on a new thread in
         * the owner's thread group, and join blocks the caller until that thread ends. A stored
         * InvocationTargetException is unwrapped so the caller sees the callee's own exception;
         * other stored exceptions are rethrown as they are.
         */
        public Object invoke(Object proxy,Method methodInCaller,Object argu[])throws Throwable{

            if (null == m_remoteObj.m_context ||
                m_remoteObj.m_context.isDisposed())
                throw new java.rmi.RemoteException("object owner has been destoryed");
            RemoteMethod r = new RemoteMethod(methodInCaller,
                                              m_remoteObj.m_context,
                                              argu);
            Thread t = new Thread(m_remoteObj.m_group,r,"Remote Method runner");
            t.start();
            t.join();
            if (!r.m_finished)
                throw new java.rmi.RemoteException("remote method terminate, receiver xlet is destoryed during execution");
            if (null != r.m_exception ){
                if (r.m_exception instanceof InvocationTargetException)
                    throw ((java.lang.reflect.InvocationTargetException)(r.m_exception)).getTargetException();
                else
                    throw r.m_exception;
            }
            else
                return r.m_retInCaller;
        }
    }
}
