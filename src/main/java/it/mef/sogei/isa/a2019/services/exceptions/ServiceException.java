/*
 * Checked exception for service failures, built either around a cause or from a message alone.
 */
package it.mef.sogei.isa.a2019.services.exceptions;

public class ServiceException extends Exception {

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message) {
        super(message);
    }
}
