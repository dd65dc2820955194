/*
 * Creates one lazily built instance under LOCK, and runs callbacks synchronously through dispatch.
 */
package com.bradalin.pack;

/**
 * 单例模式
 *
 */
public class SingletonHolder {

    private SingletonHolder() {
    }

    private static SingletonHolder instance;
    private static final Object LOCK = new Object();

    public static SingletonHolder getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Calls invoke on the caller's thread right away; a null callback throws.
     */
    public void dispatch(OnCallback o) {
        o.invoke();
    }

}
