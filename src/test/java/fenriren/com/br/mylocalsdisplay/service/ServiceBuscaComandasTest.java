package fenriren.com.br.mylocalsdisplay.service;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBuscaComandasTest {

    @Test
    public void declaradoNoManifesto() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, ServiceBuscaComandas.class), 0));
    }
}
