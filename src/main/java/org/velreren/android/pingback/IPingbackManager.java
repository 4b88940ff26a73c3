package org.velreren.android.pingback;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.params.PingbackParameterAppender;

/**
 * Public surface of the pingback manager. DelayManager only reaches the interval callback when the
 * current manager is also a PingbackManagerInternal. Global parameters are meant to change through
 * getParameterDelegate, not the deprecated getContext.
 */
public interface IPingbackManager {

    /**
     * Return the global pingback context.
     *
     * @return the {@link PingbackContext} object. Use {@link IPingbackManager#getParameterDelegate()}
     * to update global parameters instead.
     */
    @Deprecated
    PingbackContext getContext();

    /**
     * Send pingback message.
     *
     * @param pingback pingback followed <code>Pingback</code> interface.
     */
    void sendPingback(Pingback pingback);

    /**
     * Register a custom pingback assembler.
     *
     * @param assembler custome pingback assembler.
     */
    void registerAssembler(PingbackAssembler<Pingback> assembler);


    /**
     * Add a pingback interceptor.
     *
     * @param interceptor pingback interceptor.
     */
    void addInterceptor(PingbackInterceptor interceptor);

    /**
     * Add a general purpose parameter appender.
     *
     * @param appender the parameter appender
     */
    void addParameterAppender(PingbackParameterAppender appender);

    /**
     * Return the parameter delegate. It is used to update global parameters of the pingback management.
     *
     * @return the parameter delegate.
     */
    ParameterDelegate getParameterDelegate();

    /**
     * Return the parameter appender.
     *
     * @return the parameter appender.
     */
    PingbackParameterAppender getParameterAppender();

    /**
     * Start pingback management.
     */
    void start();

}
