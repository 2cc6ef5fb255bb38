/*
 * Order line item that can travel between Android components inside a Parcel, e.g. as an Intent
 * extra. It carries fourteen fields covering entry, establishment, tab and control ids, users, tab
 * status and date, and the product with quantity, value, note and status. The only constructor
 * reads a Parcel, so instances come from CREATOR; writeToParcel writes the fields back in the same
 * order the constructor reads them.
 */
package fenriren.com.br.mylocalsdisplay.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Pedido implements Parcelable {

    private int id_lancamento;
    private int id_estabelecimento;
    private int id_comanda;
    private int id_controle;
    private int user_Caixa;
    private String data_controle;
    private String status_comanda;
    private int user_pedido;
    private int id_produto;
    private String produto;
    private int quantidade;
    private double valor;
    private String observ;
    private String status_produto;

//Construtor

    protected Pedido(Parcel in) {
        id_lancamento = in.readInt();
        id_estabelecimento = in.readInt();
        id_comanda = in.readInt();
        id_controle = in.readInt();
        user_Caixa = in.readInt();
        data_controle = in.readString();
        status_comanda = in.readString();
        user_pedido = in.readInt();
        id_produto = in.readInt();
        produto = in.readString();
        quantidade = in.readInt();
        valor = in.readDouble();
        observ = in.readString();
        status_produto = in.readString();
    }

    /**
     * The Parcelable machinery uses this static field to rebuild a Pedido from a Parcel, or to
     * size an array of them.
     */
    public static final Creator<Pedido> CREATOR = new Creator<Pedido>() {
        @Override
        public Pedido createFromParcel(Parcel in) {
            return new Pedido(in);
        }

        @Override
        public Pedido[] newArray(int size) {
            // Returns an array of nulls of the requested length; the elements are filled in by the
            // caller.
            return new Pedido[size];
        }
    };

//Getters e Setters


    public int getId_lancamento() {
        return id_lancamento;
    }

    public void setId_lancamento(int id_lancamento) {
        this.id_lancamento = id_lancamento;
    }

    public int getId_estabelecimento() {
        return id_estabelecimento;
    }

    public void setId_estabelecimento(int id_estabelecimento) {
        this.id_estabelecimento = id_estabelecimento;
    }

    public int getId_comanda() {
        return id_comanda;
    }

    public void setId_comanda(int id_comanda) {
        this.id_comanda = id_comanda;
    }

    public int getId_controle() {
        return id_controle;
    }

    public void setId_controle(int id_controle) {
        this.id_controle = id_controle;
    }

    public int getUser_Caixa() {
        return user_Caixa;
    }

    public void setUser_Caixa(int user_Caixa) {
        this.user_Caixa = user_Caixa;
    }

    public String getData_controle() {
        return data_controle;
    }

    public void setData_controle(String data_controle) {
        this.data_controle = data_controle;
    }

    public String getStatus_comanda() {
        return status_comanda;
    }

    public void setStatus_comanda(String status_comanda) {
        this.status_comanda = status_comanda;
    }

    public int getUser_pedido() {
        return user_pedido;
    }

    public void setUser_pedido(int user_pedido) {
        this.user_pedido = user_pedido;
    }

    public int getId_produto() {
        return id_produto;
    }

    public void setId_produto(int id_produto) {
        this.id_produto = id_produto;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getObserv() {
        return observ;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getStatus_produto() {
        return status_produto;
    }

    public void setStatus_produto(String status_produto) {
        this.status_produto = status_produto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id_lancamento);
        dest.writeInt(id_estabelecimento);
        dest.writeInt(id_comanda);
        dest.writeInt(id_controle);
        dest.writeInt(user_Caixa);
        dest.writeString(data_controle);
        dest.writeString(status_comanda);
        dest.writeInt(user_pedido);
        dest.writeInt(id_produto);
        dest.writeString(produto);
        dest.writeInt(quantidade);
        // valor is the only double, and it must be read back with readDouble at the same spot, or
        // every later field is read wrong.
        dest.writeDouble(valor);
        dest.writeString(observ);
        dest.writeString(status_produto);
    }
}
