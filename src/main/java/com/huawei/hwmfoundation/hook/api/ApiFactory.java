package com.huawei.hwmfoundation.hook.api;

import android.app.Application;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Api Factory
 */
public class ApiFactory {
    private static final String TAG = ApiFactory.class.getSimpleName();

    /**
     * Single instance
     */
    private static final ApiFactory sApiFactory = new ApiFactory();

    /**
     * api instance map table
     */
    private final Map<String, Object> apiInstances = new ConcurrentHashMap<>();

    /**
     * Releasable api instance map table
     */
    private final Map<String, Object> apiReleasableInstances = new ConcurrentHashMap<>();

    /**
     * cache instance map table
     */
    private final Map<String, Object> cacheInstances = new ConcurrentHashMap<>();

    /**
     * constructor
     */
    private ApiFactory() {
    }

    /**
     * get instance
     *
     * @return Api Factory
     */
    public static ApiFactory getInstance() {
        return sApiFactory;
    }

    /**
     * 获取不可被释放的单粒api
     *
     * @param serviceType 服务类型
     * @param needHook    是否需要代理
     * @return 返回代理或实例
     */
    public <T extends UnClearableApi> T getApiInstance(Class<T> serviceType, boolean needHook) {
        return getApiInstance(serviceType, null, null, needHook, apiInstances);
    }

    /**
     * 获取不可被释放的单粒api
     *
     * @param serviceType 服务类型
     * @param application 上下文
     * @param needHook    是否需要代理
     * @return 返回代理或实例
     */
    public <T extends UnClearableApi> T getApiInstance(Class<T> serviceType, Application application, boolean needHook) {
        return getApiInstance(serviceType, application, null, needHook, apiInstances);
    }

    /**
     * 获取不可被释放的单粒api
     *
     * @param serviceType 服务类型
     * @param application 上下文
     * @param uuid        UUID
     * @param needHook    是否需要代理
     * @return 返回代理或实例
     */
    public <T extends UnClearableApi> T getApiInstance(
            Class<T> serviceType, Application application, String uuid, boolean needHook) {
        return getApiInstance(serviceType, application, uuid, needHook, apiInstances);
    }

    /**
     * 获取可被释放的单粒api
     *
     * @param serviceType 服务类型
     * @param needHook    是否需要代理
     * @return 返回代理或实例
     */
    public <T extends ClearableApi> T getApiReleasableInstance(Class<T> serviceType, boolean needHook) {
        return getApiInstance(serviceType, null, null, needHook, apiReleasableInstances);
    }

    /**
     * 获取可被释放的单粒api
     *
     * @param serviceType 服务类型
     * @param application 上下文
     * @param needHook    是否需要代理
     * @return 返回代理或实例
     */
    public <T extends ClearableApi> T getApiReleasableInstance(
            Class<T> serviceType, Application application, boolean needHook) {
        return getApiInstance(serviceType, application, null, needHook, apiReleasableInstances);
    }

    /**
     * Releasable variant with a uuid; a cached WithUuidApi holding a different uuid is replaced by
     * a new instance.
     */
    public <T extends ClearableApi> T getApiReleasableInstance(
            Class<T> serviceType, Application application, String uuid, boolean needHook) {
        return getApiInstance(serviceType, application, uuid, needHook, apiReleasableInstances);
    }

    /**
     * 获取缓存对象实例
     *
     * @param serviceType 服务类型
     * @param application 上下文
     * @param <T>         泛型
     * @return T
     */
    public <T> T getCacheInstane(Class<T> serviceType, Application application) {
        return getApiInstance(serviceType, application, null, false, cacheInstances);

    }

    /**
     * 获取缓存对象实例
     *
     * @param serviceType 服务类型
     * @param application 上下文
     * @param uuid        UUID
     * @param <T>         泛型
     * @return T
     */
    public <T> T getCacheInstane(Class<T> serviceType, Application application, String uuid) {
        return getApiInstance(serviceType, application, uuid, false, cacheInstances);
    }

    /**
     * 释放缓存对象实例
     */
    public synchronized void releaseCacheInstance() {
        // Drops all cache entries without calling onClear on any of them.
        cacheInstances.clear();
    }

    /**
     * 释放可释放的对象实例
     */
    public synchronized void releaseApiInstanceReleasable() {
        // An explicit iterator lets each entry be removed during the walk, which ConcurrentHashMap
        // iterators support.
        Iterator<Map.Entry<String, Object>> iterator = apiReleasableInstances.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object obj = entry.getValue();
            // A proxy counts here only if the service class's own declared interfaces include
            // ClearableApi or a subinterface of it; onClear then goes through HookHandler. Other
            // entries are removed without onClear.
            if (obj instanceof ClearableApi) {
                ((ClearableApi)obj).onClear();
            }

            iterator.remove();
        }
    }

    /**
     * 释放缓存对象实例
     *
     * @param serviceType 服务类型
     */
    public synchronized void releaseCacheInstance(Class serviceType) {
        if (null == serviceType) {
            return;
        }
        // Keys are Class.getName(), the same key getApiInstance stores under.
        cacheInstances.remove(serviceType.getName());
    }

    /**
     * 释放对象实例
     *
     * @param serviceType 服务类型
     */
    public synchronized void releaseApiInstance(Class serviceType) {
        if (null == serviceType) {
            return;
        }
        // Removes from the non-releasable map only, without calling onClear.
        apiInstances.remove(serviceType.getName());
    }

    /**
     * 获取api instance
     *
     * @param serviceType       service type
     * @param application       context object
     * @param uuid              the object id
     * @param needHook          whether a proxy is needed
     * @param instanceContainer the instance map table
     * @param <T>               the service type
     * @return 获取api instance
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> T getApiInstance(Class<T> serviceType, Application application, String uuid,
                                 boolean needHook, Map<String, Object> instanceContainer) {
        // Either null returns null straight away, without logging and without the kill used for
        // creation failures.
        if (null == serviceType || null == instanceContainer) {
            return null;
        }
        // 服务类型名字
        String serviceName = serviceType.getName();
        // Entries are keyed by fully qualified class name, so one instance exists per service
        // class in each map.
        // 获取实例
        Object instance = instanceContainer.get(serviceName);
        // An instance built with a uuid is reused when the uuid is null or equal; only a different
        // non-null uuid forces a new instance.
        if (instance != null && instance instanceof WithUuidApi) {
            if (uuid != null && !uuid.equals(((WithUuidApi) instance).getUuid())) {
                // The old instance is released from the map it was found in, as
                // releaseApiInstanceReleasable would release it.
                if (instance instanceof ClearableApi) {
                    ((ClearableApi) instance).onClear();
                }
                instanceContainer.remove(serviceName);
                instance = null;
            }
        }
        //如果实例是null，新增一个实例
        if (instance == null) {
            // The arguments pick the constructor; see newInstance.
            T service = newInstance(serviceType, application, uuid);
            // 判断是否需要进行hook，参数TRUE才需要
            if (needHook && service != null && service.getClass() != null
                    && service.getClass().getClassLoader() != null) {
                // The proxy implements only the interfaces the concrete class declares directly,
                // and the cast is unchecked. So T must be one of those interfaces, or the caller's
                // use of the result fails with ClassCastException. A service whose class loader is
                // null is stored without a proxy.
                T proxyInstance = (T) Proxy.newProxyInstance(service.getClass().getClassLoader(),
                        service.getClass().getInterfaces(), new HookHandler(service));
                // 将代理类型放入instance
                instanceContainer.put(serviceName, proxyInstance);
                return proxyInstance;
            } else if (null != service) {
                // 由于不需要hook，将类型放入instance
                instanceContainer.put(serviceName, service);
                return service;
            } else {
                HCLog.e(TAG, " Failed to create api instance service api = null");
                // Failing to create a service is treated as fatal. Callers may still see the null
                // return before the process is gone.
                android.os.Process.killProcess(android.os.Process.myPid());// 实例创建失败，进程自杀处理
                return null;
            }
        } else {
            //返回已经存在的实例
            return (T) instance;
        }
    }

    /**
     * construct a new instance
     *
     * @param serviceType service type
     * @param application context object
     * @param uuid        the object id
     * @param <T>         the service type
     * @return a new instance, or null on failure
     */
    @SuppressWarnings("unchecked")
    private <T> T newInstance(Class<T> serviceType, Application application, String uuid) {
        Object instance = null;
        try {
            // With an application and a null uuid, the (Application) constructor is used. With an
            // application and a uuid, (Application, String) is used. Without an application, the
            // no-argument constructor is used and any uuid is ignored.
            if (null != application && uuid == null) {
                Constructor<T> constructor = serviceType.getDeclaredConstructor(Application.class);
                // Allows private constructors to be used.
                constructor.setAccessible(true);
                instance = constructor.newInstance(application);
            } else if (null != application) {
                Constructor<T> constructor = serviceType.getDeclaredConstructor(Application.class, String.class);
                constructor.setAccessible(true);
                instance = constructor.newInstance(application, uuid);
            } else {
                Constructor<T> constructor = serviceType.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
        } catch (IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException |
                SecurityException | InvocationTargetException e) {
            // Exceptions thrown inside the constructor arrive here as InvocationTargetException.
            // Every listed failure gives null, which getApiInstance treats as fatal.
            HCLog.e(TAG, " Failed to create api instance serviceName = " + serviceType.getName() + ", " + e.toString());
            return null;
        }
        // Class.cast checks the type; it passes null through unchanged.
        return serviceType.cast(instance);
    }
}
