/*
 * Builds an empty position for one codice ISA and income type. The map first gets CHICOMOD set to
 * the codice ISA, then every campo code of the quadri foreseen for that income type set to "". The
 * LinkedHashMap keeps model order, and a campo code repeated across quadri appears only once. The
 * model XML is parsed again on each call.
 */
package it.mef.sogei.isa.a2019.lib.gui.engine.api.inizializerPosizioneVuota;

import it.mef.sogei.isa.a2019.lib.codici.CodiceCampo;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class InizializerPosizioneVuota {

    private final String anno;
    private final String codiceIsa;
    private final Integer tipoReddito;

    public InizializerPosizioneVuota(String anno, String codiceIsa, Integer tipoReddito) {
        this.anno = anno;
        this.codiceIsa = codiceIsa;
        this.tipoReddito = tipoReddito;
    }

    /**
     * CHICOMOD e ogni campo dei quadri previsti, vuoto.
     */
    public Map<String, Object> getPosizioneVuota() throws Exception {
        Map<String, Object> posizione = new LinkedHashMap<>();
        posizione.put(CodiceCampo.CHICOMOD.name(), codiceIsa);
        ModelloIsa modello = new IsaJaxbBuilder(anno, codiceIsa).buildModelloIsa();
        for (ModelloIsa.Quadro quadro : modello.getQuadri(String.valueOf(tipoReddito))) {
            for (ModelloIsa.Campo campo : quadro.getCampi()) {
                posizione.put(campo.getCodice(), "");
            }
        }
        return posizione;
    }
}
