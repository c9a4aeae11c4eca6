/*
 * Checked exception carrying the cause of a failed service construction in ServiceFactory.
 */
package it.mef.sogei.isa.a2019.services.exceptions;

public class InitServiceException extends Exception {

    public InitServiceException(Throwable cause) {
        super(cause);
    }
}
