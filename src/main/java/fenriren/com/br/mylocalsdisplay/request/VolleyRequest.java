/*
 * Sends one POST form request per call to the configured web service base and hands the response
 * body or the failure to the caller's listeners. All calls share one static Volley queue.
 */
package fenriren.com.br.mylocalsdisplay.request;

import fenriren.com.br.mylocalsdisplay.util.Constants;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Envia os parâmetros por POST, como formulário, ao web service e entrega o corpo da resposta
 * (uma String) ao listener, na thread de UI.
 */
public class VolleyRequest {

    // Uma só fila para o aplicativo, criada no primeiro pedido
    private static RequestQueue fila;

    public void requestUrl(Context context, String webService, Response.Listener listener,
                           Response.ErrorListener errorListener, final HashMap<String, String> params) {
        if (fila == null) {
            // Built from the application context, so the queue, which outlives any screen, holds
            // no Activity.
            fila = Volley.newRequestQueue(context.getApplicationContext());
        }
        // The service name is appended directly, so URL_WEBSERVICES must end with a slash. The
        // base is read on every call, so a changed base takes effect at once.
        fila.add(new StringRequest(Request.Method.POST, Constants.URL_WEBSERVICES + webService, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent as the form fields.
                return params;
            }
        });
    }
}
