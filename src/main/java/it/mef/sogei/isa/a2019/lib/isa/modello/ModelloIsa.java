/*
 * Model of one ISA bound by JAXB from XML. The root element carries codice and descrizione, quadro
 * elements hold campo elements, and indicatore elements sit beside them, all bound through
 * attributes. The lookup methods scan the quadri in document order and return the first match or
 * null. getQuadri filters the quadri by income type. getMappingsCodiceId translates campo codes to
 * ids for PosizioniService.calcoloPosizione, whose indicators name their operands by id.
 */
package it.mef.sogei.isa.a2019.lib.isa.modello;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Modello ISA letto da /modelli/anno/codice.xml: quadri, campi e indicatori.
 */
@XmlRootElement(name = "modelloIsa")
@XmlAccessorType(XmlAccessType.FIELD)
public class ModelloIsa {

    @XmlAttribute
    private String codice;
    @XmlAttribute
    private String descrizione;
    @XmlElement(name = "quadro")
    private List<Quadro> quadri = new ArrayList<>();
    @XmlElement(name = "indicatore")
    private List<Indicatore> indicatori = new ArrayList<>();

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Quadro {

        @XmlAttribute
        private String codice;
        @XmlAttribute
        private String descrizione;
        // Absent: the quadro is shown for every income type.
        @XmlAttribute
        @XmlList
        private List<String> tipiReddito;
        @XmlElement(name = "campo")
        private List<Campo> campi = new ArrayList<>();

        public String getCodice() {
            return codice;
        }

        public String getDescrizione() {
            return descrizione;
        }

        public List<Campo> getCampi() {
            return campi;
        }

        public boolean isPerTipoReddito(String tipoReddito) {
            return tipiReddito == null || tipiReddito.contains(tipoReddito);
        }
    }

    /**
     * One input field of a quadro. codice is the key in position data and in HTML names, and id is
     * the key that indicators refer to. A tipo of "N" marks numeric values, which JsonUtil and
     * restoreTelematico turn into BigDecimal. Absent boolean attributes read as false.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Campo {

        @XmlAttribute
        private String codice;
        @XmlAttribute
        private String id;
        @XmlAttribute
        private String descrizione;
        @XmlAttribute
        private String tipo;
        @XmlAttribute
        private String lista;
        @XmlAttribute
        private BigDecimal tipoDitta;
        @XmlAttribute
        private boolean obbligatorio;
        @XmlAttribute
        private boolean precalcolato;

        public String getCodice() {
            return codice;
        }

        public String getId() {
            return id;
        }

        public String getDescrizione() {
            return descrizione;
        }

        public String getTipo() {
            return tipo;
        }

        public String getLista() {
            return lista;
        }

        public BigDecimal getTipoDitta() {
            return tipoDitta;
        }

        public boolean isObbligatorio() {
            return obbligatorio;
        }

        public boolean isPrecalcolato() {
            return precalcolato;
        }
    }

    /**
     * A ratio of two campo ids, numeratore over denominatore, with the bounds minimo and massimo
     * that calcoloPosizione maps onto a score from 1 to 10.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Indicatore {

        @XmlAttribute
        private String descrizione;
        @XmlAttribute
        private String numeratore;
        @XmlAttribute
        private String denominatore;
        @XmlAttribute
        private BigDecimal minimo;
        @XmlAttribute
        private BigDecimal massimo;

        public String getDescrizione() {
            return descrizione;
        }

        public String getNumeratore() {
            return numeratore;
        }

        public String getDenominatore() {
            return denominatore;
        }

        public BigDecimal getMinimo() {
            return minimo;
        }

        public BigDecimal getMassimo() {
            return massimo;
        }
    }

    /**
     * Builds a new list on each call, so callers may change it without affecting the model; quadri
     * without tipiReddito are always included.
     */
    public List<Quadro> getQuadri(String tipoReddito) {
        List<Quadro> previsti = new ArrayList<>();
        for (Quadro quadro : quadri) {
            if (quadro.isPerTipoReddito(tipoReddito)) {
                previsti.add(quadro);
            }
        }
        return previsti;
    }

    public Quadro getQuadro(String codiceQuadro) {
        for (Quadro quadro : quadri) {
            if (quadro.getCodice().equals(codiceQuadro)) {
                return quadro;
            }
        }
        return null;
    }

    /**
     * Searches every quadro regardless of income type, and a codice present twice returns the one
     * in the earlier quadro; a campo lacking a codice makes equals throw NullPointerException.
     */
    public Campo getCampo(String codiceCampo) {
        for (Quadro quadro : quadri) {
            for (Campo campo : quadro.getCampi()) {
                if (campo.getCodice().equals(codiceCampo)) {
                    return campo;
                }
            }
        }
        return null;
    }

    /**
     * Codice campo → id campo.
     */
    public Map<String, String> getMappingsCodiceId() {
        // A codice repeated across quadri keeps its first position in the map but takes the id of
        // its last occurrence; a campo with no id maps to null.
        Map<String, String> mapping = new LinkedHashMap<>();
        for (Quadro quadro : quadri) {
            for (Campo campo : quadro.getCampi()) {
                mapping.put(campo.getCodice(), campo.getId());
            }
        }
        return mapping;
    }

    /**
     * Returns the model's own list, in document order.
     */
    public List<Indicatore> getIndicatori() {
        return indicatori;
    }
}
