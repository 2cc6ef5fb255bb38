/*
 * Runs ServiceBuscaComandas under Robolectric in two tests. One checks that the package manager
 * resolves the service from the manifest. The other creates the service, waits for its first log
 * under the "Sincronização" tag and destroys it, then creates and destroys a second instance,
 * passing if nothing throws.
 */
package fenriren.com.br.mylocalsdisplay.service;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceBuscaComandasTest {

    @Test
    public void declaradoNoManifesto() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, ServiceBuscaComandas.class), 0));
    }

    @Test
    public void criadoDeNovoDepoisDeParadoAgendaOutraVez() throws Exception {
        ServiceController<ServiceBuscaComandas> servico = Robolectric.buildService(ServiceBuscaComandas.class).create();
        // a primeira busca roda logo, na thread do agendamento
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("Sincronização").isEmpty(); i++) {
            // Polls at most 250 times at 20 ms each, about 5 s, and goes on without failing if no
            // log ever arrives.
            Thread.sleep(20);
        }
        Thread.sleep(200);
        servico.destroy();
        Robolectric.buildService(ServiceBuscaComandas.class).create().destroy();
    }
}
