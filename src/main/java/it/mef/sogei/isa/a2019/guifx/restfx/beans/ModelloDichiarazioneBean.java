/*
 * Serializable data holder for a declaration model: an integer identifier and a description, each
 * with a plain getter and setter.
 */
package it.mef.sogei.isa.a2019.guifx.restfx.beans;

import java.io.Serializable;

/**
 * La classe contiene un generico Modello di Dichiarazione.
 */
public class ModelloDichiarazioneBean implements Serializable {

    private Integer IDModDich;
    private String descModDich;

    public Integer getIDModDich() {
        return IDModDich;
    }

    public void setIDModDich(Integer iDModDich) {
        this.IDModDich = iDModDich;
    }

    public String getDescModDich() {
        return descModDich;
    }

    public void setDescModDich(String descModDich) {
        this.descModDich = descModDich;
    }


}
