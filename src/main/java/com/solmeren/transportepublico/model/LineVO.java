/*
 * A mutable bean for a bus line, passed whole between screens as the serializable LINHA extra.
 * COLUMNS lists the table's column names beside the fields that mirror them.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

/**
 * A bus line, one row of the LINHA table.
 */
public class LineVO implements Serializable {

    /**
     * Order matters to any code that uses this array as a query projection: cursor index 0 is
     * LIN_ID and index 6 is URL_MAPA. The main-screen test's raw INSERT supplies its values in
     * this same order.
     */
    public static final String[] COLUMNS = {"LIN_ID", "LINHA_NUMERO", "LINHA_NOME", "PRECO_PASSAGEM",
            "FAVORITO", "EMPRESA", "URL_MAPA"};

    private long id;
    private String linhaNumero;
    private String linhaNome;
    /**
     * Kept as text, so values such as 4,50 or the * marker pass through unparsed.
     */
    private String precoPassagem;
    /**
     * An int, like the table column; the test's INSERT writes 0 for a line that is not a
     * favourite.
     */
    private int favorito;
    private String empresa;
    private String urlMapa;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLinhaNumero() {
        return linhaNumero;
    }

    public void setLinhaNumero(String linhaNumero) {
        this.linhaNumero = linhaNumero;
    }

    public String getLinhaNome() {
        return linhaNome;
    }

    public void setLinhaNome(String linhaNome) {
        this.linhaNome = linhaNome;
    }

    public String getPrecoPassagem() {
        return precoPassagem;
    }

    public void setPrecoPassagem(String precoPassagem) {
        this.precoPassagem = precoPassagem;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getUrlMapa() {
        return urlMapa;
    }

    public void setUrlMapa(String urlMapa) {
        this.urlMapa = urlMapa;
    }
}
