/*
 * Shared setup for the Robolectric tests and the start example. Before each test, a
 * ServidorWebServices serves the sample data file and Constants.URL_WEBSERVICES is pointed at its
 * port. After each test, the server stops, late replies are let through, and every screen still
 * open is destroyed. Subclasses open screens with abre, which records them for that cleanup, and
 * wait for network results with espera, which drives the main looper.
 */
package fenriren.com.br.mylocalsdisplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import fenriren.com.br.mylocalsdisplay.activity.ComandasListaActivity;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;
import fenriren.com.br.mylocalsdisplay.util.Constants;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servidor.ServidorWebServices;

/**
 * Base dos testes e do exemplo de início: o servidor substituto com os dados de exemplo numa porta
 * livre desta máquina, o aplicativo apontado para ele, e as telas abertas como o Android as abre.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ComServidor {

    protected ServidorWebServices servidor;
    /**
     * Every controller opened through abre, in opening order, kept for fechaTelas.
     */
    private final List<ActivityController<?>> telas = new ArrayList<>();

    @Before
    public void iniciaServidor() throws Exception {
        // Port 0 lets the server pick a free port, which porta() then reports.
        servidor = new ServidorWebServices(Paths.get("stubs/webservices/dados-exemplo.json"), 0);
        // Ends with a slash because VolleyRequest appends the service name directly.
        Constants.URL_WEBSERVICES = "http://127.0.0.1:" + servidor.porta() + "/";
        // O SoLoader do Fresco lê nativeLibraryDir, que o Robolectric deixa nulo (um aparelho o preenche)
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
    }

    @After
    public void fechaTelas() throws InterruptedException {
        // Sem servidor, o que ainda está a caminho chega logo às telas, antes de fechá-las
        servidor.para();
        // Running the looper for 300 ms gives pending responses or errors time to reach the
        // screens.
        long fim = System.currentTimeMillis() + 300;
        espera(() -> System.currentTimeMillis() > fim);
        for (ActivityController<?> tela : telas) {
            // Skips screens a test has already destroyed itself.
            if (!tela.get().isDestroyed()) {
                tela.pause().stop().destroy();
            }
        }
    }

    /** A lista de comandas de um estabelecimento, como a tela inicial a abre; view como num push. */
    protected static Intent intent(int idEstabelecimento, String view) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ComandasListaActivity.class);
        // Gson accepts this relaxed JSON, with unquoted keys and single quotes; every other field
        // stays at its default.
        it.putExtra("estabelecimento", new Gson().fromJson(
                "{id_estabelecimento: " + idEstabelecimento + ", estabelecimento: 'Bar do Porto'}", Estabelecimento.class));
        it.putExtra("usuario", 7);
        // A null view leaves the extra out, as a normal open from the first screen does.
        return view == null ? it : it.putExtra("view", view);
    }

    protected <T extends Activity> ActivityController<T> abre(Class<T> classe, Intent intent) {
        // setup drives the activity through create, start and resume so that it is visible.
        ActivityController<T> tela = Robolectric.buildActivity(classe, intent).setup();
        telas.add(tela);
        return tela;
    }

    /** Os textos que a view mostra, os dos filhos visíveis inclusive, na ordem da tela. */
    protected static List<String> textos(View view) {
        List<String> textos = new ArrayList<>();
        // A hidden or gone view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return textos;
        } else if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels are included.
            textos.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return textos;
    }

    /** Processa a thread de UI até a condição valer, por até 10 s. */
    protected static void espera(BooleanSupplier condicao) throws InterruptedException {
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean()) {
            // Fails the test with "tempo esgotado" once 10 s pass without the condition holding.
            assertTrue("tempo esgotado", System.currentTimeMillis() < fim);
            // Runs the main-thread work queued so far, which is where Volley delivers responses.
            // The short sleep lets the network threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
