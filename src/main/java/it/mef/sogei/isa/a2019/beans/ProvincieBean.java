/*
 * Holds codice, nome and codiceRegione with a list of ComuniBean; only the list can be set through
 * a method.
 */
package it.mef.sogei.isa.a2019.beans;

import java.util.List;

public class ProvincieBean {

    private String codice;
    private String nome;
    private String codiceRegione;
    private List<ComuniBean> listaComuni;

    public void setListaComuni(List<ComuniBean> listaComuni) {
        this.listaComuni = listaComuni;
    }
}
