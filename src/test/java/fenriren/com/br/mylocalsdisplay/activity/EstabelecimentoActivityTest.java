/*
 * Tests the start screen: that the manifest launches it and that it renders the two sample
 * establishments as cards. It also checks that server and network errors end in a Snackbar, and
 * that tapping a card opens the command list for that establishment. abreLista opens the screen
 * through the real launch intent and waits for both cards.
 */
package fenriren.com.br.mylocalsdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import fenriren.com.br.mylocalsdisplay.ComServidor;
import fenriren.com.br.mylocalsdisplay.R;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorWebServices;

public class EstabelecimentoActivityTest extends ComServidor {

    /** Abre a tela que o manifesto dá como inicial e espera os cartões. */
    private RecyclerView abreLista() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this also checks which screen is the
        // app's entry point.
        Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EstabelecimentoActivity.class.getName(), inicio.getComponent().getClassName());
        RecyclerView lista = abre(EstabelecimentoActivity.class, inicio).get().findViewById(R.id.recycler_view_estabelecimentos);
        // The sample data has exactly two establishments.
        espera(() -> lista.getChildCount() == 2);
        return lista;
    }

    @Test
    public void listaOsEstabelecimentosEmCartoes() throws Exception {
        View cartao = abreLista().getChildAt(0);
        // Address parts are joined as street, number - district - city - state, and the rating
        // count is shown as "Nota: 12".
        assertEquals(Arrays.asList("Bar do Porto", "Rua A, 10 - Centro - Cidade - UF", "Nota: 12"), textos(cartao));
        // The rating is compared with a 0.01 tolerance.
        assertEquals(4.5f, ((RatingBar) cartao.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        SimpleDraweeView foto = cartao.findViewById(R.id.circleView);
        // The controller's description names the image address the card loads.
        assertTrue(foto.getController().toString().contains("http://img-server.example/porto.jpg"));
    }

    @Test
    public void erroDoServidorOuDaRedeMostraSnackbar() throws Exception {
        servidor.para();
        Path vazio = Files.createTempFile("dados", ".json");
        Files.writeString(vazio, "{}");
        // The new server reuses the same port, so Constants.URL_WEBSERVICES still points at it.
        servidor = new ServidorWebServices(vazio, servidor.porta());
        View tela = abre(EstabelecimentoActivity.class, null).get().getWindow().getDecorView();
        // The server's "erro" text appears in the Snackbar.
        espera(() -> textos(tela).contains("Nenhum estabelecimento encontrado"));

        // With nothing listening, the error listener's fixed message appears instead.
        servidor.para();
        View semRede = abre(EstabelecimentoActivity.class, null).get().getWindow().getDecorView();
        espera(() -> textos(semRede).contains("Erro ao listar estabelecimentos"));
    }

    @Test
    public void tocarNoCartaoAbreAsComandasDoEstabelecimento() throws Exception {
        RecyclerView lista = abreLista();
        lista.getChildAt(1).performClick();
        // The list's context is the activity that started the next screen.
        EstabelecimentoActivity tela = (EstabelecimentoActivity) lista.getContext();
        // Robolectric records the started intent instead of launching it.
        Intent it = shadowOf(tela).getNextStartedActivity();
        assertEquals(ComandasListaActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("Cantina Serra", it.<Estabelecimento>getParcelableExtra("estabelecimento").getEstabelecimento());
        assertTrue(it.hasExtra("usuario"));
        // Opening the recorded intent proves its extras can be read; the title comes from the
        // establishment's name.
        ComandasListaActivity comandas = abre(ComandasListaActivity.class, it).get();
        assertEquals("Cantina Serra", comandas.getSupportActionBar().getTitle());
    }
}
