/*
 * Binds a list of establishments to RecyclerView rows: each row shows the name, a one-line
 * address, a photo loaded from a remote image path, a rating count and a star rating. The
 * constructor takes the list and a Context; onCreateViewHolder inflates a row and caches its views
 * in a holder, and onBindViewHolder fills the holder from the item at that position. A row click
 * hands the chosen establishment back to the hosting EstabelecimentoActivity through
 * registraDisplay.
 */
package fenriren.com.br.mylocalsdisplay.adapter;

import fenriren.com.br.mylocalsdisplay.R;
import fenriren.com.br.mylocalsdisplay.activity.EstabelecimentoActivity;
import fenriren.com.br.mylocalsdisplay.models.Estabelecimento;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AdapterListaEstabelecimentos extends RecyclerView.Adapter<AdapterListaEstabelecimentos.RecyclerViewHolders> {

    private List<Estabelecimento> estabelecimentos;
    private int position;
    private Context context;

    /**
     * The list reference is stored as given, so later changes to it show up in getItemCount and in
     * binding. The context must be an EstabelecimentoActivity, or the cast in the click listener
     * throws.
     */
    public AdapterListaEstabelecimentos(ArrayList<Estabelecimento> estabelecimentos, Context context) {
        this.estabelecimentos = estabelecimentos;
        this.context = context;
    }
    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_adapter_estabelecimento, null);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        try{
            // Any exception while binding is printed and swallowed, so the row can stay half
            // filled, for example with the name set but no address.
            holder.estabName.setText(estabelecimentos.get(position).getEstabelecimento());
            // Joins five address parts, e.g. street "Rua A", number 10, district "Centro", city
            // "X", state "SP" gives "Rua A, 10 - Centro - X - SP".
            holder.estabAddress.setText(String.format("%s, %s - %s - %s - %s", estabelecimentos.get(position).getEndereco(),
                    estabelecimentos.get(position).getNumero(), estabelecimentos.get(position).getBairro(),
                    estabelecimentos.get(position).getCidade(), estabelecimentos.get(position).getEstado()));

            // The image has its own try, so a bad image path skips only the photo and binding
            // continues with the rating fields.
            try {
                // The path is the item's image name appended to a fixed base address.
                Uri uri = Uri.parse("http://img-server.example/" + estabelecimentos.get(position).getImg());
                holder.estabPhoto.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // %d needs an integer value, e.g. 12 gives "Nota: 12"; any other type throws, and the
            // outer catch takes it.
            holder.estabNota.setText(String.format("Nota: %d", estabelecimentos.get(position).getNumero_notas()));
            holder.estabRating.setRating(estabelecimentos.get(position).getNota_geral());

            // A new listener is set on every bind, replacing the one left on a recycled row, and
            // it captures this bind's position argument.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EstabelecimentoActivity) context).registraDisplay(estabelecimentos.get(position));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.estabelecimentos.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder{
        public TextView estabName;
        public TextView estabAddress;
        public SimpleDraweeView estabPhoto;
        public TextView estabNota;
        public RatingBar estabRating;

        /**
         * Looks up each child view once per holder, so binding only sets values.
         */
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            estabName = itemView.findViewById(R.id.estab_name);
            estabAddress = itemView.findViewById(R.id.estab_address);
            estabPhoto = itemView.findViewById(R.id.circleView);
            estabNota = itemView.findViewById(R.id.estab_nota);
            estabRating = itemView.findViewById(R.id.ratingBar);
        }
    }
}
