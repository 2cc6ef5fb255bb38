/*
 * Static, writable values shared by the whole app: the current establishment and user, and the web
 * service base address that VolleyRequest appends names to.
 */
package fenriren.com.br.mylocalsdisplay.util;

import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;

/**
 * Dados do usuário logado e endereço dos web services.
 */
public class Constants {

    // Último estabelecimento e usuário abertos na lista de comandas
    public static Estabelecimento ESTABELECIMENTO_LOGADO;
    /**
     * As an int field it is 0 until something assigns it; EstabelecimentoActivity passes it as the
     * "usuario" extra.
     */
    public static int USUARIO_LOGADO;

    /**
     * Endereço base dos web services, ao qual se junta o nome do web service. É uma configuração:
     * quem executa (um teste, o exemplo de início) a aponta para o servidor desta máquina.
     */
    public static String URL_WEBSERVICES = "http://webservices.example/";
}
