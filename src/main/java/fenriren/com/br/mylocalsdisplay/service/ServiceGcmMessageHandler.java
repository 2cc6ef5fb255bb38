/*
 * Handles one incoming GCM intent at a time on the IntentService worker thread. It sorts the
 * intent by message type: send errors and deleted notices are only logged, and a normal message
 * from the matching sender may reopen the tab list. In that case, if the ListaComandas check
 * reports active, it broadcasts "finalizaComanda", starts ComandasListaActivity with the logged
 * establishment, user and the message's "assunto", then plays a notification sound. Every path
 * that ends without an exception calls completeWakefulIntent.
 */
package fenriren.com.br.mylocalsdisplay.service;

import fenriren.com.br.mylocalsdisplay.R;
import fenriren.com.br.mylocalsdisplay.activity.ComandasListaActivity;
import fenriren.com.br.mylocalsdisplay.broadcast.GcmBroadcastReceiver;
import fenriren.com.br.mylocalsdisplay.interfaces.ListaComandas;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;
import fenriren.com.br.mylocalsdisplay.util.Constants;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class ServiceGcmMessageHandler extends IntentService {

    /**
     * These two fields last as long as the service instance, so values copied in by one message
     * are reused for later messages.
     */
    private Estabelecimento objEstabelecimento;
    private int idUsuario;

    public ServiceGcmMessageHandler() {
        super("ServiceGcmMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // With no extras nothing is handled, but the intent is still completed below.
        if (extras != null) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.d("GCM", "ERRO - " + extras.toString());

            } else if(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.d("GCM", "DELETED - " + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.d("GCM", "MESSAGE");

                // Pega o ID do remetente da mensagem
                String from = extras.getString("from", "");

                // The subject defaults to an empty string and is passed to the activity as its
                // "view" extra.
                String assunto = extras.getString("assunto", "");

                // Só trata mensagens vindas do remetente configurado
                if (from.trim().equals("YOUR_GCM_SENDER_ID")) {
                    ListaComandas lstcomandas = new ComandasListaActivity();

                    if (lstcomandas.verificaAtivo()) {
                        // The broadcast goes out before the activity is started.
                        sendBroadcast(new Intent("finalizaComanda"));

                        if(objEstabelecimento == null) objEstabelecimento = Constants.ESTABELECIMENTO_LOGADO;
                        if(idUsuario == 0) idUsuario = Constants.USUARIO_LOGADO;
                        Intent it = new Intent(this, ComandasListaActivity.class);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("estabelecimento", objEstabelecimento);
                        it.putExtra("usuario", idUsuario);
                        it.putExtra("view", assunto);
                        startActivity(it);

                        // Sound errors are caught, so a failure here still reaches
                        // completeWakefulIntent.
                        try {
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            RingtoneManager.getRingtone(getApplicationContext(), notification);
                            MediaPlayer.create(this, R.raw.unique_notification).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Reached after every message type, unmatched senders and null extras, marking this
        // intent's work as finished for the receiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
