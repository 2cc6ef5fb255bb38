/*
 * Holds one command: its id, name and action, filled by Gson from the web service and saved as a
 * Parcelable. The Parcel constructor reads the fields in the same order writeToParcel writes them:
 * an int, then two strings. Changing one side without the other mixes up the values on restore.
 */
package fenriren.com.br.mylocalsdisplay.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Comanda aberta vinda do web service (Gson preenche os campos pelo nome), salva como Parcelable
 * no estado da Activity. acao "G" indica que a mesa chamou o garçom.
 */
public class Comanda implements Parcelable {

    /**
     * Field names match the JSON keys Gson fills them from, so renaming one breaks that mapping.
     */
    private int id_comanda;
    private String nome;
    private String acao;

//Construtor

    protected Comanda(Parcel in) {
        id_comanda = in.readInt();
        nome = in.readString();
        acao = in.readString();
    }

    public static final Creator<Comanda> CREATOR = new Creator<Comanda>() {
        @Override
        public Comanda createFromParcel(Parcel in) {
            return new Comanda(in);
        }

        @Override
        public Comanda[] newArray(int size) {
            return new Comanda[size];
        }
    };

//Getters

    public int getId_comanda() {
        return id_comanda;
    }

    public String getNome() {
        return nome;
    }

    public String getAcao() {
        return acao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id_comanda);
        dest.writeString(nome);
        dest.writeString(acao);
    }
}
