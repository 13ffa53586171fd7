/*
 * A mutable bean for one departure row. Its setters fill every column, but only the hour and the
 * adaptadoCadeirante value can be read back.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

/**
 * One departure of a line, one row of the HORARIO table.
 */
public class ScheduleVO implements Serializable {

    private long id;
    private LineVO linha;
    private String sentido;
    private String diaSemana;
    /**
     * Kept as text as read from the row, so no time parsing or ordering happens here.
     */
    private String hora;
    private int adaptadoCadeirante;

    public void setId(long id) {
        this.id = id;
    }

    public void setLinha(LineVO linha) {
        this.linha = linha;
    }

    public void setSentido(String sentido) {
        this.sentido = sentido;
    }

    public void setDiaSemana(String diaSemana) {
        this.diaSemana = diaSemana;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getAdaptadoCadeirante() {
        return adaptadoCadeirante;
    }

    public void setAdaptadoCadeirante(int adaptadoCadeirante) {
        this.adaptadoCadeirante = adaptadoCadeirante;
    }
}
