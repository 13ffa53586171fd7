package com.solmeren.transportepublico.model;

import java.io.Serializable;

/**
 * A line's legend, one row of the LEGENDA table; the text starts empty.
 */
public class LegendVO implements Serializable {

    private long id;
    private LineVO linha;
    /**
     * Starts as "" so getLegenda returns non-null until setLegenda is given null.
     */
    private String legenda = "";

    public void setId(long id) {
        this.id = id;
    }

    public void setLinha(LineVO linha) {
        this.linha = linha;
    }

    public String getLegenda() {
        return legenda;
    }

    public void setLegenda(String legenda) {
        this.legenda = legenda;
    }
}
