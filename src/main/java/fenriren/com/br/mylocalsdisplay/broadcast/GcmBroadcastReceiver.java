/*
 * Hands each received GCM message to ServiceGcmMessageHandler as a wakeful service start, so the
 * device stays awake while that service works.
 */
package fenriren.com.br.mylocalsdisplay.broadcast;

import fenriren.com.br.mylocalsdisplay.service.ServiceGcmMessageHandler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Recebe as mensagens do GCM e as entrega ao ServiceGcmMessageHandler como serviço "wakeful":
 * o aparelho fica acordado até o serviço chamar completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setClass redirects this same intent, with the message extras it carries, to the handler
        // service.
        startWakefulService(context, intent.setClass(context, ServiceGcmMessageHandler.class));
    }
}
