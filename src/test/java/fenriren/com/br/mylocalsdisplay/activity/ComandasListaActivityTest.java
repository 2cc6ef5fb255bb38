/*
 * Tests the command list screen against the sample server. It covers the Display list with its
 * colors and automatic scrolling, and the per-place order lists picked in the action bar spinner.
 * It also covers delivering an order, leaving, closing by broadcast, and restoring after
 * recreation. Rows are built straight from the screen's adapter, so off-screen rows count too, and
 * loads are detected by counting the "listaComandas: " log entries.
 */
package fenriren.com.br.mylocalsdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import fenriren.com.br.mylocalsdisplay.ComServidor;
import fenriren.com.br.mylocalsdisplay.R;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ComandasListaActivityTest extends ComServidor {

    static RecyclerView lista(ComandasListaActivity tela) {
        return tela.findViewById(R.id.recycler_view_comandas);
    }

    /** Cada linha da lista, feita pelo adaptador da tela, esteja ou não à vista. */
    static List<View> linhas(ComandasListaActivity tela) {
        // Each row gets a fresh holder of its own type, so rows never share a recycled view here;
        // a missing adapter gives an empty list.
        RecyclerView.Adapter adaptador = lista(tela).getAdapter();
        List<View> linhas = new ArrayList<>();
        for (int i = 0; adaptador != null && i < adaptador.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adaptador.onCreateViewHolder(lista(tela), adaptador.getItemViewType(i));
            adaptador.onBindViewHolder(holder, i);
            linhas.add(holder.itemView);
        }
        return linhas;
    }

    static List<String> textos(ComandasListaActivity tela) {
        List<String> textos = new ArrayList<>();
        linhas(tela).forEach(linha -> textos.addAll(textos(linha)));
        return textos;
    }

    /** Abre o Display e espera as duas cargas da lista: a do agendamento e a que segue o registro. */
    private ActivityController<ComandasListaActivity> abreDisplay() throws InterruptedException {
        // The log keeps earlier entries, so the target is the current count plus the two loads
        // this screen makes.
        int cargas = ShadowLog.getLogsForTag("listaComandas: ").size() + 2;
        ActivityController<ComandasListaActivity> tela = abre(ComandasListaActivity.class, intent(1, null));
        espera(() -> ShadowLog.getLogsForTag("listaComandas: ").size() == cargas);
        return tela;
    }

    /** A rolagem automática avança a lista sozinha, de onde ela está. */
    private void esperaRolagem(ComandasListaActivity tela) throws InterruptedException {
        // Advancing 100 ms first lets an already scheduled scroll begin before the baseline is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int inicio = lista(tela).computeVerticalScrollOffset();
        espera(() -> {
            // Each check moves the looper clock 100 ms, so the scroll timer fires without waiting
            // in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lista(tela).computeVerticalScrollOffset() > inicio;
        });
    }

    @Test
    public void displayListaComandasEmCoresERola() throws Exception {
        ComandasListaActivity tela = abreDisplay().get();
        // The row text joins the table and the name with tabs, as the screen formats it.
        assertEquals("Mesa: 3 \t\t\t - Ana", textos(tela).get(0));
        // The last dialog shown has already closed once both loads are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View ana = linhas(tela).get(0), bruno = linhas(tela).get(1);
        assertEquals("Mesa: 5 \t\t\t - Bruno", textos(bruno).get(0));
        int vermelho = tela.getResources().getColor(android.R.color.holo_red_light);
        int verde = tela.getResources().getColor(android.R.color.holo_green_light);
        // For the sample data, Ana's row must be red and Bruno's green.
        assertEquals(vermelho, ((ColorDrawable) ana.getBackground()).getColor());
        assertEquals(verde, ((ColorDrawable) bruno.getBackground()).getColor());
        esperaRolagem(tela);
    }

    @Test
    public void displaySemComandasMostraErroDoServidor() throws Exception {
        ComandasListaActivity tela = abre(ComandasListaActivity.class, intent(2, null)).get();
        espera(() -> textos(tela.getWindow().getDecorView()).contains("Nenhuma comanda aberta"));
    }

    @Test
    public void reabrirOuRecriarATelaVoltaARolar() throws Exception {
        // The first screen is destroyed before a second one opens, so reopening must start
        // scrolling again.
        abreDisplay().pause().stop().destroy();
        ActivityController<ComandasListaActivity> tela = abreDisplay();
        esperaRolagem(tela.get());
        // With the server stopped, the recreated screen must scroll using what it restored, not a
        // new load.
        servidor.para();
        tela.recreate();
        esperaRolagem(tela.get());
    }

    @Test
    public void barEscolhidoNoSpinnerListaPedidosPorMesa() throws Exception {
        ComandasListaActivity tela = abreDisplay().get();
        // Index 1 is the Bar list.
        tela.getSupportActionBar().setSelectedNavigationItem(1);
        espera(() -> textos(tela).contains("Cerveja"));
        // In flattened order: a table header, then each order's quantity, item, and note, button
        // or status. Row 4 is the cancelled Refrigerante.
        assertEquals(Arrays.asList("Mesa 3", "1", "Caipirinha", "Sem açúcar", "Mesa 5", "2", "Cerveja", "Entregar",
                "1", "Refrigerante", "cancelado"), textos(tela));
        assertFalse(linhas(tela).get(4).isEnabled());

        // uma linha reciclada mostra só o que é do item novo
        RecyclerView.Adapter adaptador = lista(tela).getAdapter();
        RecyclerView.ViewHolder reciclada = adaptador.onCreateViewHolder(lista(tela), adaptador.getItemViewType(1));
        // One holder is bound to rows 1, 4, 3 and 1 in turn. Going from an enabled row to the
        // disabled one and back exposes any state left over from the previous bind.
        for (int i : new int[] {1, 4, 3, 1}) {
            adaptador.onBindViewHolder(reciclada, i);
            assertEquals(textos(linhas(tela).get(i)), textos(reciclada.itemView));
            assertEquals(i != 4, reciclada.itemView.isEnabled());
        }

        // de volta ao Display, a rolagem recomeça
        tela.getSupportActionBar().setSelectedNavigationItem(0);
        // Index 0 brings back the Display list, and its first row marks that it has loaded.
        espera(() -> textos(tela).contains("Mesa: 3 \t\t\t - Ana"));
        esperaRolagem(tela);
    }

    @Test
    public void entregarNoBarRecarregaSemOItem() throws Exception {
        // o Bar carrega antes de qualquer lista de comandas: a rolagem ainda não existe
        ComandasListaActivity tela = abre(ComandasListaActivity.class, intent(1, "ATUALIZA_BAR")).get();
        // The view extra opens the Bar list directly, as a push would, so the Bar loads before any
        // command list.
        espera(() -> textos(tela).contains("Cerveja"));
        assertEquals(1, tela.getSupportActionBar().getSelectedNavigationIndex());
        // Row 3 is the Cerveja order, coming after Mesa 3, Caipirinha and Mesa 5.
        linhas(tela).get(3).findViewById(R.id.btn_entregar).performClick();
        // Waits for both the confirmation and the reload without that order.
        espera(() -> textos(tela.getWindow().getDecorView()).contains("Pedido Entregue")
                && !textos(tela).contains("Cerveja"));
        assertTrue(textos(tela).contains("Caipirinha"));
    }

    @Test
    public void entregarOUltimoDaCozinhaEsvaziaALista() throws Exception {
        // depois das comandas: o erro esvazia a lista que está à vista
        ComandasListaActivity tela = abreDisplay().get();
        // Index 2 holds a single order, so delivering it leaves nothing.
        tela.getSupportActionBar().setSelectedNavigationItem(2);
        espera(() -> textos(tela).equals(Arrays.asList("Mesa 3", "1", "Picanha", "Entregar")));
        linhas(tela).get(1).findViewById(R.id.btn_entregar).performClick();
        espera(() -> textos(tela.getWindow().getDecorView()).contains("Nenhum pedido para este local"));
        // The server's error empties the adapter instead of leaving the old row.
        assertEquals(0, lista(tela).getAdapter().getItemCount());
    }

    @Test
    public void sairApagaODisplayEFecha() throws Exception {
        ComandasListaActivity tela = abreDisplay().get();
        // Leaving goes through the server, and only a successful reply closes the screen.
        tela.onBackPressed();
        espera(tela::isFinishing);
        assertFalse(tela.verificaAtivo());
    }

    @Test
    public void sairComErroFicaAberta() throws Exception {
        ComandasListaActivity tela = abreDisplay().get();
        // With the server stopped, the exit request fails, so the screen shows the error and stays
        // open.
        servidor.para();
        tela.onBackPressed();
        espera(() -> textos(tela.getWindow().getDecorView()).contains("Erro ao obter dados"));
        assertFalse(tela.isFinishing());
    }

    @Test
    public void recriadaMostraAListaSalvaSemRede() throws Exception {
        ActivityController<ComandasListaActivity> tela = abre(ComandasListaActivity.class, intent(1, "ATUALIZA_BAR"));
        espera(() -> textos(tela.get()).contains("Cerveja"));
        List<String> antes = textos(tela.get());
        // Because the server is stopped, the rows after recreation can only come from saved state.
        servidor.para();
        tela.recreate();
        // A single idle pass, with no waiting on the network.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(antes, textos(tela.get()));
        assertEquals(1, tela.get().getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void finalizaComandaFechaATela() throws Exception {
        ComandasListaActivity tela = abreDisplay().get();
        // A broadcast with the action "finalizaComanda" alone is enough to close the screen.
        tela.sendBroadcast(new Intent("finalizaComanda"));
        espera(tela::isFinishing);
    }
}
