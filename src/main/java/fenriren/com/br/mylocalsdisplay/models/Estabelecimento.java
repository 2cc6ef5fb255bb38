/*
 * Holds one establishment's data: its id, name, address parts, image, rating count and overall
 * rating. Gson fills the fields straight from the web service JSON by name without calling any
 * constructor here, so keys missing from the JSON leave fields at 0 or null. The test intent, for
 * instance, builds one from only the id and the name. It moves between screens as a Parcelable,
 * where writeToParcel and the Parcel constructor must agree on order and types.
 */
package fenriren.com.br.mylocalsdisplay.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Estabelecimento vindo do web service (Gson preenche os campos pelo nome) e passado entre as
 * telas como Parcelable. O construtor lê os campos na mesma ordem em que writeToParcel os grava.
 */
public class Estabelecimento implements Parcelable {

    /**
     * Renaming a field breaks its mapping from the JSON key of the same name.
     */
    private int id_estabelecimento;
    private String estabelecimento;
    private String endereco;
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private String img;
    private int numero_notas;
    private float nota_geral;

//Construtor

    protected Estabelecimento(Parcel in) {
        // Order and types mirror writeToParcel: an int, seven strings, an int, then a float.
        // Reading in a different order would take bytes meant for another field.
        id_estabelecimento = in.readInt();
        estabelecimento = in.readString();
        endereco = in.readString();
        numero = in.readString();
        bairro = in.readString();
        cidade = in.readString();
        estado = in.readString();
        // Null strings written by writeToParcel are read back as null.
        img = in.readString();
        numero_notas = in.readInt();
        nota_geral = in.readFloat();
    }

    public static final Creator<Estabelecimento> CREATOR = new Creator<Estabelecimento>() {
        @Override
        public Estabelecimento createFromParcel(Parcel in) {
            return new Estabelecimento(in);
        }

        @Override
        public Estabelecimento[] newArray(int size) {
            return new Estabelecimento[size];
        }
    };

//Getters

    public int getId_estabelecimento() {
        return id_estabelecimento;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getNumero() {
        return numero;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }

    public String getImg() {
        return img;
    }

    public int getNumero_notas() {
        return numero_notas;
    }

    public float getNota_geral() {
        return nota_geral;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read at the same place in the Parcel constructor.
        dest.writeInt(id_estabelecimento);
        dest.writeString(estabelecimento);
        dest.writeString(endereco);
        dest.writeString(numero);
        dest.writeString(bairro);
        dest.writeString(cidade);
        dest.writeString(estado);
        dest.writeString(img);
        dest.writeInt(numero_notas);
        dest.writeFloat(nota_geral);
    }
}
