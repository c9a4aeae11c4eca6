/*
 * Hands out one shared instance per service class, built by reflection on the first request and
 * kept in a static map that never removes entries.
 */
package it.mef.sogei.isa.a2019.services;

import it.mef.sogei.isa.a2019.services.exceptions.InitServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * Un'istanza per classe di servizio, creata alla prima richiesta e conservata.
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVIZI = new HashMap<>();

    /**
     * Synchronized so that two first calls cannot build two instances. The class needs an
     * accessible no-argument constructor. Any failure is wrapped in InitServiceException and
     * nothing is cached, so a later call tries again. Callers cast the result.
     */
    public static synchronized Object getServiceManaged(Class<?> classe) throws InitServiceException {
        try {
            Object servizio = SERVIZI.get(classe);
            if (servizio == null) {
                servizio = classe.getDeclaredConstructor().newInstance();
                SERVIZI.put(classe, servizio);
            }
            return servizio;
        } catch (Exception e) {
            throw new InitServiceException(e);
        }
    }
}
