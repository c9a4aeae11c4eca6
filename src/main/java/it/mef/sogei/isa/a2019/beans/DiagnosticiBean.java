/*
 * Holds one message string that can be set but has no getter.
 */
package it.mef.sogei.isa.a2019.beans;

public class DiagnosticiBean {

    private String mesg;

    public void setMesg(String mesg) {
        this.mesg = mesg;
    }
}
