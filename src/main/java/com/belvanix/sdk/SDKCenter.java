/*
 * A lazily created singleton whose private constructor builds its single PayManager. getInstance
 * creates the instance on the first call, without synchronization.
 */
package com.belvanix.sdk;

public class SDKCenter {
    // Singleton
    private static SDKCenter m_instance = null;
    public static SDKCenter getInstance() {
        if (m_instance == null) {
            m_instance = new SDKCenter();
        }
        return m_instance;
    }

    private PayManager m_payManager = null;
    private SDKCenter() {
        m_payManager = new PayManager();
    }

    public PayManager getPayManager() { return m_payManager;}

    public class PayManager {

    }
}
