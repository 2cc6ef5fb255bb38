/*
 * Drives ServiceGcmMessageHandler end to end under Robolectric: each test opens
 * ComandasListaActivity, sends the GCM receive broadcast, runs the intent service the receiver
 * started and checks that the wake lock was released. A message from the expected sender must
 * finish the open screen, play the notification sound and start a new list screen, while any other
 * sender must start nothing and play nothing.
 */
package fenriren.com.br.mylocalsdisplay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import fenriren.com.br.mylocalsdisplay.ComServidor;
import fenriren.com.br.mylocalsdisplay.R;
import fenriren.com.br.mylocalsdisplay.activity.ComandasListaActivity;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

public class ServiceGcmMessageHandlerTest extends ComServidor {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the ShadowMediaPlayer create listener with every player made during a test, so the
     * tests can ask whether any of them is playing.
     */
    private final List<MediaPlayer> sons = new ArrayList<>();

    /** Abre a lista de comandas e entrega uma mensagem como o GCM: broadcast, receptor, serviço. */
    private ComandasListaActivity recebeComATelaAberta(String from, String assunto) {
        ComandasListaActivity tela = abre(ComandasListaActivity.class, intent(1, null)).get();
        // Gives the notification resource a 400 ms duration and no preparation delay, so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.unique_notification), new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, sombra) -> sons.add(player));

        // No message_type extra is set, so getMessageType reports a plain message.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", from).putExtra("assunto", assunto));
        shadowOf(Looper.getMainLooper()).idle();
        Intent servico = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly on the test thread with the intent the receiver
        // started, and idling the main looper afterwards runs whatever the handler posted there.
        Robolectric.buildIntentService(ServiceGcmMessageHandler.class, servico).create().get().onHandleIntent(servico);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return tela;
    }

    @Test
    public void mensagemDoRemetenteReabreATelaNaVistaDoAssunto() throws Exception {
        assertTrue(recebeComATelaAberta("YOUR_GCM_SENDER_ID", "ATUALIZA_COZINHA").isFinishing());
        assertTrue(sons.stream().anyMatch(MediaPlayer::isPlaying));

        ComandasListaActivity nova = abre(ComandasListaActivity.class, shadowOf(app).getNextStartedActivity()).get();
        RecyclerView lista = nova.findViewById(R.id.recycler_view_comandas);
        espera(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2);
        assertEquals("[Mesa 3, 1, Picanha, Entregar]", textos(lista).toString());
        assertEquals(2, nova.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void mensagemDeOutroRemetenteNaoAbreNada() throws Exception {
        assertFalse(recebeComATelaAberta("outro", "CHAMA_GARCOM").isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(sons.stream().noneMatch(MediaPlayer::isPlaying));
    }
}
