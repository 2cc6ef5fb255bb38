/*
 * Stand-in for the establishment's web services (a PHP backend that cannot be had here). It loads
 * establishments, comandas and order items from a JSON data file, keeps them in memory and answers
 * the app's web services for real: form POSTs in, a JSON array out, [{"erro": "..."}] on an error.
 *
 * Start: java servidor.ServidorWebServices DATA_FILE [PORT]   (port 0 or none: a free one)
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorWebServices {

    private final JsonArray estabelecimentos, comandas, pedidos;
    // "id_estabelecimento MAC_display" -> local registrado (D, B ou C)
    private final Map<String, String> displays = new HashMap<>();
    private final HttpServer http;

    public ServidorWebServices(Path dados, int porta) throws IOException {
        try (Reader leitor = Files.newBufferedReader(dados, StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(leitor, JsonObject.class);
            estabelecimentos = lista(json, "estabelecimentos");
            comandas = lista(json, "comandas");
            pedidos = lista(json, "pedidos");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/", this::atende);
        http.start();
    }

    public int porta() {
        return http.getAddress().getPort();
    }

    public void para() {
        http.stop(0);
    }

    private static JsonArray lista(JsonObject json, String nome) {
        return json.has(nome) ? json.getAsJsonArray(nome) : new JsonArray();
    }

    private synchronized void atende(HttpExchange troca) throws IOException {
        Map<String, String> p = new HashMap<>();
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String par : corpo.split("&")) {
            String[] kv = par.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String servico = troca.getRequestURI().getPath().substring(1);
        String display = p.get("id_estabelecimento") + " " + p.get("MAC_display");
        JsonArray resposta;
        switch (servico) {
            case "wEstabelecimentoConsulta.php":
                resposta = estabelecimentos.size() > 0 ? estabelecimentos : erro("Nenhum estabelecimento encontrado");
                break;
            case "wComandaStatusDisplay.php":
                displays.put(display, p.get("local"));
                resposta = sucesso();
                break;
            case "wEstabelecimentoDeletaDisplay.php":
                resposta = displays.remove(display) != null ? sucesso() : erro("Display não registrado");
                break;
            case "wComandaConsultaDisplay.php":
                resposta = consulta(p.get("id_estabelecimento"), p.get("id_display"));
                break;
            case "wComandaAlteraStatusProduto.php":
                resposta = alteraStatus(p);
                break;
            default:
                troca.sendResponseHeaders(404, -1);
                troca.close();
                return;
        }
        byte[] saida = resposta.toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(200, saida.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(saida);
        }
    }

    /** D: as comandas abertas; B e C: os itens P, A e C desse local, por comanda. */
    private JsonArray consulta(String idEstabelecimento, String local) {
        List<JsonObject> achados = new ArrayList<>();
        for (JsonElement e : "D".equals(local) ? comandas : pedidos) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id_estabelecimento").getAsString().equals(idEstabelecimento)
                    && ("D".equals(local) || (o.get("local").getAsString().equals(local)
                    && List.of("P", "A", "C").contains(o.get("status_produto").getAsString())))) {
                achados.add(o);
            }
        }
        if (achados.isEmpty()) {
            return erro("D".equals(local) ? "Nenhuma comanda aberta" : "Nenhum pedido para este local");
        }
        achados.sort(Comparator.comparingInt(o -> o.get("id_comanda").getAsInt()));
        JsonArray resposta = new JsonArray();
        achados.forEach(resposta::add);
        return resposta;
    }

    private JsonArray alteraStatus(Map<String, String> p) {
        for (JsonElement e : pedidos) {
            JsonObject o = e.getAsJsonObject();
            boolean mesmo = true;
            for (String chave : new String[]{"id_estabelecimento", "id_comanda", "id_controle", "id_lancamento"}) {
                mesmo &= o.get(chave).getAsString().equals(p.get(chave));
            }
            if (mesmo) {
                o.addProperty("status_produto", p.get("status_produto"));
                return sucesso();
            }
        }
        return erro("Pedido não encontrado");
    }

    private static JsonArray sucesso() {
        JsonObject o = new JsonObject();
        o.addProperty("sucesso", true);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonArray erro(String texto) {
        JsonObject o = new JsonObject();
        o.addProperty("erro", texto);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    public static void main(String[] args) throws IOException {
        ServidorWebServices servidor = new ServidorWebServices(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Web services em http://127.0.0.1:" + servidor.porta() + "/");
    }
}
