/*
 * Holds only a class logger and no methods.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import org.apache.log4j.Logger;

public final class TargetExecutorUtil {

    private static final Logger logger = Logger.getLogger(TargetExecutorUtil.class);

}
