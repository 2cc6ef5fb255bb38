/*
 * Shows the establishments as cards in a vertical RecyclerView and opens the command list of the
 * one chosen. onCreate prepares Fresco, the layout and the list, then sends one asynchronous POST
 * through VolleyRequest. Until that request answers, the list has no adapter and shows nothing.
 * The success listener either shows the server's "erro" message or maps the JSON array into
 * Estabelecimento objects with Gson, then installs a new AdapterListaEstabelecimentos that
 * receives this activity. registraDisplay starts ComandasListaActivity with the chosen
 * establishment and the user id from Constants.
 */
package fenriren.com.br.mylocalsdisplay.activity;

import fenriren.com.br.mylocalsdisplay.R;
import fenriren.com.br.mylocalsdisplay.adapter.AdapterListaEstabelecimentos;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;
import fenriren.com.br.mylocalsdisplay.request.VolleyRequest;
import fenriren.com.br.mylocalsdisplay.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Tela inicial: lista os estabelecimentos. Ao tocar um deles abre a lista de comandas do
 * estabelecimento.
 */
public class EstabelecimentoActivity extends AppCompatActivity {

    // WebServices
    private static final String ESTABELECIMENTOS_LISTAR = "wEstabelecimentoConsulta.php";

    /**
     * Serves both as the list and as the anchor for every Snackbar, so it must be found before the
     * request is sent.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // O Fresco precisa estar iniciado antes de inflar o SimpleDraweeView dos cartões
        Fresco.initialize(this);
        setContentView(R.layout.activity_estabelecimento);

        mRecyclerView = findViewById(R.id.recycler_view_estabelecimentos);
        // Without a layout manager the RecyclerView lays out no rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        listaEstabelecimentos();
    }

    /**
     * Carrega os estabelecimentos do web service
     */
    private void listaEstabelecimentos() {
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The raw listener types the response as Object; with the StringRequest that
                // VolleyRequest builds, it is the body text.
                String jsonResponse = String.valueOf(response);
                Log.d("listaEstabelecimentos: ", jsonResponse);
                // Only the first element is checked for an "erro" key. A body like
                // [{"erro":"Nenhum estabelecimento encontrado"}] shows that message, while an
                // empty array makes getJSONObject(0) throw and ends in the generic message below.
                try {
                    //Verifica se houve erros
                    if (new JSONArray(jsonResponse).getJSONObject(0).has("erro")) {
                        String erro = new JSONArray(jsonResponse).getJSONObject(0).getString("erro");
                        Snackbar.make(mRecyclerView, erro, Snackbar.LENGTH_LONG).show();
                    } else {
                        Gson gson = new Gson();
                        ArrayList<Estabelecimento> lista = new ArrayList<>();
                        // The body is parsed again, this time with Gson's parser, and each object
                        // fills an Estabelecimento by field name, so keys the class lacks are
                        // ignored.
                        for (JsonElement obj : new JsonParser().parse(jsonResponse).getAsJsonArray()) {
                            lista.add(gson.fromJson(obj, Estabelecimento.class));
                        }
                        // Each successful response replaces the adapter and with it the whole
                        // list.
                        mRecyclerView.setAdapter(new AdapterListaEstabelecimentos(lista, EstabelecimentoActivity.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached by a body that is not a JSON array, by an empty array, or by an
                    // element Gson cannot map.
                    Snackbar.make(mRecyclerView, getString(R.string.error_generico_retorno), Snackbar.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network or HTTP failures, for example when the server does not answer
                // at all.
                Snackbar.make(mRecyclerView, "Erro ao listar estabelecimentos", Snackbar.LENGTH_LONG).show();
            }
        };

        HashMap<String, String> map = new HashMap<>();
        // Every call sends this form field along with the request.
        map.put("keyAccess", "YOUR_KEY_ACCESS");
        new VolleyRequest().requestUrl(this, ESTABELECIMENTOS_LISTAR, listener, error, map);
    }

    /**
     * Abre a lista de comandas do estabelecimento escolhido
     *
     * @param estabelecimento estabelecimento do cartão tocado
     */
    public void registraDisplay(Estabelecimento estabelecimento) {
        Intent it = new Intent(this, ComandasListaActivity.class);
        // The keys "estabelecimento" and "usuario" are the ones the tests open
        // ComandasListaActivity with. The establishment travels as a Parcelable, so it goes
        // through writeToParcel.
        it.putExtra("estabelecimento", estabelecimento);
        it.putExtra("usuario", Constants.USUARIO_LOGADO);
        startActivity(it);
    }
}
