/*
 * Two calls the services make: check activity, then refresh.
 */
package fenriren.com.br.mylocalsdisplay.interfaces;

public interface ListaComandas {
    boolean verificaAtivo();
    void onResume();
}
