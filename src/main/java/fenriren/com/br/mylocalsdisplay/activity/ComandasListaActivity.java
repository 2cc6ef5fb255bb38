/*
 * Shows an establishment's open comandas, or its ordered items grouped by comanda for the bar or
 * kitchen, and keeps that list refreshed from a web service. The current view code in viewSelect
 * ("D", "B" or "C") follows the action bar spinner, and each spinner change first registers the
 * display's MAC and view with the server through alteraView. On success, alteraView calls
 * listaComandas. listaComandas fetches the list for viewSelect and fills either AdapterComandas,
 * which auto-scrolls every three seconds, or AdapterPedidos wrapped in a sectioned adapter. A
 * five-minute timer calls listaComandas again on the UI thread. Back and home ask the server to
 * delete the display, and the activity finishes only when the server confirms.
 */
package fenriren.com.br.mylocalsdisplay.activity;

import fenriren.com.br.mylocalsdisplay.R;
import fenriren.com.br.mylocalsdisplay.adapter.SimpleSectionedRecyclerViewAdapter;
import fenriren.com.br.mylocalsdisplay.interfaces.ListaComandas;
import fenriren.com.br.mylocalsdisplay.models.Comanda;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;
import fenriren.com.br.mylocalsdisplay.models.Pedido;
import fenriren.com.br.mylocalsdisplay.models.SpinnerItem;
import fenriren.com.br.mylocalsdisplay.request.VolleyRequest;
import fenriren.com.br.mylocalsdisplay.util.Constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ComandasListaActivity é a <code>Activity</code> principal onde será listado os itens pedidos dos clientes em comandas, permitindo selecionar a visualização do
 * :- Garçom
 * :- Bar
 * :- Cozinha
 */
public class ComandasListaActivity extends AppCompatActivity implements ListaComandas, ActionBar.OnNavigationListener {

    // Dados para navegação deslizante
    private ActionBar actionBar;
    /**
     * Spinner order matters: onNavigationItemSelected maps position 0, 1 and 2 to the view codes
     * "D", "B" and "C".
     */
    private ArrayList<SpinnerItem> navSpinner;//	titulo do spinner
    private TitleNavigationAdapter adapter;
    /**
     * View code sent as id_display when listing. It also decides whether a response is parsed as
     * Comanda or Pedido, and it is saved in the bundle under "view".
     */
    private String viewSelect = "D";
    /**
     * While true, the next onNavigationItemSelected skips alteraView and sets this back to false.
     * onCreate raises it before selecting a spinner item in code, so that selection does not
     * register the display again.
     */
    private boolean reloadView = false;// Recarrega a view a partir da posição obtida do spinner

    // Dados para usuário logado
    private int idUsuario;                                        //  identificação do usuário
    /**
     * Comes from the launching intent or from Constants. Its id goes into every request, and its
     * name becomes the action bar title.
     */
    private Estabelecimento objEstabelecimento;

    /**
     * Field initializers run when the activity object is built, so this is the activity itself;
     * dialogs and requests use it as their context.
     */
    private Context context = this;
    /**
     * Created only on a fresh start. After recreation from saved state it stays null, and the
     * dismiss calls in listaComandas skip it.
     */
    private MaterialDialog dialog;

    // Dados volley request
    private VolleyRequest request;

    // Dados do View recyclerview
    private RecyclerView mRecyclerView;
    /**
     * Compared by identity with the RecyclerView's current adapter in the error branch of
     * listaComandas to tell whether comandas are on screen.
     */
    private AdapterComandas mAdapter;
    /**
     * Replaced by a new list on each successful "D" response. An adapter keeps the list it was
     * built with until a new adapter is set.
     */
    private ArrayList<Comanda> lstComandas;

    // Dados lista de Pedidos
    private AdapterPedidos mAdapterPedidos;
    /**
     * Replaced on each successful "B" or "C" response. It is also the list mAdapterPedidos and the
     * saved bundle read from.
     */
    private ArrayList<Pedido> lstPedidos;
    /**
     * Header positions for the pedidos list, rebuilt by each listaPedidos call.
     */
    private ArrayList<SimpleSectionedRecyclerViewAdapter.Section> sections;

    // Dados do scroll
    private static Timer timer;
    /**
     * Both timers are static, so they are shared by every instance of the activity. The null check
     * on timerScroll before scheduling keeps at most one scroll timer running.
     */
    private static Timer timerScroll;
    /**
     * Kept as a field because the scroll task asks it for the last visible row.
     */
    private LinearLayoutManager layoutManager;

    // WebServices
    private static final String COMANDAS_LISTAR = "wComandaConsultaDisplay.php";
    /**
     * Endpoint names passed to VolleyRequest.requestUrl: status registration, display deletion and
     * item status change.
     */
    private static final String STATUS_DISPLAY = "wComandaStatusDisplay.php";
    private static final String DELETA_DISPLAY = "wEstabelecimentoDeletaDisplay.php";
    private static final String PEDIDOS_ALTERA_STATUS = "wComandaAlteraStatusProduto.php";


    // Verifica se a activity esta ativa
    public static boolean isActive = false;

    // Encerra a Activity ao receber o broadcast "finalizaComanda"
    private final BroadcastReceiver broadcastComandas = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // finish leads to onDestroy, which unregisters this receiver and cancels the timers.
            finish();
        }
    };

    /**
     * Método onCreate padrão do Android
     *
     * @param savedInstanceState é o bundle onde poderemos reobter dados de savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the layout, lists and action bar must exist before the extras or
        // the saved bundle can trigger a selection or a list load.
        super.onCreate(savedInstanceState);

        // Inflates the layout that holds recycler_view_comandas, the single list reused for every
        // view.
        setContentView(R.layout.activity_comandas_lista);

        //Register BroadcastReceiver
        //to receive finish Activity
        registerReceiver(broadcastComandas, new IntentFilter("finalizaComanda"));

        // Created before any adapter is set, so the scroll task and the RecyclerView share one
        // manager.
        layoutManager = new LinearLayoutManager(this);

        // May be null if the theme has no action bar. Several later lines use it without a check.
        actionBar = getSupportActionBar();

        // Title navigation for spinner
        if (actionBar != null) {
            // List navigation turns the action bar title into the spinner that drives
            // onNavigationItemSelected.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        }

        // Carrega as opções de navegação do spinner
        navSpinner = new ArrayList<>();
        navSpinner.add(new SpinnerItem("Display", R.drawable.ic_launcher));
        navSpinner.add(new SpinnerItem("Bar", R.drawable.ic_bar));
        navSpinner.add(new SpinnerItem("Cozinha", R.drawable.ic_cozinha));

        // Adaptador para a navegação do spinner
        adapter = new TitleNavigationAdapter(getApplicationContext(), navSpinner);

        // One RecyclerView; switching views only swaps its adapter.
        mRecyclerView = findViewById(R.id.recycler_view_comandas);

        // Recupera o item selecionado
        actionBar.setListNavigationCallbacks(adapter, this);

        // Must be set before any adapter so rows can be laid out.
        mRecyclerView.setLayoutManager(layoutManager);

        // Marca Activity ativa
        isActive = true;
        // Both lists start empty so the restore loops and listaComandas always have a list to use.
        lstComandas = new ArrayList<>();
        lstPedidos = new ArrayList<>();

        // Extras come from the launching intent, for example a notification path that passes the
        // establishment and user.
        Bundle extras = getIntent().getExtras();

        // Received on coming from service and broadcast
        if (extras != null) {
            // Read from the "estabelecimento" extra; if that extra is missing this is null and the
            // title line below fails.
            objEstabelecimento = extras.getParcelable("estabelecimento");

            // Read from the "usuario" extra; getInt returns 0 when the key is absent.
            idUsuario = extras.getInt("usuario");

            // Copied to static fields so a later launch with no extras can fall back to them in
            // the else branch.
            Constants.ESTABELECIMENTO_LOGADO = objEstabelecimento;
            Constants.USUARIO_LOGADO = idUsuario;

            // Caso receba via broadcast ou service os dados da notificação
            if (extras.containsKey("view")) {
                String view = extras.getString("view");
                // For "B" and "C", setSelectedNavigationItem triggers the navigation callback,
                // which sees reloadView, skips alteraView and resets the flag.
                reloadView = true;
                Log.d("View: ", view);
                // "CHAMA_GARCOM" loads the comandas list at once with "D". An unlisted value keeps
                // "D" but leaves reloadView true, so the first spinner callback is skipped.
                switch (view) {
                    case "CHAMA_GARCOM":
                        viewSelect = "D";
                        listaComandas();
                        break;
                    case "ATUALIZA_BAR":
                        viewSelect = "B";
                        // Position 1 is "Bar" in navSpinner.
                        actionBar.setSelectedNavigationItem(1);
                        break;
                    case "ATUALIZA_COZINHA":
                        viewSelect = "C";
                        actionBar.setSelectedNavigationItem(2);
                        break;
                }
            }
        } else {
            // Without extras, the values stored in Constants by an earlier launch are used.
            objEstabelecimento = Constants.ESTABELECIMENTO_LOGADO;
            idUsuario = Constants.USUARIO_LOGADO;
        }


        // Shows the up arrow, whose press onOptionsItemSelected sends to deletaDisplay.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Title is the establishment name; the spinner items are drawn beside it.
            actionBar.setTitle(objEstabelecimento.getEstabelecimento());
        }

        // Recreation path: the list and view code come from onSaveInstanceState instead of the
        // server.
        if (savedInstanceState != null) {
            // Restaura o estado salvo da Activity

            viewSelect = savedInstanceState.getString("view");
            // Stops the spinner selection made next from calling alteraView again.
            reloadView = true;
            try {
                // The list under "list" holds comandas only when "D" was saved, because
                // onSaveInstanceState writes the list of the current view.
                if (viewSelect.equals("D")) {
                    actionBar.setSelectedNavigationItem(0);
                    // Each element is cast back to the type it was saved as, Comanda here and
                    // Pedido in the other branch.
                    ArrayList<Parcelable> lista = savedInstanceState.getParcelableArrayList("list");
                    for (Parcelable parc : lista) {
                        lstComandas.add((Comanda) parc);
                    }

                    mAdapter = new AdapterComandas(lstComandas);
                    mRecyclerView.setAdapter(mAdapter);
                    // Restarts auto-scroll for restored comandas only if no scroll timer exists
                    // yet; the first step runs at once, then every 3000 ms.
                    if (timerScroll == null) {
                        timerScroll = new Timer();
                        timerScroll.scheduleAtFixedRate(new atualizaLista(), 0, 3 * 1000);
                    }
                } else {
                    // Selecting "B" or "C" in code moves the spinner; reloadView keeps that
                    // selection from calling alteraView.
                    if (viewSelect.equals("B")) {
                        actionBar.setSelectedNavigationItem(1);
                    } else if (viewSelect.equals("C")) {
                        actionBar.setSelectedNavigationItem(2);
                    }
                    // Restored pedidos keep the server order, which listaPedidos needs to place
                    // headers.
                    ArrayList<Parcelable> list = savedInstanceState.getParcelableArrayList("list");
                    for (Parcelable parc : list) {
                        lstPedidos.add((Pedido) parc);
                    }
                    // Rebuilds headers and the sectioned adapter from the restored list.
                    listaPedidos();
                }
            } catch (Exception e) {
                // A failed restore is only logged, so the list stays as far as it got, possibly
                // empty.
                e.printStackTrace();
            }
            // The old instance cancelled the timer in onDestroy. The new one waits a full period
            // before its first run, since the list came from the bundle.
            timer = new Timer();
            // 5 * 60000 ms is 300,000 ms, so the first refresh and each later one come five
            // minutes apart.
            timer.scheduleAtFixedRate(new agendaTimer(), 5 * 60000, 5 * 60000);
        } else {
            // Runs only on a fresh start. Recreation from saved state creates no dialog.
            dialog = new MaterialDialog.Builder(context)
                    .content("Carregando....")
                    .cancelable(false)
                    .progress(true, 0)
                    .show();

            timer = new Timer();
            // Delay 0 makes the first listaComandas run as soon as the timer thread starts, and
            // its response dismisses the loading dialog.
            timer.scheduleAtFixedRate(new agendaTimer(), 0, 5 * 60000);
        }
    }


    /**
     * Does nothing beyond the superclass; refreshing is left to the timers and the spinner.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Método padrão do Android para criar o menu
     *
     * @param menu é o menu
     * @return resultado da implementação padrão
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the only handled item is the home button.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Método padrão para selecionar opção do menu
     *
     * @param item item selecionado
     * @return verdadeiro se o item foi tratado
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home does not navigate up. It requests display deletion, and the activity closes only if
        // the server reports success.
        boolean verifica;
        if (item.getItemId() == android.R.id.home) {
            deletaDisplay();
            verifica = true;
        } else {
            verifica = super.onOptionsItemSelected(item);
        }
        return verifica;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never closes the activity;
        // deletaDisplay calls finish when the server succeeds.
        deletaDisplay();
    }

    /**
     * Salva os dados do item selecionado em um bundle para reinicialização do app
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves only the list of the current view plus the view code, which onCreate reads back.
        super.onSaveInstanceState(savedInstanceState);

        // Save custom values into the bundle

        ArrayList<Parcelable> lista = new ArrayList<>();

        try {
            // Comanda and Pedido are stored as Parcelable. The double cast keeps the same list
            // object, since a cast never copies.
            if (viewSelect.equals("D")) {
                if (lstComandas.size() > 0)
                    lista = (ArrayList<Parcelable>) (ArrayList) lstComandas;
                else
                    lista = new ArrayList<>();
            } else {
                if (lstPedidos.size() > 0)
                    lista = (ArrayList<Parcelable>) (ArrayList) lstPedidos;
                else
                    lista = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Key "list" must match the key read in onCreate.
        savedInstanceState.putParcelableArrayList("list", lista);
        savedInstanceState.putString("view", viewSelect);
    }

    /**
     * Verifica se a <code>Activity</code> está ativa
     *
     * @return verdadeiro se estiver ativa
     */
    @Override
    public boolean verificaAtivo() {
        // Reports the static flag, which onCreate sets to true and deletaDisplay clears on
        // success.
        return isActive;
    }

    /**
     * Método invocado ao destruir a Activity
     */
    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate. timerScroll is null when no comandas list has
        // loaded yet, which is why its NullPointerException is caught. Once cancelled it is set
        // back to null, so the next comandas list starts a new scroll timer.
        unregisterReceiver(broadcastComandas);
        // Stops the five-minute refresh so agendaTimer no longer posts listaComandas for this
        // instance.
        timer.cancel();
        try {
            timerScroll.cancel();
            timerScroll = null;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        // Called last, after this activity's timer and receiver cleanup.
        super.onDestroy();
    }

    /**
     * Verifica qual item foi carregado pelo spinner e altera a visualização
     *
     * @param itemPosition posição do item selecionado
     * @param itemId       id do item selecionado
     * @return sempre false
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Positions outside 0 to 2 leave viewSelect unchanged; itemId is not used.
        Log.d("Selected: ", String.valueOf(itemPosition));
        if (itemPosition == 0) {
            viewSelect = "D";
        } else if (itemPosition == 1) {
            viewSelect = "B";
        } else if (itemPosition == 2) {
            viewSelect = "C";
        }

        // A normal user selection registers the new view with the server, and the list then loads
        // in alteraView's callback. A flagged selection is skipped once and clears the flag.
        if (!reloadView)
            alteraView(viewSelect);
        else
            reloadView = !reloadView;
        // The return value reports the event as not handled.
        return false;
    }

    /**
     * Lista itens consumidos pelas respectivas comandas
     */
    public void listaComandas() {
        // Kept in a field, unlike the other methods, which use a local VolleyRequest.
        request = new VolleyRequest();

        // Raw listener: the response arrives as Object and is turned into a string before parsing.
        Response.Listener listener = new Response.Listener() {
            // Holds the last server error message shown.
            public String erro = "";

            @Override
            public void onResponse(Object response) {
                // Expects a JSON array text. An error response is an array whose first object has
                // "erro".
                String jsonResponse = String.valueOf(response);
                Log.d("listaComandas: ", jsonResponse);

                try {
                    // The loading dialog is closed before parsing, so a slow or failing parse does
                    // not keep the screen blocked.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    //Verifica se houve erros
                    if (new JSONArray(jsonResponse).getJSONObject(0).has("erro")) {
                        // The array is parsed again to read the message. A response that is not an
                        // array throws here and goes to the catch, which detaches the adapter.
                        erro = new JSONArray(jsonResponse).getJSONObject(0).getString("erro");

                        // Shows the server message over the list.
                        Snackbar.make(mRecyclerView, erro, Snackbar.LENGTH_LONG).show();

                        // Only one list is cleared: comandas if it has items and is shown, otherwise
                        // pedidos. Each branch uses the adapter that belongs to that list.
                        if (lstComandas != null && lstComandas.size() > 0 && mRecyclerView.getAdapter() == mAdapter) {
                            lstComandas.clear();
                            mAdapter.notifyDataSetChanged();
                        } else if (lstPedidos != null && lstPedidos.size() > 0) {
                            // When pedidos are on screen, the RecyclerView holds the sectioned
                            // adapter, not mAdapter, so this branch clears the pedidos. The
                            // sectioned wrapper is not notified itself.
                            lstPedidos.clear();
                            mAdapterPedidos.notifyDataSetChanged();
                        }

                    } else {
                        // The branch follows viewSelect at the time the response arrives, not when
                        // the request was sent.
                        if (viewSelect.equals("D")) {
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            // Each element is mapped to a Comanda by Gson field names; an element
                            // that fails to map throws into the catch.
                            JsonArray jArray = parser.parse(jsonResponse).getAsJsonArray();
                            // A fresh list for this response; an empty array sets no adapter, so
                            // the RecyclerView keeps whatever adapter it had.
                            lstComandas = new ArrayList<>();
                            for (JsonElement obj : jArray) {
                                Comanda comanda = gson.fromJson(obj, Comanda.class);
                                lstComandas.add(comanda);
                            }
                            if (lstComandas.size() > 0) {
                                mAdapter = new AdapterComandas(lstComandas);
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Starts auto-scroll once; later loads reuse the running timer.
                            if (timerScroll == null) {
                                timerScroll = new Timer();
                                timerScroll.scheduleAtFixedRate(new atualizaLista(), 0, 3 * 1000);
                            }
                        } else {
                            // Bar and kitchen responses are item rows, parsed as Pedido.
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            JsonArray jArray = parser.parse(jsonResponse).getAsJsonArray();
                            lstPedidos = new ArrayList<>();
                            for (JsonElement obj : jArray) {
                                Pedido pedido = gson.fromJson(obj, Pedido.class);
                                lstPedidos.add(pedido);
                            }
                            // An empty array skips listaPedidos, so the previous adapter stays on
                            // screen.
                            if (lstPedidos.size() > 0)
                                listaPedidos();

                            // Pedidos views do not auto-scroll, so a running scroll timer is
                            // stopped and cleared for the next comandas list.
                            if (timerScroll != null) timerScroll.cancel();
                            timerScroll = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or view failure empties the screen by removing the adapter.
                    mRecyclerView.setAdapter(null);
                }
                // Covers the catch path, where the dismiss at the top may not have run.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        // Network or server failure keeps the current list and only reports the error.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar.make(mRecyclerView, "Erro ao listar comandas", Snackbar.LENGTH_LONG).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        // Informa no MAP os dados a serem enviados ao server
        HashMap<String, String> map = new HashMap();
        // Parameters sent with the request: establishment id, access key and the current view
        // code.
        map.put("id_estabelecimento", String.valueOf(objEstabelecimento.getId_estabelecimento()));
        map.put("keyAccess", "YOUR_KEY_ACCESS");
        // The server uses id_display to choose which list to return.
        map.put("id_display", viewSelect);
        Log.d("viewSelect: ", viewSelect);
        // Sends the request for COMANDAS_LISTAR; the result arrives asynchronously in one of the
        // two listeners above.
        request.requestUrl(this, COMANDAS_LISTAR, listener, error, map);
    }

    /**
     * Carrega lista de pedidos em recyclerview, adicionado secion por comanda
     */
    private void listaPedidos() {
        // Each section position is an index into lstPedidos before any header rows are added.
        sections = new ArrayList<>();
        // A header starts at index 0 and wherever id_comanda differs from the previous row.
        // Example: comandas 5,5,7,7,7,9 give headers at 0 (Mesa 5), 2 (Mesa 7) and 5 (Mesa 9). A
        // comanda that reappears later after a different one gets a second header.
        for (int i = 0; i < lstPedidos.size(); i++) {
            if (i == 0) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, "Mesa " + lstPedidos.get(i).getId_comanda()));
            } else if (lstPedidos.get(i).getId_comanda() != lstPedidos.get(i - 1).getId_comanda()) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, "Mesa " + lstPedidos.get(i).getId_comanda()));
            }
        }

        // The item adapter shares lstPedidos, so clearing that list in listaComandas also empties
        // this adapter.
        mAdapterPedidos = new AdapterPedidos(context, lstPedidos);

        // The item adapter is wrapped with the section layout and text id, and the RecyclerView
        // gets the wrapper.
        SimpleSectionedRecyclerViewAdapter mSectionedAdapter =
                new SimpleSectionedRecyclerViewAdapter(this, R.layout.component_adapter_section, R.id.section_text, mAdapterPedidos);

        // Sections are passed as an array in ascending position order, which the loop above
        // guarantees.
        mSectionedAdapter.setSections(sections.toArray(new SimpleSectionedRecyclerViewAdapter.Section[sections.size()]));

        // Set the adapter to the RecyclerView
        mRecyclerView.setAdapter(mSectionedAdapter);
    }


    /**
     * Adaptador do título de navegação do spinner
     */
    public class TitleNavigationAdapter extends BaseAdapter {
        /**
         * Holds the same list object as navSpinner.
         */
        private ArrayList<SpinnerItem> spinnerNavItem;
        private Context context;
        private TextView txtTitle;
        /**
         * Reassigned on every getView or getDropDownView call; there is no per-row holder.
         */
        private ImageView imgIcon;

        public TitleNavigationAdapter(Context context, ArrayList<SpinnerItem> spinnerNavItem) {
            this.spinnerNavItem = spinnerNavItem;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Three entries, from navSpinner.
            return spinnerNavItem.size();
        }

        @Override
        public Object getItem(int index) {
            return spinnerNavItem.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, matching what onNavigationItemSelected receives.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the spinner offers one, and inflates only otherwise.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_spinner, null);
            }

            imgIcon = convertView.findViewById(R.id.imgIcon);
            txtTitle = convertView.findViewById(R.id.txtTitle);

            imgIcon.setImageResource(spinnerNavItem.get(position).getIcon());
            // The closed spinner shows only the title; the icon is set but hidden.
            imgIcon.setVisibility(View.GONE);
            txtTitle.setText(spinnerNavItem.get(position).getTitle());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_spinner, null);
            }

            imgIcon = convertView.findViewById(R.id.imgIcon);
            txtTitle = convertView.findViewById(R.id.txtTitle);

            imgIcon.setImageResource(spinnerNavItem.get(position).getIcon());
            // The drop-down row leaves the icon visibility as it comes from the layout, so the
            // list can show icon and title.
            txtTitle.setText(spinnerNavItem.get(position).getTitle());

            return convertView;
        }

    }


    /**
     * Classe <code>AdapterComandas</code> responsável por listar os dados em reclyclerview.
     */
    public class AdapterComandas extends RecyclerView.Adapter<AdapterComandas.RecyclerViewHolders> {
        /**
         * Same list object passed in, not a copy.
         */
        private List<Comanda> comandas;

        public AdapterComandas(ArrayList<Comanda> comanda) {
            comandas = comanda;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflated with parent but not attached, so the row keeps its layout parameters from
            // the RecyclerView.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_adapter_comandas, parent, false);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            try {
                // Example: id_comanda 12 and nome Terraço give "Mesa: 12", three tabs, then " -
                // Terraço", formatted with the pt-BR locale.
                holder.comanda.setText(String.format(new Locale("pt", "BR"), "Mesa: %d \t\t\t - %s", comandas.get(position).getId_comanda(), comandas.get(position).getNome()));
                // acao "G", in any case, colors the row red; every other value colors it green. A
                // null acao throws and is only logged, so the row keeps its earlier color.
                holder.layout.setBackgroundColor(getResources().getColor((comandas.get(position).getAcao().equalsIgnoreCase("G")) ? android.R.color.holo_red_light : android.R.color.holo_green_light));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Size of the list held by this adapter, which may differ from lstComandas after a
            // reload.
            return this.comandas.size();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            public TextView comanda;
            public RelativeLayout layout;

            public RecyclerViewHolders(View itemView) {
                super(itemView);
                // Ids from component_adapter_comandas.
                comanda = itemView.findViewById(R.id.usr_comanda);
                layout = itemView.findViewById(R.id.rl_comanda);
            }
        }
    }

    /**
     * Classe <code>AdapterPedidos</code> responsável por listar os dados em reclyclerview.
     */
    public class AdapterPedidos extends RecyclerView.Adapter<AdapterPedidos.RecyclerViewHolders> {
        /**
         * Same list object as lstPedidos when built by listaPedidos.
         */
        private List<Pedido> pedidos;
        private Context context;
        private int position;
        /**
         * Loading dialog for the current status change, replaced by each alteraStatus call.
         */
        private MaterialDialog materialDialog;

        NumberFormat nf = DecimalFormat.getCurrencyInstance(new Locale("pt", "BR"));

        /**
         * Construtor
         *
         * @param context contexto para ser injetado nos adaptadores
         * @param pedido  Lista de produtos para serem carregadas em recyclerview
         */
        public AdapterPedidos(Context context, ArrayList<Pedido> pedido) {
            // Stores the list and context; the rows are built on demand by the RecyclerView.
            pedidos = pedido;
            this.context = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflated without a parent, so root layout parameters from the XML are not applied.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_adapter_pedidos, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            try {
                // String.valueOf turns a null produto into the text "null".
                holder.pedido.setText(String.valueOf(pedidos.get(position).getProduto()));
                holder.quant.setText(String.valueOf(pedidos.get(position).getQuantidade()));

                // Only null hides the note; an empty string still shows an empty visible line.
                if (pedidos.get(position).getObserv() != null) {
                    holder.obs.setVisibility(View.VISIBLE);
                    holder.obs.setText(pedidos.get(position).getObserv());
                } else {
                    holder.obs.setVisibility(View.GONE);
                }

                // A recycled row may still show the markers of an earlier item.
                holder.itemView.setEnabled(true);
                holder.cancelado.setVisibility(View.GONE);
                holder.btnEntregar.setVisibility(View.GONE);

                // "P" shows no marker or button. "C" disables the row and shows the tilted
                // cancelled label. "A" shows the deliver button. Any other value shows neither. A
                // null status throws and is logged, leaving the reset state.
                if (!pedidos.get(position).getStatus_produto().equals("P")) {
                    if (pedidos.get(position).getStatus_produto().equals("C")) {
                        holder.itemView.setEnabled(false);
                        holder.cancelado.setVisibility(View.VISIBLE);
                        // The label is tilted 15 degrees counterclockwise.
                        holder.cancelado.setRotation(-15f);
                    } else if (pedidos.get(position).getStatus_produto().equals("A")) {
                        holder.btnEntregar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set on every bind, replacing the previous listener, and bound to this bind's
            // position. On the kitchen view ("C") it sends "X", otherwise "Y".
            holder.btnEntregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewSelect.equals("C")) {
                        alteraStatus(pedidos.get(position), "X");
                    } else {
                        alteraStatus(pedidos.get(position), "Y");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.pedidos.size();
        }

        /**
         * Click handling is split: the row listener here does nothing, and actions come from
         * btnEntregar.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView pedido, quant, obs, cancelado;
            public Button btnEntregar;

            public RecyclerViewHolders(View itemView) {
                super(itemView);
                pedido = itemView.findViewById(R.id.prod_name);
                quant = itemView.findViewById(R.id.prod_valor);
                obs = itemView.findViewById(R.id.prod_obs);
                cancelado = itemView.findViewById(R.id.txv_cancelado);
                btnEntregar = itemView.findViewById(R.id.btn_entregar);
                // Registers the row as its own click target, though onClick has no effect.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
            }
        }

        /**
         * Shows a blocking dialog, posts the item's ids and new status, and on success reloads the
         * current view through listaComandas.
         */
        private void alteraStatus(Pedido pedido, String status) {
            materialDialog = new MaterialDialog.Builder(context)
                    .content("Carregando....")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            VolleyRequest request = new VolleyRequest();

            Response.Listener listener = new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    String jsonResponse = String.valueOf(response);
                    Log.d("entregue: ", jsonResponse);
                    try {
                        // The reply is expected as an array whose first object holds either "erro"
                        // or a boolean "sucesso".
                        JSONObject jsonObject = new JSONArray(jsonResponse).getJSONObject(0);
                        if (jsonObject.has("erro")) {
                            String erro = jsonObject.getString("erro");
                            Snackbar.make(mRecyclerView, erro, Snackbar.LENGTH_LONG).show();
                            materialDialog.dismiss();
                        } else {
                            // The dialog is closed before "sucesso" is read, so a missing key only
                            // shows the generic error.
                            materialDialog.dismiss();
                            try {
                                boolean sucesso = jsonObject.getBoolean("sucesso");
                                if (sucesso) {
                                    Snackbar.make(mRecyclerView, "Pedido Entregue", Snackbar.LENGTH_LONG).show();
                                    // Reloading replaces lstPedidos and this adapter with new ones
                                    // built from the server state.
                                    listaComandas();
                                } else {
                                    Snackbar.make(mRecyclerView, getString(R.string.error_generico_retorno), Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Snackbar.make(mRecyclerView, getString(R.string.error_generico_retorno), Snackbar.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(mRecyclerView, getString(R.string.error_generico_retorno), Snackbar.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request failure reports the generic error and unblocks the screen.
                    Snackbar.make(mRecyclerView, getString(R.string.error_generico_retorno), Snackbar.LENGTH_LONG).show();
                    materialDialog.dismiss();
                }
            };

            // Cria mapa para enviar dados ao server
            HashMap<String, String> map = new HashMap<>();
            // The four ids identify the item row on the server; status_produto is "X" or "Y" from
            // the button.
            map.put("id_estabelecimento", String.valueOf(objEstabelecimento.getId_estabelecimento()));
            map.put("id_comanda", String.valueOf(pedido.getId_comanda()));
            map.put("id_controle", String.valueOf(pedido.getId_controle()));
            map.put("id_lancamento", String.valueOf(pedido.getId_lancamento()));
            map.put("status_produto", status);
            map.put("keyAccess", "YOUR_KEY_ACCESS");

            // Envia dados ao server
            request.requestUrl(context, PEDIDOS_ALTERA_STATUS, listener, error, map);
        }

    }


    /**
     * Altera a visualização da comanda para o respectivo usuário.
     * :- Garçom
     * :- Bar
     * :- Cozinha
     *
     * @param view visualização selecionada para ser lançado pelo webservice
     */
    private void alteraView(final String view) {
        // Registers this device as the display for the chosen view; the list is loaded only after
        // the server confirms.
        VolleyRequest request = new VolleyRequest();

        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String jsonResponse = String.valueOf(response);
                Log.d("onResponse: ", jsonResponse);
                try {
                    // Verifica se houve erros
                    if (new JSONArray(jsonResponse).getJSONObject(0).has("erro")) {
                        // The message comes from the first object of the reply array.
                        String erro = new JSONArray(jsonResponse).getJSONObject(0).getString("erro");
                        Snackbar.make(mRecyclerView, erro, Snackbar.LENGTH_LONG).show();
                    } else {
                        // Verifica se retornou sucesso
                        boolean retorno = new JSONArray(jsonResponse).getJSONObject(0).getBoolean("sucesso");
                        // "sucesso" is required; if it is missing the catch shows "Erro ao obter
                        // dados".
                        if (retorno) {
                            // The list request uses viewSelect, which onNavigationItemSelected
                            // already set to the same value as view.
                            listaComandas();
                            Log.d("AlteraView: ", "true");
                        } else {
                            Snackbar.make(mRecyclerView, "Erro ao obter dados", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Snackbar.make(mRecyclerView, "Erro ao obter dados", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar.make(mRecyclerView, "Erro ao obter dados", Snackbar.LENGTH_LONG).show();
            }
        };

        // Cria mapa para enviar dados ao server
        HashMap<String, String> map = new HashMap<>();
        // Sends establishment id, access key, this device's Wi-Fi MAC and the view code as local.
        map.put("id_estabelecimento", String.valueOf(objEstabelecimento.getId_estabelecimento()));
        map.put("keyAccess", "YOUR_KEY_ACCESS");
        map.put("MAC_display", getMacAdress());
        map.put("local", view);

        // Envia dados ao server
        request.requestUrl(context, STATUS_DISPLAY, listener, error, map);
    }


    /**
     * Remove o display no servidor e encerra a Activity em caso de sucesso.
     */
    private void deletaDisplay() {
        // Sends the same establishment id and MAC as alteraView, without a view code.
        VolleyRequest request = new VolleyRequest();

        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String jsonResponse = String.valueOf(response);
                try {
                    // Verifica se houve erros
                    if (new JSONArray(jsonResponse).getJSONObject(0).has("erro")) {
                        // On a server error the activity stays open and only shows the message.
                        String erro = new JSONArray(jsonResponse).getJSONObject(0).getString("erro");
                        Snackbar.make(mRecyclerView, erro, Snackbar.LENGTH_LONG).show();
                    } else {
                        // Verifica se retornou sucesso
                        boolean retorno = new JSONArray(jsonResponse).getJSONObject(0).getBoolean("sucesso");
                        // Only a true "sucesso" closes the activity; false or a parse failure
                        // shows "Erro ao obter dados".
                        if (retorno) {
                            Snackbar.make(mRecyclerView, "Sucesso", Snackbar.LENGTH_LONG).show();
                            // The display is gone from the server, so pushes no longer reopen it.
                            isActive = false;
                            // Leads to onDestroy, which stops the timers and unregisters the
                            // receiver.
                            finish();
                        } else {
                            Snackbar.make(mRecyclerView, "Erro ao obter dados", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Snackbar.make(mRecyclerView, "Erro ao obter dados", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar.make(mRecyclerView, "Erro ao obter dados", Snackbar.LENGTH_LONG).show();
            }
        };

        // Cria mapa para enviar dados ao server
        HashMap<String, String> map = new HashMap<>();
        map.put("id_estabelecimento", String.valueOf(objEstabelecimento.getId_estabelecimento()));
        map.put("keyAccess", "YOUR_KEY_ACCESS");
        // Uses the same getMacAdress result that alteraView sends, so the server can match the
        // display.
        map.put("MAC_display", getMacAdress());


        // Envia dados ao server
        request.requestUrl(context, DELETA_DISPLAY, listener, error, map);
    }

    /**
     * Recupera o endereço MAC do dispositivo
     *
     * @return endereço MAC
     */
    private String getMacAdress() {
        // Reads the address from WifiManager's current connection info.
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Classe privada para executar um agendamento de carregamento da lista a cada 5 minutos
     */
    private class agendaTimer extends TimerTask {
        /**
         * Cria um <code>Runnable</code> e executa o carregamento da lista na thread de UI
         */
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread; listaComandas touches views and dialogs,
            // so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logged at error level so each refresh stands out in the log.
                    Log.e("Sincronização", "************* INICIA BUSCA DE COMANDAS************");
                    listaComandas();
                }
            });
        }
    }

    /**
     * <code>TimerTask</code> para rolar a lista automaticamente
     */
    private class atualizaLista extends TimerTask {
        /**
         * Rola a lista para o item seguinte ao último visível, na thread de UI
         */
        @Override
        public void run() {
            // Scrolling touches the RecyclerView, so each 3-second tick is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Sincronização", "************* Inicia Rolagem de Itens ************");
                    try {
                        // Moves one row past the last visible row: if rows 0 to 4 are visible it
                        // scrolls to 5. With no rows laid out, findLastVisibleItemPosition gives
                        // -1, so the target is 0. Failures are only logged.
                        mRecyclerView.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
