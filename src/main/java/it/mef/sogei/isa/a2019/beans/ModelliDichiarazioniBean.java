/*
 * Adds nothing to ModelloDichiarazioneBean; DerbyDbUtil.lista fills its inherited fields by
 * walking superclasses.
 */
package it.mef.sogei.isa.a2019.beans;

import it.mef.sogei.isa.a2019.guifx.restfx.beans.ModelloDichiarazioneBean;

public class ModelliDichiarazioniBean extends ModelloDichiarazioneBean {
}
