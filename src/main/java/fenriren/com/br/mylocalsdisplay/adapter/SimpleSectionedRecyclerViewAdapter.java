/*
 * Wraps a base adapter and inserts a title row before the first item of each section, mapping
 * every list position back to a base position. titulosAte counts how many titles lie at or before
 * a position, and isTitulo uses that count to tell titles from items. Every Adapter method
 * subtracts the count before delegating to the base. The base's view types are shifted up by one
 * so that type 0 belongs to titles, and sections are kept as given, so they must be in ascending
 * order.
 */
package fenriren.com.br.mylocalsdisplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Envolve um adaptador base e insere uma linha de título antes do item de cada seção. As posições
 * das seções são as do adaptador base; as mudanças do adaptador base são repassadas à lista.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Os tipos do adaptador base são deslocados em 1 para que o 0 fique com os títulos
    private static final int TIPO_SECAO = 0;

    private final Context context;
    private final int sectionLayout;
    private final int textViewId;
    private final RecyclerView.Adapter base;
    /**
     * Starts empty so that counts and view types work before setSections is called.
     */
    private Section[] sections = new Section[0];

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionLayout, int textViewId, RecyclerView.Adapter base) {
        this.context = context;
        this.sectionLayout = sectionLayout;
        this.textViewId = textViewId;
        this.base = base;
        // Only full-change notifications are passed on, so the base has to report its changes
        // through notifyDataSetChanged for this list to follow.
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Seção que começa no item firstPosition do adaptador base.
     */
    public static class Section {
        /**
         * An index in the base adapter, not in this list.
         */
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /**
     * @param sections seções em ordem crescente de posição
     */
    public void setSections(Section[] sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Quantos títulos ficam até a posição dada, inclusive. Só conta a seção cujo item existe no
     * adaptador base.
     */
    private int titulosAte(int position) {
        int i = 0;
        // Section i's title sits at firstPosition + i, because i titles come before it. With
        // sections at 0 and 2 over four base items, titulosAte(3) counts both (0 <= 3 and 2 + 1 <=
        // 3) and returns 2. The scan stops at the first section whose item lies beyond the base,
        // so that section and all later ones get no title.
        while (i < sections.length && sections[i].firstPosition < base.getItemCount()
                && sections[i].firstPosition + i <= position) {
            i++;
        }
        return i;
    }

    private boolean isTitulo(int position) {
        int titulos = titulosAte(position);
        // In that example, position 3 gives 2 titles and 2 + 1 == 3, so it is a title. Position 4
        // gives the same count but is base item 4 - 2 = 2.
        return titulos > 0 && sections[titulos - 1].firstPosition + titulos - 1 == position;
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE counts every section that gets a title; in the example the total is 4
        // + 2 = 6 rows.
        return base.getItemCount() + titulosAte(Integer.MAX_VALUE);
    }

    @Override
    public int getItemViewType(int position) {
        return isTitulo(position) ? TIPO_SECAO : base.getItemViewType(position - titulosAte(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TIPO_SECAO) {
            View view = LayoutInflater.from(context).inflate(sectionLayout, parent, false);
            // The holder keeps no references, so binding looks up the text view again each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Undoes the shift added in getItemViewType.
        return base.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isTitulo(position)) {
            ((TextView) holder.itemView.findViewById(textViewId)).setText(sections[titulosAte(position) - 1].title);
        } else {
            base.onBindViewHolder(holder, position - titulosAte(position));
        }
    }
}
