/*
 * Holds one itinerary row as a mutable bean. Because it is Serializable, it is written together
 * with its LineVO, which must stay Serializable as well or serializing an itinerary throws
 * NotSerializableException. Only the passage place has a getter.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

/**
 * A line's itinerary, one row of the ITINERARIO table.
 */
public class ItineraryVO implements Serializable {

    private long id;
    private LineVO linha;
    private String localPassagem;
    private String sentido;

    public void setId(long id) {
        this.id = id;
    }

    public void setLinha(LineVO linha) {
        this.linha = linha;
    }

    public String getLocalPassagem() {
        return localPassagem;
    }

    public void setLocalPassagem(String localPassagem) {
        this.localPassagem = localPassagem;
    }

    public void setSentido(String sentido) {
        this.sentido = sentido;
    }
}
