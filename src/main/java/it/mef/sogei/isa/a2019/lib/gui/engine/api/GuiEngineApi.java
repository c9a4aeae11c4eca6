/*
 * Builds the entry form and the list of quadri for one ISA model. It parses the model's XML
 * through IsaJaxbBuilder and keeps the quadri whose tipiReddito include the requested income type.
 * start emits HTML with one fieldset per quadro and one labelled control per campo, while
 * getElencoQuadri returns the same quadri, in the same order, as QuadroBean. Both methods parse
 * the model again on each call.
 */
package it.mef.sogei.isa.a2019.lib.gui.engine.api;

import it.mef.sogei.isa.a2019.beans.QuadroBean;
import it.mef.sogei.isa.a2019.lib.isa.modello.ModelloIsa;
import it.mef.sogei.isa.a2019.lib.xml.io.jaxbed.base.builder.IsaJaxbBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Il modulo HTML dei quadri previsti per il tipo di reddito.
 */
public class GuiEngineApi {

    /**
     * Con valoreTipoPrecalcolate 1 i campi precalcolati sono in sola lettura.
     */
    public String start(String anno, int valoreTipoPrecalcolate, String codiceIsa, Integer tipoReddito) throws Exception {
        StringBuilder html = new StringBuilder();
        for (ModelloIsa.Quadro quadro : quadri(anno, codiceIsa, tipoReddito)) {
            html.append("<fieldset data-quadro=\"").append(quadro.getCodice()).append("\"><legend>")
                    .append(quadro.getCodice()).append(" - ").append(quadro.getDescrizione()).append("</legend>\n");
            for (ModelloIsa.Campo campo : quadro.getCampi()) {
                html.append("<label>").append(campo.getCodice()).append(" ").append(campo.getDescrizione()).append(" ");
                // A campo with a lista attribute gets an empty select whose data-lista holds that
                // list name, and no options are written here; every other campo gets an input.
                if (campo.getLista() != null) {
                    html.append("<select name=\"").append(campo.getCodice()).append("\" data-lista=\"")
                            .append(campo.getLista()).append("\"></select>");
                } else {
                    // readonly is added only when valoreTipoPrecalcolate is exactly 1 and the
                    // campo is marked precalcolato, so with any other value every input is
                    // editable.
                    html.append("<input name=\"").append(campo.getCodice()).append("\" data-tipo=\"").append(campo.getTipo())
                            .append(valoreTipoPrecalcolate == 1 && campo.isPrecalcolato() ? "\" readonly>" : "\">");
                }
                html.append("</label>\n");
            }
            html.append("</fieldset>\n");
        }
        return html.toString();
    }

    public List<QuadroBean> getElencoQuadri(String anno, String codiceIsa, Integer tipoReddito) throws Exception {
        List<QuadroBean> elenco = new ArrayList<>();
        for (ModelloIsa.Quadro quadro : quadri(anno, codiceIsa, tipoReddito)) {
            QuadroBean bean = new QuadroBean();
            bean.setCodice(quadro.getCodice());
            bean.setDescrizione(quadro.getDescrizione());
            elenco.add(bean);
        }
        return elenco;
    }

    /**
     * tipoReddito goes through String.valueOf, so 1 matches "1" in tipiReddito, and null becomes
     * "null", which matches only quadri that declare no tipiReddito.
     */
    private static List<ModelloIsa.Quadro> quadri(String anno, String codiceIsa, Integer tipoReddito) throws Exception {
        return new IsaJaxbBuilder(anno, codiceIsa).buildModelloIsa().getQuadri(String.valueOf(tipoReddito));
    }
}
