/*
 * Runs a repeating background poll for tabs while the service is alive: onCreate starts a timer
 * that fires every two seconds, and onDestroy cancels it. On each tick a ListaComandas is built
 * from a new ComandasListaActivity; only if its verificaAtivo returns true are the logged
 * establishment and user copied in and onResume called to refresh.
 */
package fenriren.com.br.mylocalsdisplay.service;

import fenriren.com.br.mylocalsdisplay.activity.ComandasListaActivity;
import fenriren.com.br.mylocalsdisplay.interfaces.ListaComandas;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;
import fenriren.com.br.mylocalsdisplay.util.Constants;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceBuscaComandas extends Service {

    /**
     * Static, so every instance of the service shares this one timer. Each creation starts a new
     * one and onDestroy cancels it.
     */
    private static Timer timer;
    private Context context;

    private Estabelecimento objEstabelecimento;
    private int idUsuario;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        context = this;
        startService();
    }

    private void startService() {
        timer = new Timer();
        // Delay 0 runs the first tick at once, then every 2000 ms on the Timer's own thread, not
        // the main thread.
        timer.scheduleAtFixedRate(new mainTask() , 0, 2000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private class mainTask extends TimerTask {
        public void run() {
            Log.e("Sincronização", "************* INICIA BUSCA DE COMANDAS************");

            ListaComandas lstcomandas = new ComandasListaActivity();

            if (lstcomandas.verificaAtivo()) {
                // The logged establishment and user are copied only while unset; a user id of 0
                // counts as unset and is read again on the next tick.
                if(objEstabelecimento == null) objEstabelecimento = Constants.ESTABELECIMENTO_LOGADO;
                if(idUsuario == 0) idUsuario = Constants.USUARIO_LOGADO;
                lstcomandas.onResume();
            }
        }
    }
}
